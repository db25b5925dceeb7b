// Stand-in for android.arch.paging:runtime 1.0 (PagedListAdapter), which no registry here serves:
// a RecyclerView adapter over the current PagedList that asks it for more items as rows are bound.
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> pagedList;

    private final PagedList.Callback pagedListCallback = new PagedList.Callback() {
        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(final PagedList<T> pagedList) {
        if (pagedList == this.pagedList) return;
        final PagedList<T> previous = this.pagedList;
        if (previous != null) previous.removeWeakCallback(pagedListCallback);
        this.pagedList = pagedList;
        if (pagedList != null) pagedList.addWeakCallback(null, pagedListCallback);
        // A first or null list calls notifyDataSetChanged here, where the library reports a range
        // inserted or removed.
        if (previous == null || pagedList == null) {
            notifyDataSetChanged();
            return;
        }
        // The diff runs synchronously on the calling thread here, unlike the library, which
        // computes it on a background executor against a snapshot of the old list.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return previous.size();
            }

            @Override
            public int getNewListSize() {
                return pagedList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return diffCallback.areItemsTheSame(previous.get(oldItemPosition), pagedList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return diffCallback.areContentsTheSame(previous.get(oldItemPosition), pagedList.get(newItemPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    public PagedList<T> getCurrentList() {
        return pagedList;
    }

    protected T getItem(int position) {
        if (pagedList == null) return null;
        pagedList.loadAround(position);
        return pagedList.get(position);
    }

    @Override
    public int getItemCount() {
        return pagedList == null ? 0 : pagedList.size();
    }
}
