/*
 * Shows a tournament or round standings table fetched over REST, with a fixed left column of team
 * or player rows and a horizontally scrollable block of statistic cells on the right. onCreate
 * builds the endpoint template from the arguments, onCreateView inflates the layout and calls
 * loadTable, and the answer comes back in onSuccess under the tag REST_TEAMTABLE. For the
 * "teamtable" type, fillHeaders picks the statistic keys and header cells, and refreshTable and
 * addTeamRow build one row per team, reading the values for the selected total, home or away tab.
 * Other types go through loadPlayerTable, which takes its columns and values straight from the
 * response. The two vertical scroll views are kept in step by onScrollChanged, and an
 * advertisement is requested or reattached after each table response.
 */
package com.norrinor.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.Adv;
import com.norrinor.object.Team;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.player.TPlayerFragmentBuilder;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder;
import com.google.gson.Gson;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;
import it.telvitec.mclibmodule.ui.ObservableScrollView;
import it.telvitec.mclibmodule.ui.ScrollViewListener;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are split across two parallel LinearLayouts, teamList and pointBody, so row i in one must
 * line up with row i in the other; each build path adds to both in the same order.
 */
public class TeamTableFragment extends LegacyRestFragment implements TabLayout.OnTabSelectedListener, ScrollViewListener {
    private FragmentActivity activity;

    private View rootView;

    private ActionBar actionBar;

    private String statUrl;
    private Integer buttonId;
    private String tournamentTitle;
    /**
     * Suffixes appended to a statistic key to read the home, away or total value from a team row;
     * allTag leaves the key unchanged.
     */
    public static String homeTag = "H";
    public static String awayTag = "A";
    public static String allTag = "";

    private Adv adv;
    private LinearLayout advBox;

    /**
     * Keys read from each team row, in column order; the last one, "fp", is dropped by fillHeaders
     * when the first row has no field points.
     */
    private String[] defaultStatKeys = { "pt", "m", "w", "t", "d", "gf", "gs", "diff_tot", "fp" };
    /**
     * Keys actually shown, reassigned by fillHeaders on each team table response and read by
     * addTeamRow, so fillHeaders must run before rows are built.
     */
    private String[] activeStatKeys = defaultStatKeys;
    private boolean hasFieldPoints;

    private LinearLayout tableMainLayout;
    private ObservableScrollView teamScroll;
    private ObservableScrollView pointScroll;
    private HorizontalScrollView horizontalScroll;

    private TextView titleLabel;
    private TextView placeholderText;
    private LinearLayout pointHeader;
    private LinearLayout teamList;
    private LinearLayout pointBody;
    private TabLayout tabLayout;

    /**
     * Last received team rows, kept so a tab switch can rebuild the body without a new request;
     * null until the first team table response.
     */
    private JSONArray teamTableRows;

    /**
     * Side suffix of the selected tab, starting at the total table.
     */
    private String teamSide = allTag;

    private boolean teamIsPlayer;
    private boolean canTie;
    private boolean singleRound;
    private boolean fieldFactor;

    private int roundId = 0;
    private int tournamentId = 0;
    private int[] roundIds;
    private String[] roundTitles;
    private String shareUrl = "";
    private String shareTitle = "";
    private String tableType = "";
    /**
     * Upper bound, in cells, on the width given to pointColumn; tables with more columns do not
     * widen it further.
     */
    private int maxPointColumns = 3;

    private String fbBannerId = "";
    private String amBannerId = "";

    private String screenTitle = "";
    /**
     * Parallel arrays of short header labels and their descriptions, shown by showLegend; filled
     * by fillHeaders or loadPlayerTable, and slots of skipped columns stay null.
     */
    String[] legendLabels = null;
    String[] legendTitles = null;

    private MenuItem changeRoundItem;

