/*
 * Lists a tournament's documents of one DocumentType and opens a tapped document's URL in an app
 * the user picks. tournamentId and documentType come from the arguments bundle built by
 * TournamentDocumentFragmentBuilder. onViewInitialized creates the component and createPresenter
 * takes the presenter from it. onViewCreated then sets up the RecyclerView and asks the presenter
 * to load. The presenter answers through setLoading and showDocuments. The adapter outlives the
 * view, so items survive view recreation.
 */
package com.norrinor.ui.tournament.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.network.resultModels.lists.ExternalDocumentItem;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

@FragmentWithArgs
public class TournamentDocumentFragment extends BaseMvpFragment implements TournamentDocumentView, FlexibleAdapter.OnItemClickListener {

    /**
     * Assigned by TournamentDocumentFragmentBuilder.injectArguments from the "tournamentId" key.
     */
    @Arg
    int tournamentId;

    /**
     * Stored through ParcelerArgsBundler rather than as a plain bundle value.
     */
    @Arg(bundler = ParcelerArgsBundler.class)
    DocumentType documentType;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loaderBar)
    ProgressBar loaderBar;

    /**
     * Stays null until onViewInitialized runs.
     */
    private TournamentDocumentComponent component;
    /**
     * Kept in the fragment rather than the view, so a recreated view reattaches the same items.
     */
    private FlexibleAdapter<ExternalDocumentItem> adapter;

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected void onViewInitialized() {
        // Must run before createPresenter, which reads component; otherwise providePresenter throws a
        // NullPointerException.
        component = DaggerTournamentDocumentComponent
                .builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    public TournamentDocumentPresenter providePresenter() {
        // Each call yields a fresh presenter, because the factory behind the component creates one
        // per get().
        return component.presenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_swipe_recycler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is switched off; the layout supplies the swipe container, but no refresh
        // handler is set.
        refreshLayout.setEnabled(false);

        if (adapter == null) {
            // The adapter starts with no items and routes clicks to onItemClick.
            adapter = new FlexibleAdapter<>(null, this);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Loading only on an empty adapter avoids refetching when the view is recreated. An
        // earlier empty or failed load does trigger a new fetch.
        if (adapter.getItemCount() == 0) {
            ((TournamentDocumentPresenter) presenter).loadDocuments(tournamentId, documentType);
        }
    }

    @Override
    public void setLoading(boolean active) {
        loaderBar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDocuments(List<ExternalDocumentItem> items) {
        // Replaces the whole list with the presenter's result.
        adapter.updateDataSet(items);
    }

    @Override
    public boolean onItemClick(int position) {
        // Any failure is printed and swallowed, so a bad tap leaves the screen unchanged. Examples
        // are a missing item, a null document or URL, or no app to handle it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adapter.getItem(position).getDocument().getUrl()));
            // The chooser (with no title) lets the user pick the viewing app on every tap.
            startActivity(Intent.createChooser(intent, null));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false tells FlexibleAdapter not to change the item's selection state.
        return false;
    }

    /**
     * The presenter maps STATEMENT to getTournamentStatement and FORM to getTournamentFormList.
     * The parcel stores the constant's name.
     */
    public enum DocumentType {
        STATEMENT, FORM
    }
}
