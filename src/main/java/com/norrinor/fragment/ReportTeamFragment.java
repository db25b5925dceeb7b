/*
 * Shows the two teams of a match report, home and away, as two tabbed pages of players, and sends
 * the edited report back to the server. onCreate parses the report from the arguments and creates
 * the pager adapter with its two page fragments. onCreateView builds the report endpoint from the
 * match id and schedules refreshPages, which loads each team's name and players into its page.
 * Saving first copies the pages' player lists back into the report, then posts the report as JSON;
 * on success the same lists are pushed into the fragment tagged REPORT_MAIN_TAG before this screen
 * closes. The empty action resets every player, reloads the pages and sets the unsaved flag, which
 * makes back and the toolbar arrow ask before leaving.
 */
package com.norrinor.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.ReportPlayerAdapter;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.Player;
import com.norrinor.object.Team;
import com.norrinor.object.service.Report;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests go out through the inherited postJson, and their results arrive in the onStart,
 * onSuccess and onError overrides at the end of the class, told apart by the tag given when
 * posting.
 */
public class ReportTeamFragment extends LegacyRestFragment {

    private FragmentActivity activity;

    private View rootView;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Only onEmptyConfirmed sets this, and nothing in the class clears it, so after one empty
     * action every back request shows the exit confirmation.
     */
    private boolean hasUnsavedChanges;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Auth headers taken from the activity in onCreateView and sent with the save POST.
     */
    HashMap<String, String> restHeaders;

    /**
     * Stays null when the arguments are missing or their JSON fails to parse; refreshPages and
     * onSaveClick then skip their work.
     */
    Report report;
    private Adapter pagerAdapter;

    private ProgressDialog progressDialog;

    /**
     * Defaults to 0 when the MATCH_ID argument is absent.
     */
    private int matchId;

