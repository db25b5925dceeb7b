/*
 * Admin screen that lists teams, with search, an add button and a shared-element transition into a
 * team's detail. onCreate gets the view model, injects it through the component, observes its
 * teams resource and team-click value, and starts the load. onViewCreated binds the views and
 * creates the adapter once. Because the fragment is retained and keeps its root view and adapter,
 * a rebuilt view reuses both and clears any search filter. Search text goes to the adapter's
 * filter, and row clicks come back through the view model to open the detail fragment.
 */
package com.norrinor.ui.admin.team.list;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.models.Team;
import com.norrinor.core.network.Resource;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment;
import com.norrinor.ui.admin.team.detail.AdminTeamDetailFragmentBuilder;
import com.norrinor.ui.admin.team.edit.AdminTeamEditFragmentBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class AdminTeamsListFragment extends Fragment {
    private FirebaseAnalyticsHelper analyticsHelper;
    FragmentActivity activity;
    private AdminTeamListViewModel viewModel;
    private AdminTeamsListAdapter adapter;
    private SearchView searchView;

    private View rootView;

    @BindView(com.norrinor.core.R.id.contentView) RecyclerView recyclerView;
    @BindView(com.norrinor.core.R.id.toolbar) Toolbar toolbar;
    @BindView(com.norrinor.R.id.fab_add) FloatingActionButton floatingActionButton;
    @BindView(com.norrinor.R.id.loadingView) ProgressBar progressBar;
    @BindView(com.norrinor.R.id.errorView) TextView errorView;

    public AdminTeamsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The component needs the AppComponent, so the application context is cast to NorrinorApp;
        // the view model gets its fields here, before loadTeams is called below.
        viewModel = ViewModelProviders.of(this).get(AdminTeamListViewModel.class);

        DaggerAdminTeamsListComponent.builder()
                .setAppComponent(((NorrinorApp)getContext()
                        .getApplicationContext())
                .getAppComponent())
                .build()
                .inject(viewModel);

        // Retaining the instance keeps viewModel, adapter and rootView across configuration
        // changes, and onCreateView and onViewCreated rely on that to reuse them.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // The observers are bound to the fragment's lifecycle, which delivers values only once the
        // fragment is started, after onViewCreated has created the adapter and bound the views.
        viewModel.getTeams().observe(this, resource -> {
            renderResource(resource);
        });


        viewModel.getTeamClick().observe(this, pair -> {
            onTeamClicked(pair);
        });

        viewModel.loadTeams();
    }

    private void renderResource(Resource resource) {
        // LOADING empties the list while the spinner shows; SUCCESS shows the data and, only when
        // canCreateTeam allows it, the add button; ERROR shows the message and leaves the current
        // rows in place.
        switch (resource.getStatus()) {
            case LOADING: {
                progressBar.setVisibility(View.VISIBLE);
                adapter.setTeams(new ArrayList<>());
                adapter.notifyDataSetChanged();
                break;
            }

            case SUCCESS: {
                progressBar.setVisibility(View.GONE);
                if (viewModel.canCreateTeam()) {
                    floatingActionButton.show();
                }
                // The unchecked cast assumes SUCCESS data is a List<Team>; setTeams also resets
                // filteredTeams, so a search query typed earlier no longer applies to the new
                // rows.
                adapter.setTeams((List<Team>) resource.getData());
                adapter.notifyDataSetChanged();


                break;
            }

            case ERROR: {
                errorView.setText(resource.getMessage());
                errorView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void onTeamClicked(Pair viewHolderTeamPair) {
        // The pair comes from the adapter: first the clicked view holder, then its team.
        openTeamDetail((AdminTeamsListAdapter.AdminTeamListViewHolder) viewHolderTeamPair.getFirst(), (Team) viewHolderTeamPair.getSecond());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is inflated only once and returned again later, because the retained
        // fragment keeps it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_admin_teams_list, container, false);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard that the search field may have left open when the screen is
        // left.
        hideKeyboard(rootView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);
        searchView = (SearchView) menu.findItem(com.norrinor.R.id.search_item).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submitting and every text change refilter the adapter; returning false lets
                // the SearchView carry out its own default handling as well.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        // search_src_text is the text field inside the SearchView, styled directly here.
        EditText searchEditText = searchView.findViewById(com.norrinor.R.id.search_src_text);
        searchEditText.setTextColor(Color.BLACK);
        searchEditText.setHintTextColor(Color.BLACK);
        searchEditText.setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == com.norrinor.R.id.search_item) {
            // Returning true marks the search item as handled so the selection does not reach
            // super.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When no analytics helper is available, the screen is simply not logged.
        analyticsHelper = CommonInjector.getComponent().getFirebaseAnalyticsHelper();

        if(analyticsHelper != null) {
            analyticsHelper.logScreen(getClass());
        }

        // Binds against the kept rootView; it is the same object as the view argument, since
        // onCreateView returns rootView.
        ButterKnife.bind(this, rootView);

        activity = ((FragmentActivity) getActivity());

        if(toolbar != null) {
            toolbar.setTitle(activity.getString(com.norrinor.core.R.string.tt_team));
            activity.setSupportActionBar(toolbar);
        }

        // The first view creation builds the adapter; later ones keep the retained adapter and its
        // data, and only clear the filter through resetTeams.
        if(adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            adapter = new AdminTeamsListAdapter(getContext(), viewModel);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.resetTeams();
            adapter.notifyDataSetChanged();
        }


        // The listener returns false, so the RecyclerView still scrolls; a touch only hides the
        // keyboard.
        recyclerView.setOnTouchListener(this::onRecyclerTouch);

    }

    private boolean onRecyclerTouch(View view, MotionEvent motionEvent) {
        hideKeyboard(view);
        return false;
    }


    @OnClick(com.norrinor.R.id.fab_add)
    public void onAddClicked(View view) {
        // Opens the edit screen in fragment_box through the host activity's showFragment.
        activity.showFragment(
                new AdminTeamEditFragmentBuilder()
                        .build(), com.norrinor.R.id.fragment_box);
    }


    @SuppressWarnings("ConstantConditions")
    private void openTeamDetail(AdminTeamsListAdapter.AdminTeamListViewHolder holder, Team team) {
        AdminTeamDetailFragment teamDetailFragment =
                new AdminTeamDetailFragmentBuilder(team).build();

        // Transitions are set only from API 21 on; older devices get a plain replace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            teamDetailFragment.setSharedElementEnterTransition(new DetailsTransition());
            teamDetailFragment.setEnterTransition(new android.transition.Fade());

            setExitTransition(new android.transition.Fade());
            teamDetailFragment.setSharedElementReturnTransition(new DetailsTransition());

        }

        // The row badge becomes the shared element under the name "teamBadge", which the detail
        // screen's badge must carry. addToBackStack lets Back return to this list, which then
        // reuses its kept view.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addSharedElement(holder.image, "teamBadge")
                .replace(com.norrinor.R.id.fragment_box, teamDetailFragment)
                .addToBackStack(null)
                .commit();
    }

    private void hideKeyboard(View view) {
        // Needs the fragment to be attached, since getActivity() supplies the input method
        // service.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
