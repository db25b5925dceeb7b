/*
 * Shows a team's media as an endlessly scrolling list, optionally limited to one tournament. The
 * fragment-args fields choose which API call the presenter makes, and loadData asks for the
 * current page. The presenter answers with setData, showEmptyState or, for later pages,
 * appendMedia. Clicking an item opens MP4 media in VideoPlayerActivity and VIDEO media through an
 * ACTION_VIEW intent.
 */
package com.norrinor.ui.team.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norrinor.activity.VideoPlayerActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.network.resultModels.Media;
import com.norrinor.news.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@FragmentWithArgs
public class TeamMediaFragment extends BaseLceViewStateFragment<SwipeRefreshLayout, List<Media>, TeamMediaView,
        TeamMediaPresenter> implements TeamMediaView, FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemClickListener {

    @Arg
    int teamId;

    /**
     * Optional and left at 0 when not passed, which makes the presenter load the team's media
     * without a tournament.
     */
    @Arg(required = false)
    int tournamentId;

    /**
     * Used only when tournamentId is non-zero, where it chooses the presenter's player-team
     * tournament call.
     */
    @Arg(required = false)
    boolean teamIsPlayer;

    @BindView(R.id.contentView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.placeholderBox)
    RelativeLayout placeholderLayout;

    @BindView(R.id.placeholderImage)
    ImageView placeholderImage;

    @BindView(R.id.placeholderTitle)
    TextView placeholderTtile;

    @BindView(R.id.placeholderDesc)
    TextView placeholderDesc;


    /**
     * The list is handed to the adapter, and getData returns it as the content kept by the
     * retaining view state.
     */
    private List<Media> mediaList = new ArrayList<>();
    private FlexibleAdapter<Media> adapter;

    private TeamMediaComponent component;
    /**
     * Zero-based page counter: page 0 arrives through setData and higher pages through
     * appendMedia. onLoadMore raises it and an empty append lowers it. For example, if page 2
     * comes back empty, the counter drops to 1, so the next scroll asks for page 2 again.
     */
    private int page = 0;

    @Override
    protected String getErrorMessage(Throwable throwable, boolean pullToRefresh) {
        return null;
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        // Needs the activity's application to be NorrinorApp; createPresenter relies on this
        // component existing.
        component = DaggerTeamMediaComponent
                .builder()
                .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mediaList, page and the component's presenter across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_lce;
    }

    @Override
    public LceViewState<List<Media>, TeamMediaView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public List<Media> getData() {
        return mediaList;
    }

    @Override
    public TeamMediaPresenter createPresenter() {
        return component.getPresenter();
    }

    @Override
    public void setData(List<Media> medias) {
        // Pull-to-refresh stays disabled once data arrives; updateDataSet replaces the list with
        // this first page.
        refreshLayout.setEnabled(false);
        adapter.updateDataSet(medias, true);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        refreshLayout.setEnabled(false);
        // The refresh spinner serves as the loading indicator, while swiping to refresh stays
        // disabled.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Passes the stored page, so the same call serves both the first load and each load-more.
        presenter.loadMedia(tournamentId, teamId, page, teamIsPlayer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setBackgroundResource(R.color.gray_50);
        setupAdapter();
    }

    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        adapter = new FlexibleAdapter<>(mediaList);
        // placeholder item shown while the next page is loading
        Media progressItem = new Media();
        // The progress item is what the adapter shows at the end while a page loads. This fragment
        // acts as both the load-more listener and the click listener.
        adapter.setEndlessScrollListener(this, progressItem)
                .setEndlessScrollThreshold(1)
                .addListener(this)
                .setAnimationOnScrolling(true);
        progressItem.setUrl("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not change with its content.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
        //No Implementation
    }

    @Override
    public void showEmptyState() {
        // The placeholder shows over the list; the presenter calls hideEmptyState when a non-empty
        // first page arrives.
        placeholderLayout.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(com.norrinor.core.R.drawable.es_novideos).dontAnimate()
                .into(placeholderImage);
        placeholderDesc.setText(getString(com.norrinor.beachsoccerostia.R.string.empty_state_media));
    }

    @Override
    public void hideEmptyState() {
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // The page is raised before loading, so loadData asks for the next page.
        page++;
        loadData(false);
    }

    @Override
    public void appendMedia(List<Media> items) {
        if (items.isEmpty()) {
            // An empty page steps the counter back, so that page is asked for again on the next
            // scroll. The presenter also sends an empty list when a later page fails.
            page--;
        }
        // mediaList backs the adapter, so onLoadMoreComplete appends the page to it.
        adapter.onLoadMoreComplete(items);
    }

    @Override
    public boolean onItemClick(int position) {
        String url = adapter.getItem(position).getUrl();

        // Only MP4 and VIDEO types open anything; other types do nothing, and the method still
        // returns true.
        switch (adapter.getItem(position).getType()) {
            case MP4:
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                intent.putExtra("video_url", url);
                getContext().startActivity(intent);
                break;
            case VIDEO:
                // VIDEO URLs go to whichever app handles ACTION_VIEW for them.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
        }

        return true;
    }
}