    HashMap<String, String> commonParams;
    HashMap<String, String> filterParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be this app's FragmentActivity, whose loader, auth headers, sharing, ad
        // flag and fragment stack are used throughout.
        activity = (FragmentActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            roundIds = args.getIntArray("ROUND_ARRAY_ID");
            roundTitles = args.getStringArray("ROUND_ARRAY_TITLE");
            tournamentId = args.getInt("TOURNAMENT_ID", 0);
            tableType = args.getString("TYPE", "teamtable");
            // When arguments exist but carry no ROUND_ID, -1 selects the tournament-wide table in
            // loadTable; without any arguments the field keeps 0.
            roundId = args.getInt("ROUND_ID", -1);
            screenTitle = args.getString("TITLE", "");

            if (args.containsKey("BUTTON_ID")) {
                buttonId = args.getInt("BUTTON_ID");
            }
        }
        // BUTTON_ID, when present, is sent as the "id" filter parameter with every table request.
        filterParams = new HashMap<>();
        if (buttonId != null) {
            filterParams.put("id", buttonId.toString());
        }

        statUrl = activity.getString(R.string.ep_tournament_player_stat);
        // Only ":type" is filled here; ":entity" and ":id" stay in statUrl so loadTable can fill
        // them for each request.
        statUrl = RestClient.replaceParam(statUrl, ":type", tableType);

        // For the default type "teamtable", removing "table" leaves "team", which is passed to
        // Toolbox.capitalize and prefixed with "Table".
        setScreenName("Table" + Toolbox.capitalize(tableType.replace("table", "")));

