/*
 * Loads one match's game sheet, shows the two teams' players and staff on two tabbed pages, and
 * posts the edited sheet back to the same URL. `onSuccess` for the load request fills each page's
 * `GameSheetAdapter`, sets the tab titles to the team names and only then reveals the save button.
 * Saving reads the lists back from both pages into `gameSheet`, serializes it and posts it; when
 * the response reports success, the fragment pops itself off the back stack. Page 0 always holds
 * team A and page 1 team B.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.GameSheetAdapter;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.Player;
import com.norrinor.object.Team;
import com.norrinor.object.service.GameSheet;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSheetFragment extends LegacyRestFragment {

    private View rootView;
    private FragmentActivity activity;

    private String sheetUrl;
    HashMap<String, String> params;
    /**
     * Stays 0 when no "MATCH_ID" argument is given, and is then used as-is in the URL.
     */
    private int matchId = 0;

    /**
     * Null until the first load succeeds; the save button stays invisible until then, so
     * `saveGameSheet` only runs after it is set.
     */
    private GameSheet gameSheet;
    private Adapter pagerAdapter;

    private ViewPager viewPager;
    private FloatingActionButton saveFab;
    private Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tablayout, container, false);

        activity = (FragmentActivity) getActivity();

        Bundle args = getArguments();
        if (args != null) {
            matchId = args.getInt("MATCH_ID", 0);
        }

        sheetUrl = getResources().getString(R.string.ep_gamesheet);
        // The same URL serves both the GET that loads the sheet and the POST that saves it.
        sheetUrl = RestClient.replaceParam(sheetUrl, ":mid", matchId + "");
        params = activity.getRequestParams();

        //Set view
        initViews();

        //Download match details
        loadGameSheet();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on every resume so the shared toolbar shows this screen's title.
        toolbar.setTitle(activity.getString(com.norrinor.core.R.string.dis_title));
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Init and data --------------------------------------------------------------------------
     */
    private void loadGameSheet() {
        //Get data ready
        get(sheetUrl, "REST_GET_GAMESHEET", params);
    }

    private void initViews() {
        toolbar = (Toolbar) rootView.findViewById(com.norrinor.core.R.id.toolbar);
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.home);
        }

        // The toolbar is set as the action bar only after its menu has been inflated.
        activity.setSupportActionBar(toolbar);


        TabLayout tabLayout = (TabLayout) rootView.findViewById(com.norrinor.R.id.sliding_tabs);

        if (getContext() != null) {
            // Colours are applied only while attached to a context; the first is for unselected
            // tabs and the second for the selected one.
            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), com.norrinor.news.R.color.white_shadow), ContextCompat.getColor(getContext(), R.color.WHITE));
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Uses the child manager, so both pages belong to this fragment.
        pagerAdapter = new Adapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        saveFab = (FloatingActionButton) rootView.findViewById(com.norrinor.R.id.actionFab);

        saveFab.setVisibility(View.INVISIBLE);

        // Hidden until a sheet has loaded, so saving cannot start without data.
        saveFab.setOnClickListener(view -> onSaveClick(view));
    }

    private void onSaveClick(View v) {
        saveGameSheet();
    }

    /**
     * Reads the edited players and staff back from both pages and writes them into `gameSheet`
     * before posting. Both pages must already have created their views, since their adapters exist
     * only after `onCreateView`. A null list leaves that team's current list unchanged, and a
     * missing team is skipped.
     */
    private void saveGameSheet() {
        List<Player> starterA = ((PageFragment) pagerAdapter.getItem(0)).getAdapter().getPlayers();
        List<Player> starterB = ((PageFragment) pagerAdapter.getItem(1)).getAdapter().getPlayers();
        List<Player> staffA = ((PageFragment) pagerAdapter.getItem(0)).getAdapter().getStaff();
        List<Player> staffB = ((PageFragment) pagerAdapter.getItem(1)).getAdapter().getStaff();

        if (gameSheet.getTeamA() != null) {
            if (starterA != null) {
                gameSheet.getTeamA().setPlayers(starterA);
            }
            if (staffA != null) {
                gameSheet.getTeamA().setStaff(staffA);
            }
        }

        if (gameSheet.getTeamB() != null) {
            if (starterB != null) {
                gameSheet.getTeamB().setPlayers(starterB);
            }
            if (staffB != null) {
                gameSheet.getTeamB().setStaff(staffB);
            }
        }

        JSONObject jsonObject = null;

        try {
            // If parsing fails, the error is printed and `jsonObject` stays null when it is
            // posted.
            jsonObject = new JSONObject(gameSheet.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response comes back in `onSuccess` under the save tag.
        postJson(sheetUrl, "REST_SAVE_GAMESHEET", params, jsonObject);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Listener --------------------------------------------------------------------------
     */
    @Override
    protected void onStart(Message msg) {
        // Only loading shows the loader; `onSuccess` and `onError` hide it for both requests.
        if (getRequestTag().equals("REST_GET_GAMESHEET")) {
            activity.showLoader();
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        JSONObject responseObject = getResponseJson();
        String requestTag = getRequestTag();

        JSONObject objectToRead;

        try {
            if (requestTag.equals("REST_GET_GAMESHEET")) {
                // The sheet is read from the "game_sheet" key; without it nothing changes and the
                // save button stays hidden.
                objectToRead = JsonTool.getJsonObject(responseObject, "game_sheet");

                if (objectToRead != null) {
                    gameSheet = new GameSheet(objectToRead);

                    //Page a
                    pagerAdapter.getPage(0).getAdapter().clearPlayers();
                    Team teamA = gameSheet.getTeamA();
                    if (teamA != null) {
                        if (teamA.getName() != null) {
                            pagerAdapter.setTitle(0, teamA.getName());
                        }

                        for (int i = 0; i < teamA.getPlayers().size(); i++) {
                            ((PageFragment) pagerAdapter.getItem(0)).getAdapter().addPlayer(teamA.getPlayers().get(i));
                        }

                        for (int i = 0; i < teamA.getStaff().size(); i++) {
                            ((PageFragment) pagerAdapter.getItem(0)).getAdapter().addPlayer(teamA.getStaff().get(i));
                        }

                        // Refreshes the pager so the tab picks up the new title.
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        // Without team A, its tab shows "-" and the pager opens on team B's page
                        // instead.
                        pagerAdapter.setTitle(0, "-");
                        viewPager.setCurrentItem(1, false);
                    }

                    //Page b
                    pagerAdapter.getPage(1).getAdapter().clearPlayers();
                    Team teamB = gameSheet.getTeamB();
                    if (teamB != null) {
                        if (teamB.getName() != null) {
                            pagerAdapter.setTitle(1, teamB.getName());
                        }

                        for (int i = 0; i < teamB.getPlayers().size(); i++) {
                            ((PageFragment) pagerAdapter.getItem(1)).getAdapter().addPlayer(teamB.getPlayers().get(i));
                        }

                        for (int i = 0; i < teamB.getStaff().size(); i++) {
                            ((PageFragment) pagerAdapter.getItem(1)).getAdapter().addPlayer(teamB.getStaff().get(i));
                        }

                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        pagerAdapter.setTitle(1, "-");
                    }

                    // Revealed only after a sheet is parsed, which keeps `gameSheet` non-null for
                    // saving.
                    saveFab.setVisibility(View.VISIBLE);
                }
            } else if (requestTag.equals("REST_SAVE_GAMESHEET")) {
                boolean success = false;
                try {
                    // `getBoolean` throws when "success" is missing, which is caught below, and
                    // then the fragment stays open.
                    success = responseObject.getBoolean("success");

                    if (success) {
                        popBackStackIfNeeded();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after both load and save responses.
        activity.hideLoader();
    }

    @Override
    protected void onError(Message msg) {
        activity.hideLoader();
    }

    /**
     * A fixed pair of pages, A at 0 and B at 1, whose titles start empty and are set once the
     * sheet loads.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);

            PageFragment pageA = PageFragment.newInstance("A");
            PageFragment pageB = PageFragment.newInstance("B");

            addFragment(pageA);
            addFragment(pageB);
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
            titles.add("");
        }

        void setTitle(int position, String title) {
            titles.set(position, title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The fragment manager may hand back a restored instance rather than the one created
            // in the constructor; storing it keeps `getItem` and `getPage` pointing at the page
            // actually on screen.
            fragments.set(position, (Fragment) item);
            return item;
        }

        PageFragment getPage(int position) {
            return (PageFragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * One team's list of players and staff, shown through a `GameSheetAdapter` that the parent
     * fills and reads.
     */
    public static class PageFragment extends Fragment {

        private View rootView;
        private SwipeRefreshLayout swipeRefresh;
        private RecyclerView recyclerView;
        private GameSheetAdapter adapter;

        public static PageFragment newInstance(String tag) {
            PageFragment fragment = new PageFragment();

            Bundle args = new Bundle();
            args.putString("TAG", tag);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);

            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefresh.setEnabled(false);
            swipeRefresh.setColorSchemeResources(R.color.apptheme);

            recyclerView = (RecyclerView) rootView.findViewById(com.norrinor.stream.R.id.recyclerView);
            // `getAdapter` returns null until this has run.
            adapter = new GameSheetAdapter(getActivity(), new ArrayList<>());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            recyclerView.setAdapter(adapter);

            return rootView;
        }

        public GameSheetAdapter getAdapter() {
            return adapter;
        }
    }
}
