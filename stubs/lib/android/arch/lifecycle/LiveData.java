// Stand-in for android.arch.lifecycle:livedata-core 1.1.1, which no registry here serves:
// holds a value and hands each new one to the observers whose owner is started.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private int version = -1;
    private int activeCount = 0;

    private class Wrapper implements GenericLifecycleObserver {
        final Observer<? super T> observer;
        final LifecycleOwner owner;
        boolean active;
        int lastVersion = -1;

        Wrapper(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean shouldBeActive() {
            return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == active) return;
            active = newActive;
            boolean wasInactive = activeCount == 0;
            activeCount += active ? 1 : -1;
            if (wasInactive && active) onActive();
            if (activeCount == 0 && !active) onInactive();
            if (active) dispatch(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Wrapper wrapper) {
        if (!wrapper.active || wrapper.lastVersion >= version || data == NOT_SET) return;
        wrapper.lastVersion = version;
        wrapper.observer.onChanged((T) data);
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Wrapper wrapper = new Wrapper(owner, observer);
        // An observer already added is ignored here even under another owner, where the library
        // throws IllegalArgumentException; the library also throws when observe is called off the
        // main thread.
        if (observers.containsKey(observer)) return;
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void observeForever(Observer<T> observer) {
        Wrapper wrapper = new Wrapper(null, observer);
        if (observers.containsKey(observer)) return;
        observers.put(observer, wrapper);
        wrapper.activeStateChanged(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper wrapper = observers.remove(observer);
        if (wrapper == null) return;
        if (wrapper.owner != null) wrapper.owner.getLifecycle().removeObserver(wrapper);
        wrapper.activeStateChanged(false);
    }

    public void removeObservers(LifecycleOwner owner) {
        for (Wrapper wrapper : new ArrayList<>(observers.values())) {
            if (wrapper.owner == owner) removeObserver(wrapper.observer);
        }
    }

    /**
     * Each call posts its own setValue here, unlike the library, where a post made while one is
     * pending only replaces its value, so observers see just the last.
     */
    protected void postValue(T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (Wrapper wrapper : new ArrayList<>(observers.values())) dispatch(wrapper);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }
}
