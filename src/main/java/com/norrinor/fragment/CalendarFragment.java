/*
 * Shows one round's tournament schedule as a tabbed pager with one page per day, plus an optional
 * ad box. `selectRound` fetches the round's calendar config from the schedule endpoint with the
 * round id filled in. `onSuccess` keeps that config, `setupTabs` builds an `Adapter` of
 * `CalendarPageFragment` pages and jumps to the starting day, and `loadAdv` fetches or reattaches
 * the ad. Each page then fetches its own day's matches from the same endpoint template and lists
 * them, adding a header where a new repetition starts. The options submenu switches rounds by
 * clearing the current pages and calling `selectRound` again; `config`, `roundId` and `params` are
 * the state these steps share.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.MatchCalendarAdapter;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.Adv;
import com.norrinor.object.Day;
import com.norrinor.object.Match;
import com.norrinor.object.service.Calendar;

import it.telvitec.mclibmodule.fragment.RestFragment;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tournament fragment
 *
 */
public class CalendarFragment extends LegacyRestFragment {

    private LinearLayout advBox;
    private ActionBar actionBar;

    private Adv adv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View rootView;
    private FragmentActivity activity;
    private String scheduleUrl;
    /**
     * Request parameters taken from the activity in `onCreateView`; every request sent by this
     * fragment, config and ad alike, carries them.
     */
    HashMap<String, String> params;
    /**
     * Round currently shown; `selectRound` compares against it to decide whether a new fetch is
     * needed.
     */
    private int roundId;
    /**
     * Day to open first; 0 means "open the config's last played day" (see `setupTabs`).
     */
    private int dayId;
    /**
     * Parallel to `roundTitles`: index i of one describes the same round as index i of the other.
     */
    private int[] roundIds;
    private String[] roundTitles;
    private String fbBanner = "";
    private String amBanner = "";
    /**
     * Null until the first `REST_CALENDAR` response is parsed; `selectRound` treats null as "must
     * fetch".
     */
    private Calendar.Config config = null;
    private MenuItem changeRoundItem;
    private MenuItem shareItem;

    private String screenTitle = "";

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        activity = (FragmentActivity) getActivity();
        dayId = 0;

        Bundle bundle = getArguments();
        if (bundle != null) {
            roundIds = bundle.getIntArray("ROUND_ARRAY_ID");
            roundTitles = bundle.getStringArray("ROUND_ARRAY_TITLE");
            roundId = bundle.getInt("ROUND_ID");
            // The default of 0 keeps the "start at last played day" behaviour when no day is
            // given.
            dayId = bundle.getInt("DAY_ID", 0);
            screenTitle = bundle.getString("TITLE", "");
        }

