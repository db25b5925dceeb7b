// Stand-in for android.arch.paging:common 1.0 (DataSource), which no registry here serves.
package android.arch.paging;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSource<Key, Value> {
    private final List<InvalidatedCallback> invalidatedCallbacks = new ArrayList<>();
    private volatile boolean invalid;

    public interface InvalidatedCallback {
        void onInvalidated();
    }

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    public void addInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
        invalidatedCallbacks.add(onInvalidatedCallback);
    }

    public void removeInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
        invalidatedCallbacks.remove(onInvalidatedCallback);
    }

    public void invalidate() {
        // The library sets this flag atomically; here concurrent calls may both notify.
        if (invalid) return;
        invalid = true;
        for (InvalidatedCallback callback : new ArrayList<>(invalidatedCallbacks)) {
            callback.onInvalidated();
        }
    }

    public boolean isInvalid() {
        return invalid;
    }
}