    /**
     * Built once in onCreateView from the ep_match_report_team string, the ":mid" token and
     * matchId, and used as the target of every save.
     */
    private String matchReportUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivity) getActivity();
        // Created here, before any view exists, so both page fragments are present for the pager
        // to attach; the child fragment manager ties the pages to this fragment.
        pagerAdapter = new Adapter(getChildFragmentManager());
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchId = bundle.getInt("MATCH_ID", 0);
            JSONObject reportJson;
            try {
                // A missing REPORT_JSON argument yields an empty string, which fails to parse, so
                // the catch runs and report stays null.
                reportJson = new JSONObject(bundle.getString("REPORT_JSON", ""));
                report = new Report(JsonTool.getObject(reportJson, "report"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_team, container, false);
        restHeaders = activity.getAuthHeaders();
        matchReportUrl = RestClient.replaceParam(activity.getString(R.string.ep_match_report_team), ":mid", matchId);
        initViews();
        // Each page's player adapter is created only in that page's onCreateView, and refreshPages
        // uses it right away, so the refresh is posted for 10 ms later to give the pager time to
        // build its pages.
        new Handler().postDelayed(() -> refreshPages(), 10);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back when this screen returns to the front.
        toolbar.setTitle(activity.getString(R.string.re_info_player));
    }

    private void initViews() {
        // The root view must be focusable and hold focus for the key listener below to receive the
        // hardware back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));

        //use the toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        activity.setupToolbarWithBack(toolbar);
        // The toolbar arrow goes through the same unsaved-changes check as the back key instead of
        // closing directly.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);

        int normalColor = activity.getResources().getColor(R.color.white_shadow);
        int selectedColor = activity.getResources().getColor(R.color.WHITE);
        tabLayout.setTabTextColors(normalColor, selectedColor);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // With only two pages, a limit of 1 keeps both alive, so both player adapters stay
        // available to applyPlayerLists and the empty action whichever tab is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Not cancelable; onSaveClick shows it, and onSuccess or onError closes it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading_edit));

        LinearLayout saveBtn = (LinearLayout) rootView.findViewById(R.id.saveBtn);
        LinearLayout deleteBtn = (LinearLayout) rootView.findViewById(R.id.emptyBtn);

        saveBtn.setOnClickListener(v -> onSaveClick(v));
        deleteBtn.setOnClickListener(v -> onEmptyClick(v));
    }

    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_DOWN handles one press once rather than again on release;
        // returning true consumes the key so the activity does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackRequest();
            return true;
        }
        return false;
    }

    private void onNavigationClick(View v) {
        handleBackRequest();
    }

    private void onSaveClick(View v) {
        // Without a report or its match info, the click does nothing, and no dialog or request
        // follows.
        if (report != null && report.getInfoMatch() != null) {
            //Show the loading dialog
            progressDialog.show();
            // Must run before toJson so the report carries the edits made on the pages.
            applyPlayerLists();
            //Send the report
            JSONObject reportJson = null;
            try {
                reportJson = new JSONObject(report.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This tag is what onSuccess matches to handle the answer.
            postJson(matchReportUrl, "REST_POST_TEAM", restHeaders, reportJson);
        }
    }

    private void onEmptyClick(View v) {
        // Not cancelable, so only the confirm or close button dismisses it.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.getString(R.string.title_emply))
                .setMessage(activity.getString(R.string.body_emply))
                .setPositiveButton(activity.getString(R.string.confirm_emply), (di, i) -> onEmptyConfirmed(di, i))
                .setNegativeButton(getString(R.string.close_emply), (di, i) -> dismissEmptyDialog(di, i))
                .show();
    }

    private void onEmptyConfirmed(DialogInterface di, int i) {
        di.dismiss();
        //Clean all the teams
        hasUnsavedChanges = true;
        // Resets change the Player objects held by each page's adapter.
        pagerAdapter.getHomePage().resetPlayers();
        pagerAdapter.getAwayPage().resetPlayers();
        // applyPlayerLists runs before refreshPages so that the report already holds the reset
        // lists when refreshPages clears the page adapters and reloads them from the report.
        applyPlayerLists();
        setupTabs();
        refreshPages();
        pagerAdapter.notifyDataSetChanged();
    }

    private static void dismissEmptyDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    private void setupTabs() {
        // Repeats the tab and pager wiring from initViews; reassigning the adapter forces the
        // pager to drop and recreate its pages.
        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);

        int normalColor = activity.getResources().getColor(R.color.white_shadow);
        int selectedColor = activity.getResources().getColor(R.color.WHITE);
        tabLayout.setTabTextColors(normalColor, selectedColor);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Clearing first means that, after each call, the only page listener left on the pager is
        // the one added next, however often setupTabs runs.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(tabLayout));
        // Returns the pager to the home tab after the rebuild.
        viewPager.setCurrentItem(0);
    }

    /**
     * Needs a non-null report and both pages' views created, since it reads each page's player
     * adapter; a null list leaves that team's existing players in the report.
     */
    private void applyPlayerLists() {
        List<Player> homePlayers = pagerAdapter.getHomePage().getPlayerAdapter().getPlayers();
        List<Player> awayPlayers = pagerAdapter.getAwayPage().getPlayerAdapter().getPlayers();
        if(homePlayers != null)
            report.getTeamA().setPlayers(homePlayers);
        if(awayPlayers != null)
            report.getTeamB().setPlayers(awayPlayers);
    }

    private void handleBackRequest() {
        // With no pending changes, the screen closes without asking.
        if(!hasUnsavedChanges) {
            popBackStackIfNeeded();
        } else {
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(activity.getString(R.string.title_exitnosave))
                    .setMessage(activity.getString(R.string.body_exitnosave))
                    .setPositiveButton(activity.getString(R.string.mc_yes), (di, i) -> onExitConfirmed(di, i))
                    .setNegativeButton(getString(R.string.mc_cancel), (di, i) -> dismissExitDialog(di, i))
                    .show();
        }
    }

    private void onExitConfirmed(DialogInterface di, int i) {
        di.dismiss();
        popBackStackIfNeeded();
    }

    private static void dismissExitDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    /**
     * Each page is cleared before it is filled, so repeated calls don't duplicate players;
     * notifyDataSetChanged after setPageTitle makes the tab strip read the new titles.
     * hideProgress runs even when report is null.
     */
    private void refreshPages() {
        if(report != null) {
            //Home team

            pagerAdapter.getHomePage().getPlayerAdapter().clear();
            Team home = report.getTeamA();
            if(home != null) {
                // Position 0 always shows team A and position 1 team B, matching the order of the
                // pages created in Adapter.
                pagerAdapter.setPageTitle(0, home.getName());
                if(home.getPlayers() != null)
                    pagerAdapter.getHomePage().getPlayerAdapter().addPlayers(home.getPlayers());
                pagerAdapter.notifyDataSetChanged();
            }

            //Away team

            pagerAdapter.getAwayPage().getPlayerAdapter().clear();
            Team away = report.getTeamB();
            if(away != null) {
                pagerAdapter.setPageTitle(1, away.getName());
                if(away.getPlayers() != null)
                    pagerAdapter.getAwayPage().getPlayerAdapter().addPlayers(away.getPlayers());
                pagerAdapter.notifyDataSetChanged();
            }

        }
        activity.hideProgress();
    }

    /**
     * Searches team A, then team B, and returns the first player whose id matches, or null when
     * none does; both teams and their player lists must be present.
     */
    public Player findPlayerById(int playerId) {
        for(Player player : report.getTeamA().getPlayers())
            if(player.getPlayerId() == playerId)
                return player;
        for(Player player : report.getTeamB().getPlayers())
            if(player.getPlayerId() == playerId)
                return player;
        return null;
    }

    /**
     * Keeps its own list of the page fragments plus a parallel list of titles; all titles start
     * empty until setPageTitle fills them.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);

            PageFragment homePage = PageFragment.newInstance("A");
            PageFragment awayPage = PageFragment.newInstance("B");

            addFragment(homePage);
            addFragment(awayPage);
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
            // An empty title keeps titles the same length as fragments, so each position indexes
            // both lists.
            titles.add("");
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The state adapter may return a restored fragment instead of the one created in the
            // constructor, so the stored entry is replaced and getHomePage and getAwayPage return
            // the attached page.
            fragments.set(position, (Fragment) item);
            return item;
        }

        PageFragment getHomePage() {
            return (PageFragment) getItem(0);
        }

        PageFragment getAwayPage() {
            return (PageFragment) getItem(1);
        }

        void setPageTitle(int position, String title) {
            titles.set(position, title);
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
     * One team's page: a list of that team's players with a check-all box above it.
     */
    public static class PageFragment extends Fragment {

        private FragmentActivity activity;

        private View rootView;

        private RecyclerView recyclerView;
        private ReportPlayerAdapter playerAdapter;

        public static PageFragment newInstance(String tag) {
            PageFragment f = new PageFragment();

            Bundle args = new Bundle();
            args.putString("TAG", tag);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_report_player_page, container, false);
            activity = (FragmentActivity) getActivity();

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            // Starts empty; refreshPages fills it from the report.
            playerAdapter = new ReportPlayerAdapter(activity, new ArrayList<>());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            recyclerView.setAdapter(playerAdapter);

            CheckBox checkAllBtn = (CheckBox) rootView.findViewById(R.id.checkAllPlayers);
            // Passes the box's new checked state to the adapter's setAllChecked.
            checkAllBtn.setOnClickListener(v -> onCheckAllClicked(checkAllBtn, v));

            return rootView;
        }

        private void onCheckAllClicked(CheckBox checkAllBtn, View v) {
            playerAdapter.setAllChecked(checkAllBtn.isChecked());
        }


        /**
         * For every player in this page, turns off take-part, goalkeeper and best player, zeroes
         * the top player and top goalkeeper values, and sets to 0 the scores with ids 1 and 2 and
         * the disciplines with ids 7, 8, 1, 3 and 2; each player must have those entries.
         */
        public void resetPlayers() {
            //Have all flags off
            for (int i = 0; i < playerAdapter.getItemCount(); i++) {
                playerAdapter.getPlayers().get(i).setTakePart(false);
                playerAdapter.getPlayers().get(i).getScoreById(1).setValue(0);
                playerAdapter.getPlayers().get(i).getScoreById(1).setValue(0);
                playerAdapter.getPlayers().get(i).getScoreById(2).setValue(0);
                playerAdapter.getPlayers().get(i).setTopPlayer(0.0);
                playerAdapter.getPlayers().get(i).setTopGoalkeeper(0.0);
                playerAdapter.getPlayers().get(i).getDisciplineById(7).setValue(0);
                playerAdapter.getPlayers().get(i).getDisciplineById(8).setValue(0);
                playerAdapter.getPlayers().get(i).getDisciplineById(1).setValue(0);
                playerAdapter.getPlayers().get(i).getDisciplineById(3).setValue(0);
                playerAdapter.getPlayers().get(i).getDisciplineById(2).setValue(0);
                playerAdapter.getPlayers().get(i).setGoalkeeper(false);
                playerAdapter.getPlayers().get(i).setBestPlayer(false);
            }
        }
        public ReportPlayerAdapter getPlayerAdapter() {
            return playerAdapter;
        }
    }

    /**
     * Nothing to do at request start, because onSaveClick already showed the progress dialog.
     */
    @Override
    protected void onStart(Message msg) {
    }

    @Override
    protected void onSuccess(Message msg) {
        JSONObject obj = getResponseJson();

        //Check the request type
        String requestTag = getRequestTag();
        switch (requestTag) {
            case "REST_POST_TEAM":
                // Closed whatever the outcome.
                progressDialog.dismiss();
                if (JsonTool.getBoolean(obj, "success")) {
                    //Update the modified team of the report

                    ReportMainFragment mainFragment = (ReportMainFragment) activity.getSupportFragmentManager().findFragmentByTag("REPORT_MAIN_TAG");
                    if(mainFragment != null) {
                        if(mainFragment.getReport() != null) {
                            if (mainFragment.getReport().getTeamA() != null)
                                mainFragment.getReport().getTeamA().setPlayers(report.getTeamA().getPlayers());
                            if (mainFragment.getReport().getTeamB() != null)
                                mainFragment.getReport().getTeamB().setPlayers(report.getTeamB().getPlayers());
                        }
                    }

                    popBackStackIfNeeded();

                } else {
                    // On failure, the screen stays open with its edits and shows the server's
                    // "errors" text, or an empty message if the key is absent.
                    Snackbar.make(coordinatorLayout, JsonTool.getString(obj, "errors", ""), Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
        activity.hideProgress();
    }

    @Override
    protected void onError(Message msg) {
        // On a failed request the screen stays open and keeps the edits.
        activity.hideProgress();
        progressDialog.dismiss();
    }

    /**
     * Keeps the tab indicator in step with the pager; the weak reference stops the listener from
     * keeping the tab layout alive.
     */
    private static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final WeakReference<TabLayout> tabLayoutRef;
        private int previousScrollState;
        private int scrollState;

        TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Keeps the last two scroll states, which onPageScrolled needs in order to tell a drag
            // from a settle that follows code such as setCurrentItem.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                final boolean updateText = scrollState == ViewPager.SCROLL_STATE_DRAGGING
                        || (scrollState == ViewPager.SCROLL_STATE_SETTLING
                        && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING);
                // For example, after a drag the states go DRAGGING then SETTLING with the previous
                // one DRAGGING, so the tab text follows; a setCurrentItem call gives SETTLING
                // after IDLE, so only the indicator moves.
                tabLayout.setScrollPosition(position, positionOffset, updateText);
            }
        }

        @Override
        public void onPageSelected(int position) {
            final TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Selects the tab that matches the page the pager settled on.
                tabLayout.getTabAt(position).select();
            }
        }
    }
}
