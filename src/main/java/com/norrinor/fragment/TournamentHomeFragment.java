/*
 * Loads one tournament, shows its header in this host fragment, then puts a nested BtnFragment in
 * the tournamentbox container to draw the tournament's buttons as a grid. onCreateView builds the
 * endpoint and headers, hides the header, and starts the REST_TOURNAMENT request. The success
 * callback builds a Tournament, fills the header, and passes the raw tournament JSON to
 * BtnFragment through its arguments, so the child can render without a second request. Pages
 * opened from the grid go on the child back stack through addFragment. The back key and the
 * toolbar arrow both call goBack, which pops that stack before finishing the page. Following is
 * toggled against a follow endpoint with DELETE or POST, and the local flag and icon change only
 * when the server reports success.
 */
package com.norrinor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.TournamentBtnAdapter;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.Tournament;
import com.norrinor.object.TournamentBtn;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.fragment.RestFragment;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import com.norrinor.core.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentHomeFragment extends LegacyRestFragment implements SwipeRefreshLayout.OnRefreshListener {
    private FragmentActivity activity;
    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    private ImageView followImage;
    private Toolbar toolbar;
    private LinearLayout tournamentHeader;
    private View separator;
    /**
     * Stays null until REST_TOURNAMENT succeeds; loadTournament uses that null to choose between
     * sending a request and only rebinding the header.
     */
    private Tournament tournament;
    private MenuItem shareItem;
    /**
     * Deep-link target and its id, read from arguments and passed unchanged to BtnFragment; loadId
     * is forwarded only when positive.
     */
    private String loadPage;
    private int loadId;
    /**
     * Set on every onCreateView and read by BtnFragment.setupRecycler as the adapter's host only
     * when the grid is not a child of a TournamentHomeFragment.
     */
    private static TournamentHomeFragment sInstance;
    private FragmentManager fragmentManager;
    /**
     * Zero means no tournament id was given, in which case roundId is used for the :tid
     * placeholder instead.
     */
    private int tournamentId = 0;
    private int roundId;

    private String tournamentUrl;
    /**
     * Auth headers from the activity, reused for both the tournament request and the follow
     * requests.
     */
    HashMap<String, String> headers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivity) getActivity();
        Bundle bun = getArguments();
        if (bun != null) {
            tournamentId = bun.getInt("TOURNAMENT_ID", 0);
            roundId = bun.getInt("ROUND_ID", 0);
            loadPage = bun.getString("LOAD_PAGE", "");
            loadId = bun.getInt("LOAD_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tournament, container, false);
        setHasOptionsMenu(true);
        sInstance = this;
        fragmentManager = getChildFragmentManager();

        // Example: TOURNAMENT_ID 0 and ROUND_ID 12 put "12" into :tid, and loadTournament then
        // adds type=round to the query.
        if (tournamentId > 0) {
            tournamentUrl = RestClient.replaceParam(activity.getString(R.string.ep_tournament), ":tid", "" + tournamentId);
        } else {
            tournamentUrl = RestClient.replaceParam(activity.getString(R.string.ep_tournament), ":tid", "" + roundId);
        }

        // Must be set before loadTournament below, because the request sends these headers.
        headers = activity.getAuthHeaders();

        // derive header title
        initViews();

        // load header
        loadTournament();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_menu, menu);
        // Kept so initViews and refreshHeader can change the share item's visibility later.
        shareItem = menu.findItem(R.id.share);
        // shareItem is inflated after initViews already ran, so it stays visible until the first
        // refreshHeader. This is because initViews's hide only applies when shareItem already
        // exists.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Before the tournament has loaded, the share action does nothing here.
            if (tournament != null) {
                activity.share(tournament.getTitle(), tournament.getWebUrl());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void showTitle(String text) {
        setToolbarText(text, null);
    }

    /**
     * A null argument leaves that part of the toolbar unchanged, while an empty string clears it;
     * refreshHeader and goBack pass "" to drop any subtitle.
     */
    public void setToolbarText(String titleText, String subtitleText) {
        if (toolbar != null) {
            if (titleText != null) {
                toolbar.setTitle(titleText);
            }
            if (subtitleText != null) {
                toolbar.setSubtitle(subtitleText);
            }
        }
    }

    /**
     * Needs rootView already inflated, and must run before loadTournament, because refreshHeader
     * reads tournamentHeader and separator.
     */
    public void initViews() {
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);

        // hide share button if present
        if (shareItem != null)
            shareItem.setVisible(false);

        // hide header by default
        tournamentHeader = rootView.findViewById(R.id.tournamentHeader);
        separator = rootView.findViewById(R.id.separtornopad);
        // INVISIBLE rather than GONE, so the header keeps its space while data loads and the
        // layout does not jump when refreshHeader shows it.
        tournamentHeader.setVisibility(View.INVISIBLE);
        separator.setVisibility(View.INVISIBLE);

        // detect back-key
        rootView.setFocusableInTouchMode(true);
        // The root view must hold focus, or the key listener below never receives the back key.
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN is handled, so one press pops once instead of also firing on key
            // up; returning true stops the activity from handling back as well.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                goBack();
                return true;
            }
            return false;
        });

        // toolbar
        toolbar = rootView.findViewById(com.norrinor.core.R.id.toolbar);
        if (toolbar != null)
            toolbar.setTitle("");

        activity.setupBackToolbar(toolbar);
        // The toolbar's navigation arrow uses the same goBack path as the hardware back key.
        toolbar.setNavigationOnClickListener(v -> {
            goBack();
        });
    }

    public void loadTournament() {
        // followImage is looked up here rather than in initViews, so refreshHeader and
        // toggleFollow rely on loadTournament having run first.
        followImage = rootView.findViewById(R.id.followImg);
        // Once a tournament is cached, this only rebinds the header: no new request is sent and
        // the child grid is not replaced.
        if (tournament == null) {
            HashMap<String, String> params = new HashMap<>();
            // The round flag is sent only when there is no tournament id but a positive round id,
            // matching the URL choice in onCreateView.
            if (tournamentId == 0 && roundId > 0) {
                params.put("type", "round");
            }
            getWithHeaders(tournamentUrl, "REST_TOURNAMENT", headers, params);
        } else {
            refreshHeader();
        }
    }

    private void openBtnFragment(String jsonTournament) {
        BtnFragment fragment = new BtnFragment();
        Bundle bun = new Bundle();
        bun.putInt("TOURNAMENT_ID", tournamentId);
        bun.putInt("ROUND_ID", roundId);
        // When the JSON is absent, no JSON_CONFIG key is set and BtnFragment has to send its own
        // request.
        if (jsonTournament != null && !jsonTournament.isEmpty())
            bun.putString("JSON_CONFIG", jsonTournament);
        if (loadPage != null && !loadPage.isEmpty())
            bun.putString("LOAD_PAGE", loadPage);
        if (loadId > 0)
            bun.putInt("LOAD_ID", loadId);
        fragment.setArguments(bun);
        showFragment(fragment);
    }

    /**
     * Replaces the container content without adding to the back stack, so it becomes the base that
     * goBack returns to. It is called from the network callback, and commitAllowingStateLoss does
     * not throw if state has already been saved.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.tournamentbox, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds the replacement to the back stack, so goBack pops it; a back-stack count of 1 means the
     * grid is underneath.
     */
    public void addFragment(Fragment fragment, String title) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.tournamentbox, fragment);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.addToBackStack(null);
        ft.commit();

        if (title != null) {
            // Example: when the title equals the gl_enjorer string and the tournament has 42
            // enjorers, the toolbar shows that title followed by " (42)".
            if (title.equals(getString(R.string.gl_enjorer)) && tournament != null) {
                title += " (" + tournament.getEnjorersCount() + ")";
            }
            showTitle(title);
        } else {
            // With no title, the tournament's title is used, or an empty toolbar if nothing has
            // loaded yet.
            if (tournament != null) {
                showTitle(tournament.getTitle());
            } else {
                showTitle("");
            }
        }
    }

    /**
     * Child of the host that renders the tournament's buttons in a grid. It takes its data from
     * the JSON_CONFIG argument when present, or else requests the same tournament endpoint itself.
     * It can also open one button's page right away when LOAD_PAGE is set.
     */
    public static class BtnFragment extends RestFragment {
        private View rootView;
        private FragmentActivity activity;
        private Tournament tournament;

        private String endpoint;
        private HashMap<String, String> headers;

        /*LIST ------------------------------------------------------*/
        public TournamentBtnAdapter adapter;
        private RecyclerView recyclerView;
        private GridLayoutManager layoutManager;
        private SwipeRefreshLayout swipeRefresh;

        private int tournamentId = 0;
        private int roundId;
        private String loadPage;
        private int loadId;
        /**
         * Read only when setupRecycler runs; changing it afterwards does not change the existing
         * layout manager or spacing.
         */
        public int spanCount = 3;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            activity = (FragmentActivity) getActivity();
            Bundle bun = getArguments();
            if (bun != null) {
                tournamentId = bun.getInt("TOURNAMENT_ID", 0);
                roundId = bun.getInt("ROUND_ID", 0);
                loadPage = bun.getString("LOAD_PAGE", "");
                loadId = bun.getInt("LOAD_ID", 0);
                // When JSON_CONFIG is absent this is null and the JSONObject constructor throws,
                // so tournament stays null and loadButtons falls back to a request.
                String jsonTournament = bun.getString("JSON_CONFIG");
                try {
                    JSONObject jsonObf = new JSONObject(jsonTournament);
                    tournament = new Tournament(jsonObf);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // manual derive title
            setAutoTitle(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);

            // Built from tournamentId only; the round-based URL and type parameter used by the
            // host are not applied here.
            endpoint = RestClient.replaceParam(activity.getString(R.string.ep_tournament), ":tid", "" + tournamentId);
            headers = activity.getAuthHeaders();

            // Must come before loadButtons, which clears the adapter created here.
            setupRecycler();

            loadButtons();

            return rootView;
        }

        private void setupRecycler() {
            swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
            // Swipe-to-refresh is turned off; the layout is only themed.
            swipeRefresh.setEnabled(false);
            swipeRefresh.setColorSchemeResources(R.color.apptheme);

            recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.setBackgroundColor(getResources().getColor(R.color.WHITE));

            // hide placeholder
            RelativeLayout placeholder = rootView.findViewById(R.id.placeholderBox);
            placeholder.setVisibility(View.GONE);

            // setup recycler view
            layoutManager = new GridLayoutManager(activity, spanCount);
            // Uses the same spanCount as the layout manager so the spacing lines up with the
            // columns; 10 dp is converted to pixels for the current density.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, (int) MaterialActivity.dpToPx(10.0F, activity), true));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            // initialize adapter
            adapter = new TournamentBtnAdapter(getParentFragment() instanceof TournamentHomeFragment ? (TournamentHomeFragment) getParentFragment() : sInstance, new ArrayList<>(), tournamentId);
            recyclerView.setAdapter(adapter);
        }

        public void loadButtons() {
            // The loader shown here is hidden by renderTournament, onSuccess or onError, depending
            // on which path runs.
            activity.showLoader();
            adapter.clearButtons();
            if (tournament == null) {
                get(endpoint, "REST_TOURNAMENT", headers);
            } else {
                // With parsed data already in hand, rendering is posted 150 ms later on this
                // thread's Handler instead of running immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.showLoader();
                        renderTournament();
                    }
                }, 150);
            }
        }

        /**
         * Rebuilds the adapter from the tournament's buttons, then handles loadPage at most once.
         */
        private void renderTournament() {
            activity.showLoader();
            if (tournament != null && tournament.getButtons() != null) {
                List<TournamentBtn> cardBox = tournament.getButtons();
                adapter.clearButtons();
                adapter.setTournament(tournament);
                for (int i = 0; i < cardBox.size(); i++) {
                    adapter.addButton(cardBox.get(i));
                }
                adapter.padFakeButton();
            }
            activity.hideLoader();

            // Every non-empty loadPage is cleared after this switch, even an unknown key, so a
            // later render does not reopen the page.
            if (loadPage != null && !loadPage.isEmpty()) {
                // Keys are matched exactly and case-sensitively; "PHOTO" and unknown keys open
                // nothing. Some keys look up a differently named button type, for example "vote"
                // uses "votes" and "topdiscipline" uses "discipline".
                switch (loadPage) {
                    case "RULES":
                        adapter.openRules();
                        break;
                    case "ALBUM":
                        adapter.onItemRemoved(loadId);
                        break;
                    case "GALLERY":
                        adapter.openGallery();
                        break;
                    case "PHOTO":
                        break;
                    case "CALENDAR":
                        adapter.openCalendar(roundId, tournament.getButtonByType("calendar"));
                        break;
                    case "CALENDAR2":
                        adapter.openCalendarOnDay(roundId, tournament.getButtonByType("calendar"), loadId);
                        break;
                    case "TEAMTABLE":
                        adapter.openTeamTable(roundId, tournament.getButtonByType("teamtable"));
                        break;
                    case "stat":
                        adapter.openTeamTableForButton(roundId, tournament.getButtonByType("stat"));
                        break;
                    case "vote":
                        adapter.openTeamTableForButton(roundId, tournament.getButtonByType("votes"));
                        break;
                    case "score":
                        adapter.openTeamTableForButton(roundId, tournament.getButtonByType("score"));
                        break;
                    case "topgoalkeeper":
                        adapter.openTeamTableForButton(roundId, tournament.getButtonByType("topgoalkeeper"));
                        break;
                    case "topplayer":
                        adapter.openTeamTableForButton(roundId, tournament.getButtonByType("topplayer"));
                        break;
                    case "toprole":
                        adapter.openTeamTableForButton(roundId, tournament.getButtonByType("toprole"));
                        break;
                    case "topdiscipline":
                        adapter.openTeamTableForButton(roundId, tournament.getButtonByType("discipline"));
                        break;
                    case "statement":
                        // Opens a document for every button of type "statement", not only the
                        // first one.
                        for (TournamentBtn btn : tournament.getButtons()) {
                            if (btn.getType().equals("statement")) {
                                adapter.openDocument(btn.getTitle(), TournamentDocumentFragment.DocumentType.STATEMENT);
                            }
                        }
                        break;
                }
                loadPage = "";
            }
        }

        /**
         * Left empty because loadButtons already showed the loader before sending the request.
         */
        @Override
        protected void onStart(Message msg) {
        }

        @Override
        protected void onSuccess(Message msg) {
            String tag = getRequestTag();
            JSONObject req = getResponseJson();
            try {
                // Only the REST_TOURNAMENT response is handled; when it has no "tournament" object
                // the grid stays empty, but the loader is still hidden below.
                if (tag.equals("REST_TOURNAMENT")) {
                    JSONObject t = JsonTool.optJSONObject(req, "tournament");
                    if (t != null) {
                        tournament = new Tournament(t);
                        renderTournament();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.hideLoader();
        }

        @Override
        protected void onError(Message msg) {
            activity.hideLoader();
        }
    }

    /**
     * Does nothing until a tournament has loaded; when it has, it binds every header view and then
     * makes the header and separator visible.
     */
    private void refreshHeader() {
        if (tournament != null) {
            ImageView badgeImage = rootView.findViewById(R.id.badgeImg);
            TextView title = rootView.findViewById(R.id.titleText);
            TextView sport = rootView.findViewById(R.id.sportText);
            LinearLayout placeBox = rootView.findViewById(R.id.placeBox);
            TextView place = rootView.findViewById(R.id.placeText);

            // When the tournament has a league, its title replaces the toolbar title and the ""
            // clears the subtitle.
            if (tournament.getLeague() != null)
                setToolbarText(tournament.getLeague().getTitle(), "");

            // Glide.with(this) ties the image load to this fragment's lifecycle, so it is only
            // started while the fragment is attached.
            if (isAttached()) {
                Glide.with(this)
                        .load(tournament.getBadgeUrl())
                        .into(badgeImage);
            }
            title.setText(tournament.getTitle());

            String sp = tournament.getSport();
            if (sp != null && !sp.isEmpty()) {
                sport.setText(sp);
            } else {
                // This path sets the sport view to GONE and never back to VISIBLE.
                sport.setVisibility(View.GONE);
            }

            if (!tournament.getLocality().isEmpty()) {
                placeBox.setVisibility(View.VISIBLE);
                place.setText(tournament.getLocality());
            } else {
                placeBox.setVisibility(View.GONE);
            }

            // follow image
            if (tournament.isFollowing()) {
                followImage.setBackgroundResource(R.drawable.circle_green_white);
                followImage.setImageResource(R.drawable.ic_follow_on_green_36dp);
            } else {
                followImage.setImageResource(R.drawable.follow_push_bell);
            }
            followImage.setVisibility(View.VISIBLE);
            // Each refresh installs the listener again, replacing the earlier one.
            followImage.setOnClickListener(this::onFollowClick);

            // The counterpart of the hide in initViews: sharing becomes available only once there
            // is a tournament to share.
            if (shareItem != null)
                shareItem.setVisible(true);

            // show all header
            tournamentHeader.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }
    }

    private void onFollowClick(View v) {
        // Unfollowing asks for confirmation first; following starts the request straight away.
        if (tournament.isFollowing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.gl_unfollow_ask)
                    .setOnCancelListener(DialogInterface::dismiss)
                    .setPositiveButton(activity.getString(R.string.mc_yes), this::onUnfollowConfirm)
                    .setNegativeButton(getString(R.string.mc_no), TournamentHomeFragment::onUnfollowCancel)
                    .show();
        } else {
            toggleFollow(tournament);
        }
    }

    private void onUnfollowConfirm(DialogInterface d, int index) {
        toggleFollow(tournament);
        d.dismiss();
    }

    /**
     * Static because it needs nothing but the dialog it dismisses.
     */
    private static void onUnfollowCancel(DialogInterface d, int index) {
        d.dismiss();
    }

    // toggle the follow state of the tournament on the server
    public void toggleFollow(Tournament tournament) {

        final ProgressBar progressBar = rootView.findViewById(R.id.progress_follow);
        followImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // progress
                progressBar.setVisibility(View.GONE);
                // parse json
                try {
                    // If the response is not valid JSON, the follow state stays as it was; the
                    // bell is shown again by the line after the catch.
                    JSONObject obj = new JSONObject(response);
                    if (JsonTool.optBoolean(obj, "success")) {
                        tournament.setFollowing(!tournament.isFollowing());

                        if (tournament.isFollowing()) {
                            followImage.setBackgroundResource(R.drawable.circle_green_white);
                            followImage.setImageResource(R.drawable.ic_follow_on_green_36dp);
                            Snackbar.make(coordinatorLayout, activity.getString(R.string.gl_you_follow) + " " + tournament.getTitle(), Snackbar.LENGTH_SHORT).show();
                        } else {
                            followImage.setBackgroundResource(R.drawable.bg_white_rounded);
                            followImage.setImageResource(R.drawable.follow_push_bell);
                            Snackbar.make(coordinatorLayout, activity.getString(R.string.gl_you_not_follow) + " " + tournament.getTitle(), Snackbar.LENGTH_SHORT).show();
                        }

                        followImage.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // show
                followImage.setVisibility(View.VISIBLE);
            }
        };

        Response.ErrorListener errorListener = (error) -> {
            // progress
            progressBar.setVisibility(View.GONE);
            followImage.setVisibility(View.VISIBLE);
        };

        // The follow URL fills :type with "tournament" and :id with this tournament's id.
        String endpoint = RestClient.replaceParam(getString(R.string.ep_follow), ":type", "tournament");
        endpoint = RestClient.replaceParam(endpoint, ":id", tournament.getTournamentId());
        if (tournament.isFollowing()) {
            getRestClient().delete(endpoint, headers, new HashMap<>(), successListener, errorListener);
        } else {
            getRestClient().postAsync(endpoint, headers, new HashMap<>(), successListener, errorListener);
        }
    }

    /**
     * The back-stack count is read before popping. A count of 1 returns to the grid and restores
     * the league or empty title. A higher count pops one page and leaves the title alone. An empty
     * stack closes the page through the activity.
     */
    private void goBack() {
        if (fragmentManager.getBackStackEntryCount() == 1) {
            fragmentManager.popBackStack();
            if (tournament != null && tournament.getLeague() != null) {
                setToolbarText(tournament.getLeague().getTitle(), "");
            } else {
                showTitle("");
            }

        } else if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            activity.finishPage();
        }
    }

    @Override
    public void onRefresh() {
        loadTournament();
    }

    @Override
    protected void onStart(Message msg) {
        // Paired with hideLoader in onSuccess and onError.
        activity.showLoader();
    }

    @Override
    protected void onSuccess(Message msg) {
        String tag = getRequestTag();
        JSONObject req = getResponseJson();
        try {
            if (tag.equals("REST_TOURNAMENT")) {
                // isNull is true both for a missing key and for JSON null, so either case skips
                // all work; a value that is not an object makes getJSONObject throw, which is
                // caught below.
                if (!req.isNull("tournament")) {
                    JSONObject t = req.getJSONObject("tournament");
                    if (t != null) {
                        // The string form is taken from the JSON object itself and passed to
                        // BtnFragment, which parses it again into its own Tournament.
                        String jsonTournament = t.toString();
                        tournament = new Tournament(t);
                        // Each successful response rebinds the header and replaces the child grid
                        // with a new BtnFragment.
                        refreshHeader();
                        openBtnFragment(jsonTournament);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.hideLoader();
    }

    @Override
    protected void onError(Message msg) {
        activity.hideLoader();
    }
}
