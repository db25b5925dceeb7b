// Stand-in for android.arch.paging:common 1.0 (PagedList), which no registry here serves:
// a list that grows page by page from a PageKeyedDataSource as its items are read near its end.
package android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PagedList<T> extends AbstractList<T> {

    public abstract static class Callback {
        public abstract void onChanged(int position, int count);

        public abstract void onInserted(int position, int count);

        public abstract void onRemoved(int position, int count);
    }

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;

        Config(int pageSize, int prefetchDistance) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PageKeyedDataSource<Object, T> dataSource;
    private final Config config;
    private final List<T> items = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private Object nextKey;
    private boolean loadingAfter;
    private boolean detached;

    @SuppressWarnings("unchecked")
    PagedList(PageKeyedDataSource<?, T> dataSource, Config config) {
        this.dataSource = (PageKeyedDataSource<Object, T>) dataSource;
        this.config = config;
    }

    /** Asks the data source for the first page; onLoaded gets this list once the page is in. */
    void loadInitial(final Runnable onLoaded) {
        dataSource.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(config.pageSize * 3, false),
                new PageKeyedDataSource.LoadInitialCallback<Object, T>() {
                    @Override
                    public void onResult(final List<T> data, Object previousPageKey, final Object nextPageKey) {
                        runOnMain(() -> {
                            items.addAll(data);
                            nextKey = nextPageKey;
                            onLoaded.run();
                        });
                    }
                });
    }

    /** Loads the next page when the item at index is within the prefetch distance of the end. */
    public void loadAround(int index) {
        // Only pages after the end are loaded in this stub; the library also loads earlier pages.
        if (detached || loadingAfter || nextKey == null || dataSource.isInvalid()) return;
        if (index < items.size() - config.prefetchDistance) return;
        loadingAfter = true;
        // As the library does, the load starts after the read that asked for it (often an adapter's
        // bind, inside a layout), not during it.
        final Object key = nextKey;
        MAIN.post(() -> dataSource.loadAfter(new PageKeyedDataSource.LoadParams<>(key, config.pageSize),
                new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(final List<T> data, final Object adjacentPageKey) {
                        runOnMain(() -> {
                            loadingAfter = false;
                            if (detached) return;
                            int start = items.size();
                            items.addAll(data);
                            nextKey = adjacentPageKey;
                            if (!data.isEmpty()) {
                                for (Callback callback : new ArrayList<>(callbacks)) {
                                    callback.onInserted(start, data.size());
                                }
                            }
                        });
                    }
                }));
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * The callback is held strongly and previousSnapshot is ignored in this stub, unlike the
     * library, which keeps a weak reference and reports changes since that snapshot.
     */
    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        callbacks.add(callback);
    }

    public void removeWeakCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public DataSource<?, T> getDataSource() {
        return dataSource;
    }

    public Config getConfig() {
        return config;
    }

    public boolean isDetached() {
        return detached || dataSource.isInvalid();
    }

    public void detach() {
        detached = true;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