        fbBanner = activity.getString(R.string.banner_fb_schedule);
        amBanner = activity.getString(R.string.banner_am_schedule);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_round, container, false);
        setHasOptionsMenu(true);
        params = activity.getRequestParams();

        // A boolean concatenated to a string, so the value sent is the text "true" or "false".
        params.put("fbApp", "" + Toolbox.isFacebookAppInstalled(activity.getPackageManager()));

        // Must run before `onViewCreated`, because `selectRound` there ends up using `viewPager`
        // and `tabLayout`.
        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Set before `selectRound`, which builds the round URL from it.
        scheduleUrl = activity.getString(R.string.ep_tournament_schedule);
        // Passing the field itself makes `this.roundId == roundId` inside `selectRound`, so a
        // fetch happens only when `config` is still null. After a view is recreated with `config`
        // kept, the tabs are rebuilt from the cached config without a request.
        selectRound(roundId);
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.onFragmentResumed();

        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(screenTitle);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tournament_menu, menu);

        // Kept so `setupRoundMenu` can fill its submenu; it stays null if the inflated menu has no
        // such item, and then no round menu is built.
        changeRoundItem = menu.findItem(com.norrinor.R.id.changeRound);

        MenuItem legendItem = menu.findItem(com.norrinor.R.id.legend);
        if (legendItem != null) {
            legendItem.setVisible(false);
        }

        shareItem = menu.findItem(com.norrinor.R.id.share);

        setupRoundMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sharing needs the loaded config's web URL; before the config arrives the tap does
        // nothing.
        if (id == com.norrinor.R.id.share) {
            if (config != null) {
                activity.share("", config.getWebUrl());
            }
        }

        // Returns true for every item, so all items count as handled here, including ones this
        // method ignores.
        return true;
    }

    /**
     * Adds one submenu entry per round, using the round id as item id and the array index as
     * order; `roundIds` must be at least as long as `roundTitles`, since the same index reads
     * both.
     */
    public void setupRoundMenu() {
        if (changeRoundItem != null) {
            if (roundTitles != null && roundIds != null) {
                SubMenu subMenu = changeRoundItem.getSubMenu();

                // With one round or none there is nothing to switch to, so the item is hidden
                // instead.
                if (roundIds.length > 1) {
                    // Cleared first so that recreating the options menu does not add the rounds
                    // twice.
                    subMenu.clear();

                    for (int i = 0; i < roundTitles.length; i++) {
                        // Copied to a final local so each listener keeps its own index.
                        final int index = i;
                        subMenu.add(0, roundIds[i], i, roundTitles[i]).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Old day pages are removed from the child fragment manager before
                                // `selectRound` installs the new round's adapter.
                                if (viewPager.getAdapter() instanceof Adapter) {
                                    ((Adapter) viewPager.getAdapter()).clearFragments();
                                }

                                selectRound(roundIds[index]);
                                // Returning false leaves the click unconsumed, so normal menu
                                // dispatch still reaches `onOptionsItemSelected`.
                                return false;
                            }
                        });
                    }
                } else {
                    changeRoundItem.setVisible(false);
                }
            }
        }
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Init and data --------------------------------------------------------------------------
     */
    public void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        int inactiveColor = activity.getResources().getColor(com.norrinor.news.R.color.gray_400);
        int textColor = activity.getResources().getColor(R.color.apptheme);
        // The first argument colours unselected tabs and the second the selected one.
        tabLayout.setTabTextColors(inactiveColor, textColor);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so neighbouring days keep their
        // fetched matches.
        viewPager.setOffscreenPageLimit(2);
        advBox = (LinearLayout) rootView.findViewById(com.norrinor.R.id.advBox);
    }

    /**
     * Sets the action bar subtitle to the chosen round's title, then either requests the round
     * config or reuses the cached one. For example, with ids {5, 7} and titles {"A", "B"},
     * `selectRound(7)` sets the subtitle to "B"; an id not in the array leaves the subtitle as "".
     */
    private void selectRound(final int roundId) {
        if (activity.getSupportActionBar() != null && isAdded()) {
            // Only a multi-round list gets a subtitle; with one title or none it is cleared.
            if (roundTitles != null && roundTitles.length > 1) {
                String title = "";
                for (int i = 0; i < roundIds.length; i++) {
                    if (roundIds[i] == roundId) {
                        title = roundTitles[i];
                        break;
                    }
                }

                if (title != null) {
                    activity.getSupportActionBar().setSubtitle(title);
                }
            } else {
                activity.getSupportActionBar().setSubtitle("");
            }
        }

        // Fetch when the round changes or nothing is loaded yet; otherwise rebuild the tabs and ad
        // from the existing config.
        if (this.roundId != roundId || config == null) {
            this.roundId = roundId;
            // The ":gid" placeholder of the schedule template takes the round id, and the result
            // is then passed through `RestClient.removeBrackets`, as the page fragment also does
            // for days without repetitions.
            String roundUrl = RestClient.replaceParam(scheduleUrl, ":gid", "" + roundId);
            roundUrl = RestClient.removeBrackets(roundUrl);

            get(roundUrl, "REST_CALENDAR", params);
        } else {
            // Cached path: no request is sent, so `onSuccess` is not involved here.
            setupTabs();
            loadAdv();
        }
    }

    /**
     * Turns `dayId`, or the last played day, into a pager position and installs a fresh `Adapter`.
     * The same position is then used for the "last played" marker on the pages.
     */
    private void setupTabs() {
        if (config != null) {

            // When no day was requested, the start page is the config's last played day.
            int index = (dayId == 0) ? config.getLastPlayed() : dayId;
            int lastPlayedPosition = 0;

            switch (config.getType()) {
                // Days here are numbered from 1 while pages start at 0. For example, `lastPlayed`
                // 3 with `dayId` 0 gives `index` 2 and `lastPlayedPosition` 2, which matches
                // `Adapter` placing day i at position i-1.
                case "ITALIANA":
                    index--;
                    lastPlayedPosition = config.getLastPlayed() - 1;
                    break;
                // Day ids here are server values and not positions, so both are looked up in the
                // day list. For example, ids {11, 12, 13} with `lastPlayed` 12 give position 1; if
                // no id matches, `index` keeps the raw id and `lastPlayedPosition` stays 0.
                case "ELIMINAZIONE":
                    // Day ids are turned into pager positions
                    List<Day> days = config.getDays();
                    if (days != null) {
                        for (int i = 0; i < days.size(); i++) {
                            if (days.get(i).getId() == index) {
                                index = i;
                                break;
                            }
                        }
                        for (int i = 0; i < days.size(); i++) {
                            if (days.get(i).getId() == config.getLastPlayed()) {
                                lastPlayedPosition = i;
                                break;
                            }
                        }
                    }
                    // Any other type leaves both values unchanged, and `Adapter` builds no days
                    // for it, so the pager is empty.
                    break;
            }

            // The old pages and adapter are detached before the new one is set, so the pager
            // starts from the new adapter alone.
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
            viewPager.setAdapter(new Adapter(getChildFragmentManager(), roundId, config, activity.getString(com.norrinor.core.R.string.day_match), lastPlayedPosition));
            // The tabs take their count and titles from the adapter's `getCount` and
            // `getPageTitle`.
            tabLayout.setupWithViewPager(viewPager);
            // Jumps without animation straight to the computed day.
            viewPager.setCurrentItem(index, false);

        }
        // Runs even when `config` is null, so the loader never stays on screen after this call.
        activity.hideLoader();
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Listener --------------------------------------------------------------------------
     */
    @Override
    protected void onStart(Message msg) {
        // Only the round-config request shows the full-screen loader; the ad request loads
        // silently.
        if (getRequestTag().equals("REST_CALENDAR")) {
            activity.showLoader();
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        String requestTag = getRequestTag();
        JSONObject responseObject = getResponseJson();

        JSONObject objectToRead;

        try {
            if (requestTag.equals("REST_CALENDAR")) {
                // Without a "calendar" object, no config is built and no tabs or ad are set up,
                // but the loader is still hidden below.
                objectToRead = JsonTool.getJsonObject(responseObject, "calendar");
                if (objectToRead != null) {
                    // The `Calendar` constructor can throw `JSONException`; that is printed and
                    // `config` keeps its previous value.
                    config = new Calendar(objectToRead).getConfig();
                    setupTabs();
                    loadAdv();
                }
            } else if (requestTag.equals("REST_ADV_CALENDAR")) {
                    objectToRead = JsonTool.getJsonObject(responseObject, "ADV");
                    if (objectToRead != null) {
                        // The ad is kept in `adv`, so later `loadAdv` calls reattach it instead of
                        // fetching again.
                        adv = new Adv(objectToRead);
                        adv.setPlacementId(fbBanner, amBanner);
                        adv.attachTo(this, advBox);
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached for both tags and after parse errors alike.
        activity.hideLoader();
    }

    /**
     * Does nothing when the activity has ads disabled; otherwise the first call fetches the ad and
     * later calls reuse it.
     */
    private void loadAdv() {
        if (activity.advEnabled) {
            if (adv == null) {
                String adv_url = activity.getString(R.string.ep_adv);
                get(adv_url, "REST_ADV_CALENDAR", params);
            } else {
                adv.attachTo(this, advBox);
            }
        }
    }

    @Override
    protected void onError(Message msg) {
        activity.hideLoader();
    }

    // Adapter
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Day> days = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();
        private FragmentManager fragmentManager;

        public Adapter(FragmentManager fm, int roundId, Calendar.Config config, String dayText, int lastPlayedPosition) {
            super(fm);
            fragmentManager = fm;
            days.clear();

            switch (config.getType()) {
                case "ITALIANA":
                    // Days are made up locally with ids 1 to `getDayCount()`. For example, a count
                    // of 3 gives titles "<dayText> 1", "<dayText> 2" and "<dayText> 3".
                    for (int i = 1; i <= config.getDayCount(); i++) {
                        days.add(new Day(i, 0, dayText + " " + i));
                    }
                    break;
                case "ELIMINAZIONE":
                    // `config.getDays()` must not be null here, since `addAll` throws on a null
                    // collection.
                    days.addAll(config.getDays());
                    break;
            }

            fragments.clear();
            for (int i = 0; i < days.size(); i++) {
                boolean isLast = false;
                // At most one page gets the "last played" flag; a position outside the list flags
                // none.
                if (i == lastPlayedPosition) {
                    isLast = true;
                }
                fragments.add(CalendarPageFragment.newInstance(roundId, days.get(i), isLast));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // `days` and `fragments` are filled together, so `getItem` is valid for every position
            // below this count.
            return days.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return days.get(position).getTitle();
        }

        /**
         * Removes the prebuilt pages from the manager given at construction, which is the parent's
         * child fragment manager.
         */
        void clearFragments() {
            for (int i = 0; i < fragments.size(); i++) {
                fragmentManager.beginTransaction().remove(fragments.get(i)).commit();
                fragments.clear();
            }
        }
    }

    /**
     * One day's match list. It fetches that day's matches for its round once and shows them with
     * repetition headers, using a small progress bar or a placeholder text.
     */
    public static class CalendarPageFragment extends RestFragment {
        private View rootView;
        private FragmentActivity activity;

        /**
         * `repetitions` comes from the `Day`; 0 means the day has no repetitions and no headers
         * are shown.
         */
        private int roundId, dayId, repetitions;

        private RecyclerView recyclerView;
        private SwipeRefreshLayout swipeRefresh;
        private MatchCalendarAdapter adapter;
        private LinearLayoutManager layoutManager;
        private TextView lastPlayedView;
        private TextView placeholderView;
        private ProgressBar loaderBar;

        private String url;
        HashMap<String, String> params;
        /**
         * Parsed response, cached so that `loadMatches` shows it again without refetching.
         */
        private Calendar calendar;
        private boolean isLast = false;

        /**
         * Round, day data and the last-played flag travel as arguments, so a recreated instance
         * can read them again in `onCreate`.
         */
        public static CalendarPageFragment newInstance(int roundId, Day day, boolean isLast) {
            CalendarPageFragment fragment = new CalendarPageFragment();

            Bundle args = new Bundle();
            args.putInt("ROUND_ID", roundId);
            args.putInt("RIPETITION", day.getRepetitions());
            args.putInt("DAY_ID", day.getId());
            args.putBoolean("IS_LAST", isLast);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle sis) {
            super.onCreate(sis);
            activity = (FragmentActivity) getActivity();

            Bundle bundle = getArguments();
            if (bundle != null) {
                roundId = bundle.getInt("ROUND_ID", 0);
                // A missing day id falls back to 1.
                dayId = bundle.getInt("DAY_ID", 1);
                repetitions = bundle.getInt("RIPETITION", 0);
                isLast = bundle.getBoolean("IS_LAST", false);
            }

            setAutoTitle(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            rootView = inflater.inflate(R.layout.fragment_calendar_page, container, false);

            lastPlayedView = (TextView) rootView.findViewById(com.norrinor.R.id.lastPlayed);
            placeholderView = (TextView) rootView.findViewById(com.norrinor.R.id.placeHolder);
            loaderBar = (ProgressBar) rootView.findViewById(com.norrinor.R.id.loaderBar);

            url = activity.getString(R.string.ep_tournament_schedule);
            url = RestClient.replaceParam(url, ":gid", "" + roundId);
            // The same endpoint template as the parent, here with both the round (":gid") and the
            // day (":day") filled in.
            url = RestClient.replaceParam(url, ":day", "" + dayId);

            // Only days without repetitions have the template's brackets removed; ":rep" is filled
            // later in `loadMatches` in either case.
            if (repetitions == 0) {
                url = RestClient.removeBrackets(url);
            }

            params = activity.getRequestParams();

            // Must come before `loadMatches`, because `showMatches` adds to `adapter` and
            // `onStart` reads its item count.
            initRecycler();

            loadMatches();

            // The "last played" marker appears only on the page the parent flagged.
            lastPlayedView.setVisibility(isLast ? View.VISIBLE : View.GONE);

            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();

            activity.onFragmentResumed();
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Match setting --------------------------------------------------------------------------
         */
        public void loadMatches() {
            // The network is used only while no calendar has been parsed by this instance.
            if (calendar == null) {
                // ":rep" is set to "all", so every repetition of the day comes back in one
                // response and `showMatches` separates them with headers.
                String matchUrl = RestClient.replaceParam(url, ":rep", "all");
                get(matchUrl, "REST_CALENDAR_PAGE", params);
            } else {
                showMatches();
            }
        }

        public void initRecycler() {
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            // Pull-to-refresh is switched off; only its colour is configured.
            swipeRefresh.setEnabled(false);

            swipeRefresh.setColorSchemeResources(R.color.apptheme);

            placeholderView.setVisibility(View.GONE);
            // Starts hidden; `onStart` shows it only while the list is still empty.
            loaderBar.setVisibility(View.INVISIBLE);

            recyclerView = (RecyclerView) rootView.findViewById(com.norrinor.stream.R.id.recyclerView);
            layoutManager = new LinearLayoutManager(activity);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new MatchCalendarAdapter(this, new ArrayList<>());
            recyclerView.setAdapter(adapter);
        }

        /**
         * Builds one label per repetition. Exactly 2 repetitions get the going/return strings; any
         * other count gets numbered labels, so 3 gives "<rep_match> 1" to "<rep_match> 3", and 0
         * gives an empty array.
         */
        private String[] buildRepetitionNames() {
            String[] names = new String[repetitions];

            if (repetitions == 2) {
                names[0] = activity.getString(com.norrinor.core.R.string.tt_going);
                names[1] = activity.getString(com.norrinor.core.R.string.tt_return);
            } else {
                for (int i = 0; i < repetitions; i++) {
                    names[i] = activity.getString(com.norrinor.core.R.string.rep_match) + " " + (i + 1);
                }
            }

            return names;
        }

        private void showMatches() {
            if (calendar != null) {
                List<Match> gameList = calendar.getMatches();

                if (gameList != null && gameList.size() > 0) {
                    placeholderView.setVisibility(View.GONE);

                    String[] repetitionNames = buildRepetitionNames();

                    // Add headers with repetition titles
                    for (int i = 0; i < gameList.size(); i++) {
                        Match match = gameList.get(i);
                        // Reset first so a header left from an earlier display does not carry
                        // over.
                        match.setHeader("");

                        if (repetitions > 1) {
                            // A header goes on the first match of each run of equal repetition
                            // numbers. Repetition numbers are 1-based and must not exceed
                            // `repetitions`. For example, with 2 repetitions and match repetitions
                            // [1, 1, 2, 2], index 0 gets the going label, index 2 the return
                            // label, and the others "".
                            if (i == 0 || (i > 0 && match.getRepetition() != gameList.get(i - 1).getRepetition())) {
                                match.setHeader(repetitionNames[match.getRepetition() - 1]);
                            } else {
                                match.setHeader("");
                            }
                        }

                        // Matches are appended to the adapter in response order.
                        adapter.addMatch(match);
                    }
                } else {
                    // Shown when the response has no match list or an empty one.
                    placeholderView.setText(com.norrinor.core.R.string.no_match_schedule);
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }

            // Hidden whether or not a calendar was available.
            loaderBar.setVisibility(View.INVISIBLE);
        }

        /**
         * ---------------------------------------------------------------------------------------------
         * Events --------------------------------------------------------------------------
         */
        @Override
        protected void onStart(Message msg) {
            // The spinner only appears when nothing is on screen yet.
            if (adapter.getItemCount() == 0) {
                loaderBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onSuccess(Message msg) {
            String requestTag = getRequestTag();
            JSONObject responseObject = getResponseJson();

            JSONObject objectToRead;

            // Matches any tag containing this text, not only an exact match.
            if (requestTag.contains("REST_CALENDAR_PAGE")) {
                objectToRead = JsonTool.getJsonObject(responseObject, "calendar");

                if (objectToRead != null) {
                    try {
                        calendar = new Calendar(objectToRead);
                        showMatches();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Also reached when the response lacks "calendar" or fails to parse.
            loaderBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onError(Message msg) {
            loaderBar.setVisibility(View.INVISIBLE);
        }
    }
}
