// Stand-in for android.arch.paging:runtime 1.0 (LivePagedListBuilder), which no registry here serves:
// a LiveData that holds a PagedList from a fresh DataSource, and a new one each time it is invalidated.
package android.arch.paging;

import android.arch.lifecycle.LiveData;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final int pageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this.dataSourceFactory = dataSourceFactory;
        this.pageSize = pageSize;
    }

    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private boolean started;

            @Override
            protected void onActive() {
                if (started) return;
                started = true;
                load();
            }

            private void load() {
                // The source is created and its first load started on the calling thread here,
                // which is the main thread when onActive runs, unlike the library's background
                // executor.
                final DataSource<Key, Value> dataSource = dataSourceFactory.create();
                dataSource.addInvalidatedCallback(this::load);
                // Sources that are not page-keyed throw ClassCastException at this cast.
                final PagedList<Value> pagedList = new PagedList<>(
                        (PageKeyedDataSource<Key, Value>) dataSource, new PagedList.Config(pageSize, pageSize));
                pagedList.loadInitial(() -> {
                    if (!dataSource.isInvalid()) {
                        PagedList<Value> previous = getValue();
                        if (previous != null) previous.detach();
                        setValue(pagedList);
                    }
                });
            }
        };
    }
}
