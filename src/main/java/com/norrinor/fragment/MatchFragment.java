/*
 * Shows the detail screen of one match. When its view is built, it reads MATCH_ID from the
 * arguments, builds the auth headers and the detail URL, and sends the REST_MATCH request.
 * onSuccess dispatches each response by request tag. The match response fills the header, decides
 * which management menu items are visible and builds a tabbed pager of set and stat pages, and
 * only then asks for the reactions, which are bound to the reaction bar. A Boolean posted on the
 * bus marks a pending refresh, which a later onViewCreated carries out by detaching and
 * reattaching the fragment. Each StatFragment page gets all its data as JSON strings in its
 * arguments and lists it in a RecyclerView.
 */
package com.norrinor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.StatAdapter;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.ReactionInfo;
import com.norrinor.core.utils.socialbar.SocialBarUtils;
import com.norrinor.object.Adv;
import com.norrinor.object.Match;
import com.norrinor.object.Stat;
import com.norrinor.object.Team;
import com.norrinor.reactions.Reaction;
import com.norrinor.reactions.ReactionButton;
import com.norrinor.reactions.ReactionSummary;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import it.telvitec.mclibmodule.fragment.RestFragment;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFragment extends LegacyRestFragment {


    /**
     * Each key names a JSON array in the match response. Index i is paired with labels[i] from
     * R.array.match_detail_labels, so that array must hold at least six labels in this same order.
     * The "votes" entry also switches its page into vote mode.
     */
    private static final String[] statKeys = {"scores", "discipline", "stat", "topplayer", "topgoalkeeper", "votes"};
    @BindView(R.id.boxAlayout) LinearLayout boxALayout;
    @BindView(R.id.boxBlayout) LinearLayout boxBlayout;
    @BindView(R.id.statusTextView) TextView statusTextView;
    @BindView(R.id.dateTextView) TextView dateTextView;
    @BindView(R.id.timeTextView) TextView timeTextView;
    @BindView(R.id.nDayText) TextView nDayText;
    @BindView(R.id.resultATextView) TextView resultATextView;
    @BindView(R.id.resultBTextView) TextView resultBTextView;
    @BindView(R.id.resultBox) RelativeLayout resultBox;
    @BindView(R.id.teamAImageView) ImageView teamAImageView;
    @BindView(R.id.teamBImageView) ImageView teamBImageView;
    @BindView(R.id.teamATextView) TextView teamATextView;
    @BindView(R.id.teamBTextView) TextView teamBTextView;
    @BindView(R.id.fieldTexView) TextView fieldTexView;
    @BindView(R.id.refereeTextView) TextView refereeTextView;
    @BindView(R.id.fieldBox) LinearLayout fieldBox;
    @BindView(R.id.refereeBox) LinearLayout refereeBox;
    @BindView(R.id.matchBody) LinearLayout matchBody;
    @BindView(R.id.placeholderBoxLayout) RelativeLayout placeholderBoxLayout;
    @BindView(R.id.placeholderTitle) TextView placeholderTitle;
    @BindView(R.id.placeholderDesription) TextView placeholderDesription;
    @BindView(R.id.placeholderImageView) ImageView placeholderImageView;
    @BindView(R.id.manageAdvise) LinearLayout manageAdvise;
    /**
     * Cast from getActivity() in onCreate and used by almost every method after it, so the host
     * must be a FragmentActivity.
     */
    private FragmentActivity activity;

    private Toolbar toolbar;
    private Match match;
    /**
     * Stays 0 when the MATCH_ID argument is missing; the report and game sheet menu actions refuse
     * to open while it is 0.
     */
    private int matchId;
    /**
     * Auth headers plus the fbApp flag, built in onCreateView and sent with every request this
     * fragment makes, including the reaction calls.
     */
    private HashMap<String, String> requestParams;
    private String matchUrl;
    /**
     * Kept empty unless onCreate can read the banner strings from the activity; handed to Adv as
     * its placement ids.
     */
    private String fbBannerText = "";
    private String amBannerText = "";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout advBox;
    private MenuItem refereeItem;
    private MenuItem manageItem;
    private MenuItem gameSheetItem;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Reset to 0 in onCreate and read from the match response; the goToRemote action only opens
     * the tournament while it is above 0, and both team pages are built with it.
     */
    private int tournamentId;
    /**
     * Both rights are read from the match response and kept here, so a menu built after the
     * response still shows the same items.
     */
    private boolean canReport;
    private boolean canMakeGameSheet;


    /**
     * viewCreated becomes true after the first view built with no saved state. pendingRefresh is
     * set by the bus and only acted on by a later onViewCreated.
     */
    private boolean viewCreated = false;
    private boolean pendingRefresh = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here; the cast fails if the host activity is of another type.
        activity = (FragmentActivity) getActivity();
        tournamentId = 0;

        if(activity != null) {
            fbBannerText = activity.getString(R.string.banner_fb_match);
            amBannerText = activity.getString(R.string.banner_am_match);
        }

        // Registered here and unregistered in onDestroy, so refresh events still arrive while the
        // view is destroyed, for example while the fragment sits in the back stack.
        FragmentActivity.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        FragmentActivity.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_match, container, false);
        // Must run before setupViews, because that method already uses bound fields such as
        // matchBody.
        ButterKnife.bind(this, root);
        setHasOptionsMenu(true);

        // Recupero l'id del match
        Bundle args = getArguments();
        if(args != null) {
            // Defaults to 0 when the key is absent.
            matchId = args.getInt("MATCH_ID", 0);
        }

        requestParams = activity.getAuthHeaders();
        // "" + boolean turns the installed-app check into the string "true" or "false".
        requestParams.put("fbApp", "" + Toolbox.isFacebookInstalled(activity.getPackageManager()));
        // Puts the id in place of ":mid" in the endpoint, so for match 42 every ":mid" becomes
        // "42".
        matchUrl = RestClient.replaceParam(activity.getString(R.string.ep_match_detail), ":mid", "" + matchId);

        // setupViews hides the body and shows the loading indicator before the request goes out,
        // and populateMatch expects toolbar, pager and tabs to be set by then.
        setupViews(root);
        requestMatch();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a rebuilt view with no saved state, a pending refresh runs once. The flag is cleared
        // before refreshFragment, because the detach and attach it triggers lands here again and
        // would otherwise loop.
        if(savedInstanceState == null && viewCreated) {
            if(pendingRefresh) {
                pendingRefresh = false;
                refreshFragment();
            }
        }

        if(savedInstanceState == null && !viewCreated)
            viewCreated = true;
    }

    /**
     * Otto delivers every posted Boolean here; its value is ignored, so false also marks a refresh
     * as pending.
     */
    @Subscribe
    public void getDoRefresh(Boolean doRefresh) {
        pendingRefresh = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are looked up again on every menu build, because populateMatch also stores its own
        // lookups in these same fields.
        inflater.inflate(R.menu.match_menu, menu);

        manageItem = menu.findItem(R.id.manageMatch);
        refereeItem = menu.findItem(R.id.refertoMenu);
        gameSheetItem = menu.findItem(R.id.distintaMenu);
        // A menu made again after the match has come keeps the rights it read.
        manageItem.setVisible(canReport || canMakeGameSheet);
        refereeItem.setVisible(canReport);
        gameSheetItem.setVisible(canMakeGameSheet);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each case opens its screen only when the needed right or id is there. The method returns
        // false for every item.
        switch (item.getItemId()) {
            case R.id.refertoMenu:
                if(canReport && matchId != 0) {
                    ReportMainFragment reportMainFragment = new ReportMainFragment();
                    Bundle args = new Bundle();
                    args.putInt("MATCH_ID", matchId);
                    reportMainFragment.setArguments(args);
                    // Only the report screen is added with a tag; the other two screens are added
                    // without one.
                    activity.replaceFragment(reportMainFragment, R.id.fragment_box, "REPORT_MAIN_TAG");
                }
                break;

            case R.id.distintaMenu:
                if(canMakeGameSheet && matchId != 0) {
                    GameSheetFragment gameSheetFragment = new GameSheetFragment();
                    Bundle args = new Bundle();
                    args.putInt("MATCH_ID", matchId);
                    gameSheetFragment.setArguments(args);
                    activity.replaceFragment(gameSheetFragment, R.id.fragment_box);
                }
                break;

            case R.id.goToRemote:

                if(tournamentId > 0) {
                    TournamentHomeFragment  tournamentHomeFragment = new TournamentHomeFragment();
                    Bundle args = new Bundle();
                    args.putInt("TOURNAMENT_ID", tournamentId);
                    tournamentHomeFragment.setArguments(args);
                    activity.replaceFragment(tournamentHomeFragment, R.id.fragment_box);
                }

                break;
        }

        return false;
    }

    private void requestMatch() {
        // Effettuo la request per recuperare i dati del match
        get(matchUrl, "REST_MATCH", requestParams);
    }

    private void setupViews(View root) {

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);

        if(toolbar != null) {
            toolbar.setTitle("");
        }

        // Called even when the toolbar lookup returned null.
        activity.setSupportActionBar(toolbar);

        coordinatorLayout = (CoordinatorLayout) root.findViewById(R.id.coordinatorLayout);

        // INVISIBLE rather than GONE keeps the body's layout space while loading; populateMatch
        // makes it visible at its end.
        matchBody.setVisibility(View.INVISIBLE);
        activity.showLoading();
        tabLayout = ((TabLayout) root.findViewById(R.id.sliding_tabs));
        tabLayout.setTabTextColors(activity.getResources().getColor(R.color.gray_400), activity.getResources().getColor(R.color.apptheme));
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        advBox = (LinearLayout) root.findViewById(R.id.advBox);

        //Reaction bar (Like, Comment ...)
        root.findViewById(R.id.reactionBar).setVisibility(View.GONE);

    }

    @OnClick(R.id.hideManageAdvise)
    void hideManageAdviseButton() {
        manageAdvise.setVisibility(View.GONE);
    }

    /**
     * Fills the whole screen from the "match" object. A null object returns at once and leaves the
     * body hidden, while onSuccess still hides the loading indicator. A JSONException thrown part
     * way ends it early; onSuccess catches it, so the body stays hidden and no reaction request is
     * sent.
     */
    private void populateMatch(JSONObject matchJson) throws JSONException {

        if(matchJson == null)
            return;

        tournamentId = JsonTool.getInt(matchJson, "tournamentID");

        // Titolo girone
        String roundTitle = JsonTool.getString(matchJson, "round_title");
        toolbar.setSubtitle(roundTitle);

        //N Day
        String nDay = JsonTool.getString(matchJson, "nday");
        nDayText.setText(nDay);

        //Field
        String field = JsonTool.getString(matchJson, "field", "");
        // An empty field hides both the box and the text; the referee row below follows the same
        // rule.
        fieldBox.setVisibility(field.isEmpty() ? View.GONE : View.VISIBLE);
        fieldTexView.setText(field);
        fieldTexView.setVisibility(field.isEmpty() ? View.GONE : View.VISIBLE);

        //Referee
        String referee = JsonTool.getString(matchJson, "referee", "");
        refereeBox.setVisibility(referee.isEmpty() ? View.GONE : View.VISIBLE);
        refereeTextView.setText(referee);
        refereeTextView.setVisibility(referee.isEmpty() ? View.GONE : View.VISIBLE);

        // Verifico se devo mostrare la voce di menu per la refertazione
        canReport = JsonTool.getBoolean(matchJson, "can_report", false);

        // The toolbar menu may already be inflated, so its items are updated here directly. If it
        // is not yet built, findItem gives null and onCreateOptionsMenu later applies the stored
        // flags.
        refereeItem = toolbar.getMenu().findItem(R.id.refertoMenu);
        if(refereeItem != null) {
            refereeItem.setVisible(canReport);
        }

        if(canReport) {
            //Mostro l'avviso per la gestione
            SharedPreferences prefs = activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
            int timesOfAdviseMatchManager = prefs.getInt("manageAdvise", 0);

            // The counter persists in "localPreferences", so the hint shows on at most two loads
            // across runs: 0 shows it and stores 1, 1 shows it and stores 2, and 2 or more never
            // shows it.
            if (timesOfAdviseMatchManager < 2) {
                manageAdvise.setVisibility(View.VISIBLE);
                prefs.edit().putInt("manageAdvise", (timesOfAdviseMatchManager + 1)).apply();
            }
        }

        // Verifico se devo mostrare la voce di menu che permette di inviare una distinta
        canMakeGameSheet = JsonTool.getInt(matchJson, "can_make_game_sheet") > 0;

        gameSheetItem = toolbar.getMenu().findItem(R.id.distintaMenu);
        if(gameSheetItem != null) {
            gameSheetItem.setVisible(canMakeGameSheet);
        }

        manageItem = toolbar.getMenu().findItem(R.id.manageMatch);

        if(manageItem != null) {
            manageItem.setVisible(canReport || canMakeGameSheet);
        }


        // Preparo l'adapter per inserire i vari fragment
        JSONObject general = JsonTool.getObject(matchJson, "general");
        JSONObject config = JsonTool.getObject(matchJson, "config");

        // A new, empty adapter on every load, so a repeated load never keeps old pages.
        MatchPagerAdapter adapter = new MatchPagerAdapter(getChildFragmentManager());
        adapter.clearItems();

        //General
        if(general != null) {

            // Built only from "general". Without that object there is no header data, no team
            // click and no set tab, and every stat page is skipped as well.
            match = new Match(general);

            // Popolo le visualizzazioni con il match
            bindMatchInfo();

            // Aggiungo la parte per l'apertura della squadra solo se il match ha la configurazione
            if(config != null) {

                // Captured as finals for the click lambdas; the team boxes only become clickable
                // when "config" is present.
                final boolean teamIsPlayer = JsonTool.isTrue(config, "team_is_player");
                final Match finalMatch = match;

                boxALayout.setOnClickListener(v -> openTeamAFragment(finalMatch, teamIsPlayer, v));

                boxBlayout.setOnClickListener(v -> openTeamBFragment(finalMatch, teamIsPlayer, v));
            }

            // Set?
            if (isMultiSet(config)) {
                // The set tab, when present, is added before any stat tab, so it is the first
                // page. It needs multi_set true in config and a non-empty "set" array.
                JSONArray sets = JsonTool.getArray(general, "set");
                if (sets != null && sets.length() > 0) {
                    SetsFragment setsFragment = SetsFragment.newInstance(
                            sets.toString(),
                            match.getTeamA().getName(),
                            match.getTeamB().getName(),
                            match.getScoreA(),
                            match.getScoreB()
                    );
                    adapter.addFragment(setsFragment, "Set");
                }
            }
        }


        //Stats
        String[] labels = activity.getResources().getStringArray(R.array.match_detail_labels);

        // One page for each key that is present as an array, in statKeys order. For example, a
        // response holding only "scores" and "votes" gives two tabs, titled labels[0] and
        // labels[5], and only the second is in vote mode. The bestplayer array goes to every page,
        // but only the topplayer page reads it.
        for(int i = 0; i < statKeys.length; i++) {
            JSONArray array = JsonTool.getArray(matchJson, statKeys[i]);
            if(array != null) {
                if (general != null) {
                    JSONArray bestPlayer = JsonTool.getArray(matchJson, "bestplayer");
                    adapter.addFragment(
                            StatFragment.newInstance(
                                    statKeys[i],
                                    matchId,
                                    array.toString(),
                                    statKeys[i].equals("votes"),
                                    general.getJSONObject("teamA").toString(),
                                    general.getJSONObject("teamB").toString(),
                                    tournamentId,
                                    bestPlayer !=null ? bestPlayer.toString() : ""
                            ),
                            labels[i]
                    );
                }
            }
        }

        // With no set and no stat page, the pager and tabs are hidden and the placeholder is shown
        // instead.
        if(adapter.getCount() > 0) {
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Removes every listener, including the one setupWithViewPager added, before adding
            // this file's own listener.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(tabLayout));
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            showPlaceholder(false);
        } else {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            showPlaceholder(true);
        }

        activity.hideLoading();
        matchBody.setVisibility(View.VISIBLE);

    }

    /**
     * The team id comes from the captured match, while the page title comes from the field match
     * at click time.
     */
    private void openTeamAFragment(Match match, boolean teamIsPlayer, View v) {
        TournamentTeamFragment tournamentTeamFragment = new TournamentTeamFragmentBuilder(tournamentId, this.match.getTitle())
                .setTeamId(match.getTeamA().getId())
                .setTeamIsPlayer(teamIsPlayer)
                .build();

        activity.replaceFragment(tournamentTeamFragment, R.id.fragment_box);
    }

    private void openTeamBFragment(Match match, boolean teamIsPlayer, View v) {
        TournamentTeamFragment tournamentTeamFragment = new TournamentTeamFragmentBuilder(tournamentId, this.match.getTitle())
                .setTeamId(match.getTeamB().getId())
                .setTeamIsPlayer(teamIsPlayer)
                .build();

        activity.replaceFragment(tournamentTeamFragment, R.id.fragment_box);
    }

    /**
     * A null config counts as a single-set match.
     */
    private boolean isMultiSet(JSONObject config) {
        return config != null && JsonTool.isTrue(config, "multi_set");
    }

    /**
     * The image is loaded only while the fragment is attached; the title, description and box
     * visibility are set either way.
     */
    private void showPlaceholder(boolean show) {
        if(show) {
            if(isAttached()) {
                Glide.with(this)
                        .load(R.drawable.es_nomatchcont)
                        .into(placeholderImageView);
            }

            placeholderTitle.setVisibility(View.GONE);
            placeholderDesription.setText(R.string.no_match_stat);
            placeholderBoxLayout.setVisibility(View.VISIBLE);
        } else {
            placeholderBoxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Metodo che popola le viste con il match
     */
    private void bindMatchInfo() {
        //Toolbar title
        String title = match.getTitle();

        // An empty match title falls back to the stream_match_title string.
        if(title.isEmpty()) {
            title = activity.getString(R.string.stream_match_title);
        }

        toolbar.setTitle(title);

        // Popolo team A
        bindTeam(match.getTeamA(), teamATextView, teamAImageView);


        // Popolo team B
        bindTeam(match.getTeamB(), teamBTextView, teamBImageView);

        // Popolo i tag dello stato e l'animazione (2 = in diretta)
        if(match.getStatus() == 2) {

            // Below API 23 the text appearance is set through the Context overload; from API 23
            // the overload with only a style id is used.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                statusTextView.setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Subhead_Inverse);
            } else {

                statusTextView.setTextAppearance(R.style.TextAppearance_AppCompat_Subhead_Inverse);
            }

            statusTextView.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_topright_nowlive_2dp));
            statusTextView.setText(R.string.now_live);

            // The live badge keeps blinking through the blink animation resource.
            Animation blink = AnimationUtils.loadAnimation(activity, R.anim.blink);
            statusTextView.startAnimation(blink);
        } else {
            statusTextView.setText(match.getStatusText());
            statusTextView.setVisibility(View.VISIBLE);
        }

        //Data
        dateTextView.setText(match.getDate());

        //Ora
        timeTextView.setText(match.getTime());

        //Risultato
        switch (match.getStatus()) {
            case 2:
            case 3:
                resultATextView.setText(String.valueOf(match.getScoreA()));
                resultBTextView.setText(String.valueOf(match.getScoreB()));
                break;

            default:
                resultATextView.setText("");
                resultBTextView.setText("");
                break;
        }
    }

    private void bindTeam(Team team, TextView teamTextView, ImageView badgeImageView) {

        // A null team leaves the name and badge views as the layout set them; the badge is loaded
        // only while the fragment is attached.
        if(team != null) {
            teamTextView.setText(team.getName());
            if(badgeImageView != null && isAttached()) {
                badgeImageView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(team.getLogo())
                        .into(badgeImageView);
            }
        }
    }

    @Override
    protected void onStart(Message msg) {
        // Only the match request turns on the loading indicator; the other requests run without
        // it.
        if(getRequestTag().equals("REST_MATCH")) {
            activity.showLoading();
        }
    }

    @Override
    protected void onSuccess(Message msg) {

        // The branch is chosen by the tag given when the request was sent.
        final String tag = getRequestTag();
        JSONObject response = getResponseJson();

        try {
            if (tag.equals("REST_MATCH")) {
                JSONObject matchJson = JsonTool.getObject(response, "match");
                populateMatch(matchJson);
                get(RestClient.replaceParam("/match/:mid/reaction", ":mid", "" + matchId), "REST_REACTION", requestParams);
            } else if (tag.equals("REST_ADV_MATCH")) {
                JSONObject advJson = JsonTool.getObject(response, "ADV");
                if(advJson != null) {
                    Adv adv = new Adv(advJson);
                    adv.setPlacementId(fbBannerText, amBannerText);
                    adv.attachTo(this, advBox);
                }
            }
            else if (tag.equals("REST_ADDVOTE")) {
                Snackbar
                        .make(coordinatorLayout, "Voto aggiunto correttamente", Snackbar.LENGTH_SHORT)
                        .show();
            }
            else if (tag.contains("REST_REACTION")) {
                ReactionInfo reactionInfo = new Gson().fromJson(getResponseText(), ReactionInfo.class);

                // A response that arrives after the view is gone is dropped here.
                if(getView() == null) return;

                ViewGroup reactionBar = (ViewGroup) getView().findViewById(R.id.reactionBar);

                if(reactionInfo != null && reactionBar != null) {
                    new SocialBarUtils()
                            .bind(
                                    null,
                                    null,
                                    null,
                                    (ReactionButton) reactionBar.findViewById(R.id.reaction_button),
                                    (ReactionSummary) reactionBar.findViewById(R.id.reaction_summary),
                                    reactionInfo,
                                    reaction -> sendReaction(reaction)
                            );

                    reactionBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Runs for every tag, and also after a caught JSONException.
        activity.hideLoading();
    }

    /**
     * A null reaction means the user removed it, which is sent as a DELETE. Otherwise it POSTs to
     * a path with both placeholders filled, so match 42 with reaction id "x" becomes
     * "/match/42/reaction/x".
     */
    private void sendReaction(Reaction reaction) {
        if (reaction == null) {
            delete(
                    RestClient.replaceParam("/match/:mid/reaction", ":mid", "" + matchId),
                    "REST_REACTION_DELETE",
                    requestParams);
        } else {
            HashMap<String, String> reactionParams = new HashMap<>();
            reactionParams.put(":mid", "" + matchId);
            reactionParams.put(":reaction", reaction.getId());

            post(
                    RestClient.replaceParams("/match/:mid/reaction/:reaction", reactionParams),
                    "REST_REACTION_SET",
                    requestParams);
        }
    }

    @Override
    protected void onError(Message msg) {
        activity.hideLoading();
    }

    // Ricrea la vista staccando e riattaccando il fragment
    private void refreshFragment() {
        // Detaching and reattaching destroys and rebuilds the view, so onCreateView runs again and
        // sends the match request again.
        getFragmentManager().beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    //**************************
    //          classi
    //**************************

    // Passo all'adapter tutte le informazioni da visualizzare
    static class MatchPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Parallel lists: the title at index i belongs to the fragment at index i, which is why
         * addFragment always appends to both.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void clearItems() {
            fragments.clear();
            titles.clear();
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page whenever the adapter reports a
         * change.
         */
        @Override
        public int getItemPosition(Object object) {
            return android.support.v4.view.PagerAdapter.POSITION_NONE;
        }
    }


    /**
     * Keeps the tab strip in step with the pager. The TabLayout is held through a WeakReference,
     * so this listener does not keep the tab strip alive on its own.
     */
    private static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<TabLayout> tabLayoutRef;
        private int previousState;
        private int currentState;

        TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The last two scroll states are kept so that onPageScrolled can tell a drag from a
            // settle that follows a drag.
            previousState = currentState;
            currentState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're dragging, or we are settling after
                // being dragged
                final boolean updateText = currentState == ViewPager.SCROLL_STATE_DRAGGING ||
                        currentState == ViewPager.SCROLL_STATE_SETTLING &&
                                previousState == ViewPager.SCROLL_STATE_DRAGGING;

                tabLayout.setScrollPosition(position, positionOffset, updateText);
            }
        }

        @Override
        public void onPageSelected(int position) {

            // Select the tab of the selected page
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Selecting the tab here keeps the tab selection in step when the page changes
                // without a tab tap.
                tabLayout.getTabAt(position).select();
            }
        }

    }


    /**
     * Shows the list of one stat tab. All its data comes from its arguments, and it sends no
     * request of its own.
     */
    public static class StatFragment extends RestFragment {

        private FragmentActivity activity;
        private String detailKey;
        private JSONArray statArray;
        private boolean isVote = false;
        private int matchId;
        private SwipeRefreshLayout swipeRefresh;
        private RecyclerView recyclerView;
        private StatAdapter adapter;
        private View rootView;
        private com.norrinor.core.models.Team teamA;
        private com.norrinor.core.models.Team teamB;
        private int tournamentId;
        private final ArrayList<Stat> bestPlayers = new ArrayList<>();


        /**
         * Everything travels in the arguments Bundle as plain values and JSON strings, so the page
         * can be rebuilt from its arguments alone.
         */
        static StatFragment newInstance(
                String detailKey,
                int matchId,
                String statsJson,
                boolean isVote,
                String teamAJson,
                String teamBJson,
                int tournamentId,
                String bestPlayersJson)
        {
            StatFragment statFragment = new StatFragment();

            Bundle args = new Bundle();
            args.putString("STAT_DETAIL_KEY", detailKey);
            args.putString("STAT_JSON_ARRAY", statsJson);
            args.putBoolean("STAT_IS_VOTE", isVote);
            args.putInt("STAT_MID", matchId);
            args.putString("TEAMA_JSON", teamAJson);
            args.putString("TEAMB_JSON", teamBJson);
            args.putInt("TOURNAMENT_ID", tournamentId);
            args.putString("BEST_PLAYERS", bestPlayersJson);

            statFragment.setArguments(args);

            return statFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setAutoTitle(false);

            // Verifico se ho parametri passati
            Bundle args = getArguments();
            if(args != null) {
                try {
                    detailKey = args.getString("STAT_DETAIL_KEY");
                    // A parse failure here jumps to the catch, leaving this and all later fields
                    // at their defaults.
                    statArray = new JSONArray(args.getString("STAT_JSON_ARRAY",""));
                    isVote = args.getBoolean("STAT_IS_VOTE", false);
                    matchId = args.getInt("STAT_MID", 0);

                    Gson gson = new Gson();

                    final String teamAJson = args.getString("TEAMA_JSON");
                    final String teamBJson = args.getString("TEAMB_JSON");
                    teamA = gson.fromJson(teamAJson, com.norrinor.core.models.Team.class);
                    teamB = gson.fromJson(teamBJson, com.norrinor.core.models.Team.class);

                    // ottengo la competizione dai parametri
                    tournamentId = args.getInt("TOURNAMENT_ID");

                    // Best players are parsed only for the topplayer page. When none were sent,
                    // MatchFragment passes "", which new JSONArray rejects; the exception is
                    // caught and the list stays empty.
                    if(detailKey.equals("topplayer")) {
                        JSONArray bestPlayersJson = new JSONArray(args.getString("BEST_PLAYERS", ""));

                        for(int i = 0; i < bestPlayersJson.length(); i ++) {
                            bestPlayers.add(new Stat(bestPlayersJson.getJSONObject(i), false));
                        }
                    }

                } catch(JSONException ex) {
                    ex.printStackTrace();
                }
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);

            // Read here because setupRecycler hands the activity to StatAdapter and the layout
            // manager.
            activity = (FragmentActivity) getActivity();

            setupRecycler();
            fillAdapter();

            return rootView;
        }

        private void setupRecycler() {
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            // Swipe to refresh is off; the list only changes when the page is rebuilt.
            swipeRefresh.setEnabled(false);
            swipeRefresh.setColorSchemeResources(R.color.apptheme);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

            adapter = new StatAdapter(activity, new ArrayList<>(), matchId, teamA, teamB, tournamentId);

            // Set size
            recyclerView.setHasFixedSize(true);

            // create a new LinearLayoutManager
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // Adapter for the stats
            recyclerView.setAdapter(adapter);
            recyclerView.setBackgroundColor(getResources().getColor(R.color.WHITE));
        }

        /**
         * On the topplayer page with best players, each stat is marked when its player id matches
         * any best player id. For example, best player ids {7} and stats for players 7 and 9 mark
         * 7 true and 9 false. Other pages add their stats unmarked. A JSONException skips only
         * that one item.
         */
        private void fillAdapter() {

            if(adapter != null) {

                adapter.clearStats();

                for(int i = 0; i < statArray.length(); i++) {

                    try {

                        // controllo se il giocatore è fra i best player e lo segno

                        if(detailKey.equals("topplayer") && bestPlayers.size() > 0) {

                            // segno i best player

                            Stat stat = new Stat(statArray.getJSONObject(i), isVote);

                            boolean isBestPlayer = false;

                            for(Stat bestPlayer : bestPlayers)
                                if(bestPlayer.getPlayer().getPlayerId() == stat.getPlayer().getPlayerId())
                                    isBestPlayer = true;

                            stat.getPlayer().setBestPlayer(isBestPlayer);

                            adapter.addStat(
                                stat
                            );

                        } else
                            adapter.addStat(new Stat(statArray.getJSONObject(i), isVote));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            }

        }

        /**
         * Empty, because StatFragment sends no request in this code, so these callbacks are never
         * driven.
         */
        @Override
        protected void onStart(Message msg) {

        }

        @Override
        protected void onSuccess(Message msg) {

        }

        @Override
        protected void onError(Message msg) {

        }


    }
}