        fbBannerId = activity.getString(R.string.banner_fb_ranking);
        amBannerId = activity.getString(R.string.banner_am_ranking);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_teamtable, container, false);

        // Needed so onCreateOptionsMenu is called and the round, legend and share items appear.
        setHasOptionsMenu(true);

        // fbApp carries the result of Toolbox.isFacebookInstalled as "true" or "false"; these
        // parameters go with both the table and the advertisement requests.
        commonParams = activity.getAuthHeaders();
        commonParams.put("fbApp", Toolbox.isFacebookInstalled(activity.getPackageManager()) + "");

        // Views must be bound before loadTable, since the response handlers write into them.
        initViews();
        loadTable(roundId);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title comes from the TITLE argument; the round subtitle is set separately in
        // onSuccess.
        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(screenTitle);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tournament_menu, menu);
        // Kept so setupRoundMenu can fill its submenu; the round arrays come from the arguments,
        // not from the response.
        changeRoundItem = menu.findItem(com.norrinor.R.id.changeRound);
        setupRoundMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so the event counts as handled here even for unmatched ids;
        // share does nothing until a response has set shareUrl.
        int id = item.getItemId();
        if (id == com.norrinor.R.id.legend) {
            showLegend();
        }
        if (id == com.norrinor.R.id.share && !shareUrl.isEmpty()) {
            activity.share(shareTitle, shareUrl);
        }

        return true;
    }

    /**
     * Fills the change-round submenu with one entry per round title, using the round id as item id
     * and the position as order; with one round or fewer the item is hidden instead. Titles and
     * ids are parallel arrays, so roundTitles must not be longer than roundIds. Choosing an entry
     * reloads the table for that round in place.
     */
    public void setupRoundMenu() {

        if (changeRoundItem != null && roundTitles != null && roundIds != null) {
            SubMenu subMenu = changeRoundItem.getSubMenu();

            if (roundIds.length > 1) {
                // Cleared first so repeated calls rebuild the list rather than append to it.
                subMenu.clear();
                int i = 0;
                for (String title : roundTitles) {

                    // A final copy of the counter is captured by the listener, since i keeps
                    // changing.
                    final int index = i;
                    subMenu.add(Menu.NONE, roundIds[i], i, title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            loadTable(roundIds[index]);
                            // Returning false lets the menu's normal item handling go on after the
                            // reload has started.
                            return false;
                        }
                    });
                    i++;
                }
            } else {
                changeRoundItem.setVisible(false);
            }
        }
    }

    /**
     * Shows the current column legend in a dialog as two aligned text columns, labels with ":" on
     * the left and descriptions on the right, one pair per line. Pairs with a null label or
     * description, such as the tie column skipped by fillHeaders, are left out. Nothing is shown
     * before a response has filled the arrays.
     */
    private void showLegend() {
        if (legendLabels != null && legendTitles != null) {
            int size = legendLabels.length;

            String legendLbl = "";
            String legendText = "";

            // For labels {"P","W"} and titles {"Points","Won"}, the texts become "P:\nW:" and
            // "Points\nWon".
            for (int i = 0; i < size; i++) {

                if (legendLabels[i] != null && legendTitles[i] != null) {
                    legendLbl += legendLabels[i] + ":";
                    legendText += legendTitles[i];
                    if (i != size - 1) {
                        legendLbl += "\n";
                        legendText += "\n";
                    }
                }
            }

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_teamtable_legend);

            TextView lbl = (TextView) dialog.findViewById(com.norrinor.R.id.lbl);
            TextView lblText = (TextView) dialog.findViewById(com.norrinor.R.id.lbl_text);

            lbl.setText(legendLbl);
            lblText.setText(legendText);

            TextView btnClose = (TextView) dialog.findViewById(com.norrinor.R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The dialog is shown 150 ms later through a Handler on the calling thread rather than
            // at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }

            }, 150);

        }
    }

    /**
     * Builds the stat URL for the whole tournament (roundId -1) or for a single round and starts
     * the request tagged REST_TEAMTABLE, whose result arrives in onStart, onSuccess or onError.
     * For round 12, ":entity" becomes "round" and ":id" becomes "12". The parameter shadows the
     * field, so the field roundId is not changed by a reload.
     */
    public void loadTable(int roundId) {
        String url = statUrl;
        if (roundId == -1) {
            url = RestClient.replaceParam(url, ":entity", "tournament");
            url = RestClient.replaceParam(url, ":id", tournamentId + "");
        } else {
            url = RestClient.replaceParam(url, ":entity", "round");
            url = RestClient.replaceParam(url, ":id", roundId + "");
        }

        getWithHeaders(url, "REST_TEAMTABLE", commonParams, filterParams);
    }

    /**
     * Binds the layout's views and prepares the total, home and away tabs, each tagged with its
     * value suffix; the tabs stay hidden until fillHeaders finds a round with field_factor set.
     */
    public void initViews() {

        teamScroll = (ObservableScrollView) rootView.findViewById(com.norrinor.R.id.scrollTeam);
        pointScroll = (ObservableScrollView) rootView.findViewById(com.norrinor.R.id.scrollPoint);
        horizontalScroll = (HorizontalScrollView) rootView.findViewById(com.norrinor.R.id.horizontalScroll);
        // Both vertical scroll views report to onScrollChanged so the name column and the
        // statistic block scroll together.
        teamScroll.setScrollViewListener(this);
        pointScroll.setScrollViewListener(this);

        teamScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pointScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        horizontalScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);

        tabLayout = (TabLayout) rootView.findViewById(com.norrinor.R.id.sliding_tabs);
        int defaultColor = activity.getResources().getColor(com.norrinor.news.R.color.gray_400);
        int indicatorColor = activity.getResources().getColor(R.color.apptheme);

        tabLayout.setTabTextColors(defaultColor, indicatorColor);

        tabLayout.addTab(tabLayout.newTab().setText(getString(com.norrinor.core.R.string.tt_btn_total)).setTag(allTag));

        tabLayout.addTab(tabLayout.newTab().setText(getString(com.norrinor.core.R.string.tt_btn_home)).setTag(homeTag));

        tabLayout.addTab(tabLayout.newTab().setText(getString(com.norrinor.core.R.string.tt_btn_away)).setTag(awayTag));

        // Registered after the three tabs are added, so the selection made while adding the first
        // tab does not reach onTabSelected before any rows exist.
        tabLayout.setOnTabSelectedListener(this);

        teamList = (LinearLayout) rootView.findViewById(com.norrinor.R.id.teamList);
        pointHeader = (LinearLayout) rootView.findViewById(com.norrinor.R.id.pointHeader);
        pointBody = (LinearLayout) rootView.findViewById(com.norrinor.R.id.pointBody);
        tableMainLayout = (LinearLayout) rootView.findViewById(com.norrinor.R.id.teamtableMain);
        titleLabel = (TextView) rootView.findViewById(com.norrinor.R.id.teamlbl);
        placeholderText = (TextView) rootView.findViewById(com.norrinor.R.id.tablePlaceholder);
        advBox = (LinearLayout) rootView.findViewById(com.norrinor.R.id.advBox);

        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Linear search for the legend entry whose "id" equals a statistic key. Returns null when none
     * matches or when an entry has no readable "id", which ends the search early, so the caller
     * falls back to the built-in labels.
     */
    private JSONObject findRowById(String legendId, JSONObject[] legenRows) {
        for (int i = 0; i < legenRows.length; i++) {
            try {
                if (legendId.equals(legenRows[i].getString("id"))) {
                    return legenRows[i];
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Rebuilds all body rows from teamTableRows with the current activeStatKeys and teamSide;
     * headers are left as they are. Needs a prior team table response, since teamTableRows is null
     * before it. A row that fails to parse is logged and the loop goes on with the next one.
     */
    private void refreshTable() {

        teamList.removeAllViews();
        pointBody.removeAllViews();

        if (teamTableRows.length() > 0) {
            tableMainLayout.setVisibility(View.VISIBLE);
            setPlaceholderVisible(false);

            for (int i = 0; i < teamTableRows.length(); i++) {
                try {
                    addTeamRow(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An empty table hides the grid and shows the placeholder instead.
            tableMainLayout.setVisibility(View.GONE);
            placeholderText.setVisibility(View.VISIBLE);
            setPlaceholderVisible(true);
        };

    }

    /**
     * Builds a player statistics table whose columns come from the response: each "names" entry
     * gives a short header label ("initial", or "eth" when that is empty, or "-" when missing) and
     * a description for the tap toast and legend. Rows come from "Table", each with player, team
     * and a "values" array whose cells are shown in array order, not matched to the names by key.
     * When "names" is absent nothing is changed.
     */
    private void loadPlayerTable(JSONObject table) throws JSONException {

        JSONArray legend = JsonTool.optJSONArray(table, "names");

        if (legend != null) {
            pointHeader.removeAllViews();
            teamList.removeAllViews();
            pointBody.removeAllViews();

            titleLabel.setText(com.norrinor.core.R.string.tt_player);
            titleLabel.setVisibility(View.VISIBLE);

            tabLayout.setVisibility(View.GONE);

            String[] statKeys = new String[legend.length()];

            legendLabels = new String[legend.length()];
            legendTitles = new String[legend.length()];

            for (int i = 0; i < legend.length(); i++) {
                JSONObject legendObj = legend.getJSONObject(i);
                statKeys[i] = JsonTool.optString(legendObj, "id", "");

                String lbl = JsonTool.optString(legendObj, "initial", "-");

                if (lbl.isEmpty()) {
                    lbl = JsonTool.optString(legendObj, "eth", "-");
                }

                String legendTitle = JsonTool.optString(legendObj, "title", "");

                legendLabels[i] = lbl;
                legendTitles[i] = legendTitle;
                pointHeader.addView(createTippedCell(R.dimen.teamtable_row_height_head, R.dimen.teamtable_point_width, R.style.row_header, lbl, legendTitle));
            }

            JSONArray tableRows = JsonTool.optJSONArray(table, "Table");

            if (tableRows != null && tableRows.length() > 0) {
                tableMainLayout.setVisibility(View.VISIBLE);
                setPlaceholderVisible(false);

                for (int i = 0; i < tableRows.length(); i++) {

                    JSONObject row = tableRows.getJSONObject(i);

                    // These reads throw on a row without "player" or "team", which ends the whole
                    // remaining table through the caller's catch.
                    final JSONObject player = row.getJSONObject("player");
                    final Team team = new Team(row.getJSONObject("team"));

                    final LinearLayout teamRowHeader = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_player, null);

                    TextView position = (TextView) teamRowHeader.findViewById(com.norrinor.R.id.teamPosition);

                    ImageView badge = (ImageView) teamRowHeader.findViewById(com.norrinor.R.id.teamBadge);
                    TextView playerLabel = (TextView) teamRowHeader.findViewById(com.norrinor.R.id.playerLabel);
                    TextView teamLabel = (TextView) teamRowHeader.findViewById(com.norrinor.R.id.teamLabel);
                    LinearLayout touchLayer = (LinearLayout) teamRowHeader.findViewById(com.norrinor.R.id.touchLayer);

                    // Positions are the 1-based index in response order, e.g. the third row shows
                    // "3.".
                    position.setText((i + 1) + ".");
                    // Image loading is skipped when isAttached reports false.
                    if (badge != null && isAttached()) {
                        Glide.with(this).load(JsonTool.optString(player, "photourl", "")).into(badge);
                    }
                    playerLabel.setText(JsonTool.optString(player, "name", ""));

                    // For rounds flagged team_is_player the team line is hidden.
                    if (teamIsPlayer) {
                        teamLabel.setVisibility(View.GONE);
                    } else {
                        teamLabel.setText(team.getName());
                        teamLabel.setVisibility(View.VISIBLE);
                    }

                    // The id is read now so the click listener captures a plain int; the row is
                    // passed along for its team object.
                    int id = JsonTool.getInt(player, "id");
                    touchLayer.setOnClickListener(view -> openPlayerFragment(row, id, view));
                    teamList.addView(teamRowHeader);

                    JSONArray values = JsonTool.optJSONArray(row, "values");

                    LinearLayout pointColumn = (LinearLayout) rootView.findViewById(com.norrinor.R.id.pointColumn);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    // The width comes from this row's value count, capped at maxPointColumns, e.g.
                    // 5 values with the cap of 3 give three point cells; it is recomputed for each
                    // row, so the last row decides.
                    int statLength = values.length();
                    if (values.length() > maxPointColumns) {
                        statLength = maxPointColumns;
                    }
                    layoutParams.width = (activity.getResources().getDimensionPixelSize(R.dimen.teamtable_point_width)) * statLength;
                    pointColumn.setLayoutParams(layoutParams);

                    final LinearLayout pointRow = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_point, null);

                    LinearLayout pointRowLinear = (LinearLayout) pointRow.findViewById(com.norrinor.R.id.pointRowLinear);

                    for (int s = 0; s < values.length(); s++) {
                        pointRowLinear.addView(
                                createCell(R.dimen.teamtable_player_height_body, R.dimen.teamtable_point_width, R.style.row_body_team, JsonTool.getInt(values.getJSONObject(s), "value") + ""));
                    }

                    pointBody.addView(pointRow);
                }
            } else {
                tableMainLayout.setVisibility(View.GONE);
                setPlaceholderVisible(true);
            }
        }
    }

    /**
     * Logs this table as a screen view under the given name, e.g. "TableScore".
     */
    private void setScreenName(String name) {
        activity.firebaseAnalyticsHelper.trackScreenNamed(name, getClass());
    }

    /**
     * Converts the row's team JSON to the core Team model with Gson and pushes the tournament
     * player screen for the given player id into fragment_box. A row whose team cannot be read is
     * logged and no screen opens.
     */
    private void openPlayerFragment(JSONObject row, int id, View view) {

        try {
            Gson gson = new Gson();
            com.norrinor.core.models.Team playerTeam = gson.fromJson(row.getJSONObject("team").toString(), com.norrinor.core.models.Team.class);
            TPlayerFragment tPlayerFragment = new TPlayerFragmentBuilder(playerTeam, tournamentId).playerId(id).build();
            activity.pushFragment(tPlayerFragment, com.norrinor.R.id.fragment_box);
        } catch (JSONException e) {
            Log.e("Gson", e.getMessage(), e);
        }

    };

    /**
     * A cell without a tap description.
     */
    private TextView createCell(int rowHeight, int columnWidth, int style, String lbl) {
        return createTippedCell(rowHeight, columnWidth, style, lbl, null);
    }

    /**
     * Creates a fixed-size centered cell whose height and width are the pixel sizes of the given
     * dimension resources, styled with the given text appearance. Header and body cells share the
     * width resource, which keeps each header over its value column.
     */
    private TextView createTippedCell(int rowHeight, int columnWidth, int style, String lbl, final String tipLbl) {
        TextView point = new TextView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = activity.getResources().getDimensionPixelSize(rowHeight);
        layoutParams.width = activity.getResources().getDimensionPixelSize(columnWidth);

        point.setLayoutParams(layoutParams);

        point.setText(lbl + "");
        point.setGravity(Gravity.CENTER);
        point.setTextAppearance(activity, style);

        // Cells with a description show it as a toast when tapped
        if (tipLbl != null && !tipLbl.isEmpty()) {
            point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(activity, tipLbl, Toast.LENGTH_SHORT).show();
                }
            });
        }

        return point;
    }

    /**
     * Shows or hides the empty-table placeholder; when shown, it sets the image, hides the title
     * and sets the no-table description each time.
     */
    private void setPlaceholderVisible(boolean show) {
        RelativeLayout placeholderBox = (RelativeLayout) rootView.findViewById(R.id.placeholderBox);

        if (show) {

            ImageView placeholderImage = (ImageView) rootView.findViewById(R.id.placeholderImage);
            TextView placeholderTitle = (TextView) rootView.findViewById(com.norrinor.R.id.placeholderTitle);
            TextView placeholderDesc = (TextView) rootView.findViewById(R.id.placeholderDesc);

            if (isAttached()) {
                Glide.with(this).load(Integer.valueOf(com.norrinor.core.R.drawable.es_nomatchcont)).into(placeholderImage);
            }
            placeholderTitle.setVisibility(View.GONE);
            placeholderDesc.setText(com.norrinor.core.R.string.no_teamtable_tournament);

            placeholderBox.setVisibility(View.VISIBLE);
        } else {
            placeholderBox.setVisibility(View.GONE);
        }
    }

    /**
     * Only the table request shows the loader; the advertisement request runs without one.
     */
    @Override
    protected void onStart(Message msg_start) {
        if (getRequestTag().equals("REST_TEAMTABLE")) {
            activity.showLoader();
        }
    }

    /**
     * Handles both requests by tag. For REST_TEAMTABLE, the round flags are stored first because
     * fillHeaders, addTeamRow and the player path read them, then the table type picks the team
     * path or loadPlayerTable. The loader is hidden only when the response has a "round" object,
     * but the advertisement step runs either way. For REST_ADV_TEAMTABLE, the "ADV" object becomes
     * the cached adv and is attached to advBox.
     */
    @Override
    protected void onSuccess(Message msg_response) {
        String tag = getRequestTag();
        JSONObject response = getResponseJson();

        if (tag.equals("REST_TEAMTABLE")) {

            JSONObject round = JsonTool.optJSONObject(response, "round");
            if (round != null) {

                teamIsPlayer = JsonTool.optBoolean(round, "team_is_player");
                canTie = JsonTool.optBoolean(round, "can_tie");
                fieldFactor = JsonTool.optBoolean(round, "field_factor");
                singleRound = JsonTool.optBoolean(round, "single_round");

                String title = JsonTool.optString(round, "title", "");
                shareUrl = JsonTool.optString(round, "weburl", "");
                shareTitle = JsonTool.optString(round, "title", "");

                tournamentTitle = JsonTool.optString(round, "tournament_title", "");

                // The round title is shown as subtitle only when there is a choice of rounds, and
                // cleared otherwise so a subtitle from an earlier load does not stay.
                if (roundIds != null && roundIds.length > 1 && !title.isEmpty()) {
                    activity.getSupportActionBar().setSubtitle(title);
                } else {
                    activity.getSupportActionBar().setSubtitle("");
                }

                if (tableType.equals("teamtable")) {
                    JSONArray teamTable = JsonTool.optJSONArray(round, "teamtable");
                    if (teamTable != null) {
                        try {
                            // Field points count as present when the first row has an "fp" value;
                            // e.g. a first row with "fp": 2 keeps the fp column, while an empty
                            // table or a first row without it drops it.
                            hasFieldPoints = teamTable.length() > 0 && JsonTool.optInt(teamTable.getJSONObject(0), "fp", -1) != -1;
                            // Stored before refreshTable reads it and kept for later tab switches.
                            teamTableRows = teamTable;

                            JSONArray legendArray = JsonTool.optJSONArray(round, "legend");
                            // A missing legend becomes an empty array, so each column falls back
                            // to the built-in labels.
                            if (legendArray == null) {
                                legendArray = new JSONArray();
                            }
                            JSONObject[] legendRows = new JSONObject[legendArray.length()];
                            for (int i = 0; i < legendArray.length(); i++) {
                                legendRows[i] = legendArray.getJSONObject(i);
                            }

                            // Headers must be built first, since fillHeaders sets activeStatKeys,
                            // which addTeamRow reads.
                            fillHeaders(legendRows);

                            refreshTable();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        loadPlayerTable(round);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                activity.hideLoader();
            }
            loadAdvIfNeeded();

        } else if (tag.equals("REST_ADV_TEAMTABLE")) {

            JSONObject adv = JsonTool.optJSONObject(response, "ADV");

            if (adv != null) {
                try {
                    this.adv = new Adv(adv);
                    this.adv.setPlacementId(fbBannerId, amBannerId);
                    this.adv.attachTo(this, advBox);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests an advertisement at most once per fragment instance while adv is null; once one has
     * arrived, later table loads reattach it to advBox. Does nothing when advertising is disabled
     * on the activity.
     */
    private void loadAdvIfNeeded() {
        if (activity.advEnabled) {
            if (adv == null) {
                get(activity.getString(R.string.ep_adv), "REST_ADV_TEAMTABLE", commonParams);
            } else {
                adv.attachTo(this, advBox);
            }
        }

    }

    /**
     * Chooses the visible statistic keys and builds the header cells for the team table. Each
     * label comes from the response legend entry with the same id, else from the table_label and
     * teamtable_titles resource arrays at the same position, so those arrays must follow the order
     * of defaultStatKeys. The tie column is skipped when the round cannot tie, and the tabs are
     * shown only for rounds with field_factor.
     */
    private void fillHeaders(JSONObject[] legend) throws JSONException {
        // Without field points the trailing "fp" column is dropped
        if (hasFieldPoints) {
            activeStatKeys = defaultStatKeys;
        } else {
            activeStatKeys = Arrays.copyOf(defaultStatKeys, defaultStatKeys.length - 1);
        }

        pointHeader.removeAllViews();

        titleLabel.setText(teamIsPlayer ? com.norrinor.core.R.string.tt_player : com.norrinor.core.R.string.tt_team);
        titleLabel.setVisibility(View.VISIBLE);

        tabLayout.setVisibility(fieldFactor ? View.VISIBLE : View.GONE);

        String[] labels = activity.getResources().getStringArray(R.array.table_label);
        String[] titles = activity.getResources().getStringArray(R.array.teamtable_titles);
        if (!hasFieldPoints) {
            labels = Arrays.copyOf(labels, labels.length - 1);
            titles = Arrays.copyOf(titles, titles.length - 1);
        }
        // Non-whitelabel builds hide the last column
        int discount = activity.isWhitelabel ? 0 : 1;

        // E.g. with field points and 9 labels a non-whitelabel build loops over 8 and leaves out
        // "fp"; without field points 8 keys remain and the loop over 7 leaves out "diff_tot".
        legendLabels = new String[labels.length - discount];
        legendTitles = new String[labels.length - discount];

        int statLength = 0;

        for (int i = 0; i < labels.length - discount; i++) {

            // Empty branch: the tie column is skipped here just as in addTeamRow, so header and
            // body columns stay aligned; its legend slots remain null.
            if (!canTie && activeStatKeys[i].equals("t")) {
            } else {
                statLength++;

                // A legend entry that lacks "label" or "name" throws here and stops the team table
                // load in onSuccess.
                JSONObject legendRow = findRowById(activeStatKeys[i], legend);

                if (legendRow != null) {
                    legendLabels[i] = legendRow.getString("label");
                    legendTitles[i] = legendRow.getString("name");
                } else {
                    legendLabels[i] = labels[i];
                    legendTitles[i] = titles[i];
                }

                pointHeader
                        .addView(createTippedCell(R.dimen.teamtable_row_height_head, R.dimen.teamtable_point_width, R.style.row_header, legendLabels[i], legendTitles[i]));
            }
        }

        LinearLayout pointColumn = (LinearLayout) rootView.findViewById(com.norrinor.R.id.pointColumn);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Only shown columns are counted, e.g. 7 shown columns with the cap of 3 give a width of
        // three point cells.
        if (statLength > maxPointColumns) {
            statLength = maxPointColumns;
        }
        layoutParams.width = (activity.getResources().getDimensionPixelSize(R.dimen.teamtable_point_width)) * statLength;
        pointColumn.setLayoutParams(layoutParams);

    }

    /**
     * Appends one team row: position, badge and name to teamList, and one cell per active
     * statistic key to pointBody, in the column order and with the skips used by fillHeaders.
     * Missing values show "-".
     */
    private void addTeamRow(int index) throws JSONException {
        JSONObject row = teamTableRows.getJSONObject(index);

        LinearLayout teamRowHeader = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_team, null);

        TextView position = (TextView) teamRowHeader.findViewById(com.norrinor.R.id.teamPosition);

        ImageView badge = (ImageView) teamRowHeader.findViewById(com.norrinor.R.id.teamBadge);
        TextView teamLbl = (TextView) teamRowHeader.findViewById(com.norrinor.R.id.teamLabel);
        LinearLayout touchLayer = (LinearLayout) teamRowHeader.findViewById(com.norrinor.R.id.touchLayer);

        position.setText((index + 1) + ".");
        if (badge != null && isAttached()) {
            Glide.with(this).load(JsonTool.optString(row.getJSONObject("team"), "badgeimg", "")).into(badge);
        }
        teamLbl.setText(JsonTool.optString(row.getJSONObject("team"), "name", ""));

        // Tapping the row opens the team screen for this row.
        touchLayer.setOnClickListener(view -> openTeamFragment(row, view));
        teamList.addView(teamRowHeader);

        final LinearLayout pointRow = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_point, null);

        LinearLayout pointRowLinear = (LinearLayout) pointRow.findViewById(com.norrinor.R.id.pointRowLinear);
        // Same column count rule as fillHeaders, so body rows and header have equal numbers of
        // cells.
        int discount = activity.isWhitelabel ? 0 : 1;

        for (int i = 0; i < activeStatKeys.length - discount; i++) {
            if (!canTie && activeStatKeys[i].equals("t")) {
            } else {
                // Home/away values are stored under the key with the side suffix
                String valueKey = activeStatKeys[i];
                // E.g. on the home tab "gf" reads "gfH" and on the total tab "gf" reads "gf",
                // while the goal difference on the away tab reads "diff_A" instead of "diff_totA".
                if (activeStatKeys[i].equals("diff_tot") && !teamSide.equals(allTag)) {
                    valueKey = "diff_" + teamSide;
                } else {
                    valueKey = activeStatKeys[i] + teamSide;
                }

                String allValue = JsonTool.optString(row, valueKey, "-");
                pointRowLinear.addView(createCell(R.dimen.teamtable_row_height_body, R.dimen.teamtable_point_width, R.style.row_body_team, allValue));
            }
        }

        pointBody.addView(pointRow);
    }

    /**
     * Pushes the tournament team screen for the row's team id, passing the tournament title from
     * the last response and the team_is_player flag. If the team or its id cannot be read, the
     * error is logged and no screen is pushed.
     */
    private void openTeamFragment(JSONObject row, View v) {

        TournamentTeamFragment tournamentTeamFragment = null;
        try {
            int teamId = JsonTool.getInt(row.getJSONObject("team"), "id");

            tournamentTeamFragment = new TournamentTeamFragmentBuilder(tournamentId, tournamentTitle).setTeamIsPlayer(teamIsPlayer).setTeamId(teamId).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (tournamentTeamFragment != null) {
            activity.pushFragment(tournamentTeamFragment, com.norrinor.R.id.fragment_box);
        }
    }

    /**
     * Hides the loader for any failed request; the current table and placeholder stay as they
     * were.
     */
    @Override
    protected void onError(Message msg_response) {
        activity.hideLoader();
    }

    /**
     * Mirrors a scroll of one column onto the other so the names and their statistics stay on the
     * same rows.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (scrollView == teamScroll) {
            pointScroll.scrollTo(x, y);
        } else if (scrollView == pointScroll) {
            teamScroll.scrollTo(x, y);
        }
    }

    /**
     * Maps the selected tab to a side suffix by comparing its text with the button strings, not by
     * its tag, then rebuilds the body rows from the stored response without a new request; headers
     * are unchanged.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getText().equals(getString(com.norrinor.core.R.string.tt_btn_home))) {
            teamSide = homeTag;
        } else if (tab.getText().equals(getString(com.norrinor.core.R.string.tt_btn_away))) {
            teamSide = awayTag;
        } else {
            teamSide = allTag;
        }
        refreshTable();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
