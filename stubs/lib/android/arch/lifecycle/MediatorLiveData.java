// Stand-in for android.arch.lifecycle:livedata 1.1.1, which no registry here serves: follows its
// sources while it has active observers.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class MediatorLiveData<T> extends MutableLiveData<T> {
    private final Map<LiveData<?>, Observer<?>> sources = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <S> void addSource(LiveData<S> source, Observer<S> onChanged) {
        // A source added again is ignored here even with a different observer, where the library
        // throws IllegalArgumentException.
        if (sources.containsKey(source)) return;
        sources.put(source, onChanged);
        if (hasActiveObservers()) source.observeForever(onChanged);
    }

    @SuppressWarnings("unchecked")
    public <S> void removeSource(LiveData<S> source) {
        Observer<S> observer = (Observer<S>) sources.remove(source);
        if (observer != null) source.removeObserver(observer);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActive() {
        for (Map.Entry<LiveData<?>, Observer<?>> e : sources.entrySet()) ((LiveData<Object>) e.getKey()).observeForever((Observer<Object>) e.getValue());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onInactive() {
        for (Map.Entry<LiveData<?>, Observer<?>> e : sources.entrySet()) ((LiveData<Object>) e.getKey()).removeObserver((Observer<Object>) e.getValue());
    }
}
