// Stand-in for FlexibleAdapter 5 (eu.davidea), which no registry here serves.
package eu.davidea.flexibleadapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView.Adapter over IFlexible items: each item's layout is its view type, and the item
 * makes and binds its own ViewHolder. Supports item click/long-click listeners, headers of
 * sectionable items and endless scrolling with a progress item.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mItems;
    /** One item per view type, used to create the ViewHolders of that type. */
    private final Map<Integer, T> mTypeInstances = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    private boolean headersShown = false;
    private boolean stickyHeaders = false;
    private boolean animateOnScrolling = false;

    private EndlessScrollListener mEndlessScrollListener;
    private T mProgressItem;
    private boolean endlessLoading = false;
    /** Set once a load brings no more items; a new data set enables endless scrolling again. */
    private boolean endlessDisabled = false;
    private int endlessPageSize = 0;
    private int endlessTargetCount = 0;
    private int endlessThreshold = 1;

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    /**
     * The given list backs the adapter (a null list starts an empty one); listeners may implement
     * any of the listener interfaces.
     */
    public FlexibleAdapter(List<T> items, Object listeners) {
        mItems = items != null ? items : new ArrayList<T>();
        addListener(listeners);
    }

    /** Keeps the listener for each listener interface it implements. */
    public FlexibleAdapter<T> addListener(Object listener) {
        if (listener instanceof OnItemClickListener) {
            mItemClickListener = (OnItemClickListener) listener;
        }
        if (listener instanceof OnItemLongClickListener) {
            mItemLongClickListener = (OnItemLongClickListener) listener;
        }
        return this;
    }

    // ---- items -------------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** Number of items other than headers and the endless progress item. */
    public int getMainItemCount() {
        int count = 0;
        for (T item : mItems) {
            if (item != mProgressItem && !(item instanceof IHeader)) count++;
        }
        return count;
    }

    public T getItem(int position) {
        if (position < 0 || position >= mItems.size()) return null;
        return mItems.get(position);
    }

    public List<T> getCurrentItems() {
        return Collections.unmodifiableList(mItems);
    }

    public int getGlobalPositionOf(IFlexible item) {
        return item == null ? -1 : mItems.indexOf(item);
    }

    public void updateDataSet(List<? extends T> items) {
        updateDataSet(items, false);
    }

    /** Replaces every item with the given ones (headers of sectionable items added when shown). */
    public void updateDataSet(List<? extends T> items, boolean animate) {
        List<T> newItems = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        endlessLoading = false;
        endlessDisabled = false;
        mItems.clear();
        for (T item : newItems) {
            if (headersShown) addHeaderOf(item, mItems.size());
            mItems.add(item);
        }
        // The animate flag is ignored and this is always a full refresh, where FlexibleAdapter
        // animates the changes when asked.
        notifyDataSetChanged();
    }

    public boolean addItem(T item) {
        return addItem(mItems.size(), item);
    }

    public boolean addItem(int position, T item) {
        if (item == null) return false;
        if (position < 0) position = 0;
        if (position > mItems.size()) position = mItems.size();
        mItems.add(position, item);
        notifyItemInserted(position);
        return true;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mItems.size()) return;
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mItems.clear();
        endlessLoading = false;
        endlessDisabled = false;
        notifyDataSetChanged();
    }

    /** Removes every item except those whose view type is one of the given ones. */
    public void clearAllBut(Integer... viewTypes) {
        List<Integer> keep = viewTypes != null ? Arrays.asList(viewTypes) : Collections.<Integer>emptyList();
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!keep.contains(mItems.get(i).getLayoutRes())) mItems.remove(i);
        }
        endlessLoading = false;
        notifyDataSetChanged();
    }

    /** This adapter keeps no scrollable headers apart from its items: nothing to remove. */
    public void removeAllScrollableHeaders() {
    }

    /** This adapter keeps no scrollable footers apart from its items: nothing to remove. */
    public void removeAllScrollableFooters() {
    }

    // ---- headers and sections ----------------------------------------------------------------

    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean displayHeaders) {
        this.headersShown = displayHeaders;
        return this;
    }

    public boolean areHeadersShown() {
        return headersShown;
    }

    /** Sticky headers are drawn by the list container the app supplies; the flag is kept. */
    public FlexibleAdapter<T> setStickyHeaders(boolean sticky) {
        this.stickyHeaders = sticky;
        return this;
    }

    public boolean areHeadersSticky() {
        return stickyHeaders;
    }

    /** Adds a header at the end of the list. */
    @SuppressWarnings("unchecked")
    public void addSection(IHeader header) {
        addItem((T) header);
    }

    /**
     * Puts the item at the given index inside the header's section (after the header's other
     * items at most), linking it to the header; the header is added at the end when missing.
     * Returns the item's position.
     */
    @SuppressWarnings("unchecked")
    public int addItemToSection(ISectionable sectionable, IHeader header, int index) {
        sectionable.setHeader(header);
        int headerPosition = mItems.indexOf(header);
        if (headerPosition < 0) {
            addItem((T) header);
            headerPosition = mItems.size() - 1;
        }
        int sectionEnd = headerPosition + 1;
        while (sectionEnd < mItems.size() && isInSection(mItems.get(sectionEnd), header)) {
            sectionEnd++;
        }
        int position = Math.min(headerPosition + 1 + Math.max(index, 0), sectionEnd);
        addItem(position, (T) sectionable);
        return position;
    }

    private boolean isInSection(T item, IHeader header) {
        return item instanceof ISectionable && ((ISectionable) item).getHeader() == header;
    }

    @SuppressWarnings("unchecked")
    private void addHeaderOf(T item, int position) {
        if (!(item instanceof ISectionable)) return;
        IHeader header = ((ISectionable) item).getHeader();
        if (header != null && !mItems.contains(header)) mItems.add(position, (T) header);
    }

    // ---- endless scrolling -------------------------------------------------------------------

    /**
     * Shows the progress item at the end and asks the listener for more when the list is scrolled
     * to its last items.
     */
    public FlexibleAdapter<T> setEndlessScrollListener(EndlessScrollListener endlessScrollListener, T progressItem) {
        this.mEndlessScrollListener = endlessScrollListener;
        this.mProgressItem = progressItem;
        this.endlessLoading = false;
        this.endlessDisabled = false;
        return this;
    }

    public boolean isEndlessScrollEnabled() {
        return mEndlessScrollListener != null && mProgressItem != null && !endlessDisabled;
    }

    /** A load that returns fewer new items than this ends endless scrolling (0: no limit). */
    public void setEndlessPageSize(int endlessPageSize) {
        this.endlessPageSize = endlessPageSize;
    }

    public int getEndlessPageSize() {
        return endlessPageSize;
    }

    /** Endless scrolling ends once the list holds this many items (0: no limit). */
    public FlexibleAdapter<T> setEndlessTargetCount(int endlessTargetCount) {
        this.endlessTargetCount = endlessTargetCount;
        return this;
    }

    /** How many items before the end the next load starts. */
    public FlexibleAdapter<T> setEndlessScrollThreshold(int thresholdItems) {
        this.endlessThreshold = Math.max(thresholdItems, 1);
        return this;
    }

    /**
     * Ends the current load: the progress item goes away and the new items are appended. A load
     * with no new items, or fewer than the page size, or one that reaches the target count ends
     * endless scrolling (until the next data set) and tells the listener.
     */
    public void onLoadMoreComplete(List<T> newItems) {
        endlessLoading = false;
        int progressPosition = mProgressItem != null ? mItems.indexOf(mProgressItem) : -1;
        if (progressPosition >= 0) {
            mItems.remove(progressPosition);
            notifyItemRemoved(progressPosition);
        }
        int newSize = newItems != null ? newItems.size() : 0;
        if (newSize > 0) {
            int start = mItems.size();
            for (T item : newItems) {
                if (headersShown) addHeaderOf(item, mItems.size());
                mItems.add(item);
            }
            notifyItemRangeInserted(start, mItems.size() - start);
        }
        if (isEndlessScrollEnabled() && (newSize == 0
                || (endlessPageSize > 0 && newSize < endlessPageSize)
                || (endlessTargetCount > 0 && getMainItemCount() >= endlessTargetCount))) {
            endlessDisabled = true;
            mEndlessScrollListener.noMoreLoad(newSize);
        }
    }

    private void onLoadMoreIfNeeded(int position) {
        if (!isEndlessScrollEnabled() || endlessLoading) return;
        if (mItems.isEmpty() || mItems.contains(mProgressItem)) return;
        if (position < mItems.size() - endlessThreshold) return;
        endlessLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!endlessLoading || !isEndlessScrollEnabled()) return;
                int lastPosition = mItems.size() - 1;
                int currentPage = endlessPageSize > 0 ? getMainItemCount() / endlessPageSize : 0;
                addItem(mProgressItem);
                mEndlessScrollListener.onLoadMore(lastPosition, currentPage);
            }
        });
    }

    // ---- animations --------------------------------------------------------------------------

    /** Runs each FlexibleViewHolder's scrollAnimators when its row is bound. */
    public FlexibleAdapter<T> setAnimationOnScrolling(boolean enabled) {
        this.animateOnScrolling = enabled;
        return this;
    }

    // ---- RecyclerView.Adapter ----------------------------------------------------------------

    @Override
    public int getItemViewType(int position) {
        T item = mItems.get(position);
        int viewType = item.getLayoutRes();
        mTypeInstances.put(viewType, item);
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        T item = mTypeInstances.get(viewType);
        if (item == null) {
            throw new IllegalStateException("No item with view type " + viewType);
        }
        return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        T item = mItems.get(position);
        item.bindViewHolder(this, holder, position, new ArrayList<Object>(payloads));
        if (animateOnScrolling && holder instanceof FlexibleViewHolder) {
            List<Animator> animators = new ArrayList<>();
            ((FlexibleViewHolder) holder).scrollAnimators(animators, position, true);
            if (!animators.isEmpty()) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.start();
            }
        }
        onLoadMoreIfNeeded(position);
    }

    // ---- listeners ---------------------------------------------------------------------------

    public interface OnItemClickListener {
        /** Returns whether the click was handled. */
        boolean onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface EndlessScrollListener<T> {
        /** No more items will be loaded; newItemsSize is the size of the last load. */
        void noMoreLoad(int newItemsSize);

        void onLoadMore(int lastPosition, int currentPage);
    }
}
