/*
 * Robolectric tests that open the Summer Cup's tournament home, tap one of its buttons and check
 * the screen that appears against the local backend's data. They cover news, the rules and page
 * HTML, standings with their home and away tabs and legend, top scorers, the calendar with its
 * house ad, the teams list and the documents. Most tests end by clicking a row and checking the id
 * argument of the detail fragment it opens. One test edits the backend's match data in place and
 * reopens the standings to see them recomputed. The teams and points helpers read the table's
 * rows, so each assertion compares the displayed strings.
 */
package com.norrinor.tournament;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.CalendarFragment;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.fragment.TeamTableFragment;
import com.norrinor.fragment.WebFragment;
import com.norrinor.stream.page.StreamPageFragment;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.teamList.TeamListFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens the Summer Cup's buttons open. */
public class TournamentButtonsTest extends TournamentScreenTest {

    @Test
    public void newsShowsTheTournamentsNewsAndPhotosItsGalleries() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "news");
        RecyclerView news = rows(shown(activity, StreamPageFragment.class));
        assertEquals("Sharks win the opening match", text(row(news, 0), com.norrinor.beachsoccerostia.R.id.title));
        assertEquals("Summer Cup: the fixtures are out", text(row(news, 1), com.norrinor.beachsoccerostia.R.id.title));

        // Pops the news screen off the tournament home's child back stack, so the photos button is
        // tapped from the home again.
        home(activity).getChildFragmentManager().popBackStackImmediate();
        tap(activity, "photos");
        // Photos open no fragment: they start an intent whose deep link names the entity and its
        // id.
        assertEquals("com.norrinor.beachsoccerostia://gallerylist?entity=tournament&id=1", nextStarted("the galleries").getDataString());
    }

    @Test
    public void rulesAndThePageShowTheirHtml() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "rules");
        WebView rules = shown(activity, WebFragment.class).getView().findViewById(R.id.webview);
        // The web view is filled only once the data has arrived, so the test waits until the
        // shadow has recorded a loadDataWithBaseURL call before comparing it with the rules of
        // tournament 1.
        waitUntil("the rules", () -> shadowOf(rules).getLastLoadDataWithBaseURL() != null);
        assertEquals(item("tournaments", 1).get("rules").getAsString(), shadowOf(rules).getLastLoadDataWithBaseURL().data);

        home(activity).getChildFragmentManager().popBackStackImmediate();
        tap(activity, "page");
        WebView page = shown(activity, WebFragment.class).getView().findViewById(R.id.webview);
        waitUntil("the page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The page's HTML comes from the tournament_pages item, not from the tournament itself.
        assertEquals(item("tournament_pages", 1).get("page_html").getAsString(), shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void standingsFollowTheResultsAtHomeAndAwayAndARowOpensTheTeam() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "teamtable");
        TeamTableFragment table = shown(activity, TeamTableFragment.class);
        waitUntil("the standings", () -> table.getView().<ViewGroup>findViewById(R.id.teamList).getChildCount() == 4);
        assertEquals(List.of("Ostia Sharks", "Lido Dolphins", "Castel Fusano Waves", "Fiumicino Pirates"), teams(table));
        // The Sharks won the opening match 5-3, which gives 3 points, 1 played, 1 won, 0 lost, 5
        // scored, 3 conceded and a difference of 2.
        assertEquals(List.of("3", "1", "1", "0", "5", "3", "2"), points(table, 0));

        // The Dolphins played both their matches away.
        TabLayout sides = table.getView().findViewById(R.id.sliding_tabs);
        // Tab 1 counts only home matches, so the row checked here, taken as the Dolphins, is all
        // zeros.
        sides.getTabAt(1).select();
        assertEquals(List.of("0", "0", "0", "0", "0", "0", "0"), points(table, 1));
        // Tab 2 counts only away matches and gives the Dolphins' full record: one win for 3
        // points, one loss, 7 scored and 6 conceded, a difference of 1.
        sides.getTabAt(2).select();
        assertEquals(List.of("3", "2", "1", "1", "7", "6", "1"), points(table, 1));

        table.onOptionsItemSelected(new RoboMenuItem(R.id.legend));
        waitUntilLater("the legend", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The legend's label lists the seven abbreviations in the same order that points() reads
        // the cells.
        assertEquals("Pts:\nP:\nW:\nL:\nGF:\nGA:\nGD:", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lbl));

        // findViewById returns the first touch layer in the list, which is the top row, so the
        // Sharks with team id 1 open.
        table.getView().findViewById(R.id.teamList).findViewById(R.id.touchLayer).performClick();
        assertEquals(1, shown(activity, TournamentTeamFragment.class).getArguments().getInt("teamId"));
    }

    @Test
    public void aChangedResultChangesTheStandings() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "teamtable");
        TeamTableFragment table = shown(activity, TeamTableFragment.class);
        waitUntil("the standings", () -> teams(table).size() == 4);
        assertEquals("Ostia Sharks", teams(table).get(0));

        // The referee corrects the opening match: the Dolphins won it 5-3.
        item("matches", 1).addProperty("score_a", 3);
        item("matches", 1).addProperty("score_b", 5);
        // A new TeamTableFragment is opened so its rows come from the edited data and not from the
        // first table's views.
        home(activity).getChildFragmentManager().popBackStackImmediate();
        tap(activity, "teamtable");
        TeamTableFragment again = shown(activity, TeamTableFragment.class);
        waitUntil("the new standings", () -> teams(again).size() == 4);
        assertEquals(List.of("Lido Dolphins", "Castel Fusano Waves", "Ostia Sharks", "Fiumicino Pirates"), teams(again));
        // The Dolphins' 3-5 loss becomes a 5-3 win: goals scored go from 7 to 9 and conceded from
        // 6 to 4, and two wins make 6 points with a difference of 5.
        assertEquals(List.of("6", "2", "2", "0", "9", "4", "5"), points(again, 0));
    }

    @Test
    public void topScorersOfAllRoundsRankThePlayersAndARowOpensThePlayer() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "score");
        choose(0);
        TeamTableFragment table = shown(activity, TeamTableFragment.class);
        waitUntil("the scorers", () -> table.getView().<ViewGroup>findViewById(R.id.teamList).getChildCount() > 0);
        View first = table.getView().<ViewGroup>findViewById(R.id.teamList).getChildAt(0);
        assertEquals("Simone Russo", text(first, R.id.playerLabel));
        assertEquals("Lido Dolphins", text(first, R.id.teamLabel));
        // The scorers' table has a single figure per row, that player's goals.
        assertEquals(List.of("4"), points(table, 0));
        first.findViewById(R.id.touchLayer).performClick();
        assertEquals(3, shown(activity, TPlayerFragment.class).getArguments().getInt("playerId"));
    }

    @Test
    public void theCalendarOpensOnTheLastDayPlayedItsHouseAdCountsItsClickAndAMatchOpens() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "calendar");
        choose(0);
        CalendarFragment calendar = shown(activity, CalendarFragment.class);
        android.widget.LinearLayout ads = calendar.getView().findViewById(R.id.advBox);
        waitUntil("the house ad", () -> ads.getChildCount() == 1);
        ads.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:8765/adv/1", nextStarted("the advertiser's site").getDataString());
        // The click is also reported to the backend, which records it under adv_clicks keyed by
        // the ad's id, so the test waits for that key.
        waitUntil("the click counted", () -> backend.data.has("adv_clicks") && backend.data.getAsJsonObject("adv_clicks").has("1"));
        ViewPager days = calendar.getView().findViewById(R.id.viewpager);
        waitUntil("the days", () -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
        assertEquals("Matchday 1", String.valueOf(days.getAdapter().getPageTitle(0)));
        // The pager opens on the second of its three days rather than the first.
        assertEquals(1, days.getCurrentItem());
        Fragment day = ((android.support.v4.app.FragmentStatePagerAdapter) days.getAdapter()).getItem(1);
        RecyclerView matches = list(() -> day, com.norrinor.stream.R.id.recyclerView, 2);
        assertEquals("Ostia Sharks", text(row(matches, 0), R.id.teamAText));
        row(matches, 0).findViewById(R.id.touchLayer).performClick();
        assertEquals(1, shown(activity, MatchFragment.class).getArguments().getInt("MATCH_ID"));
    }

    @Test
    public void teamsListTheRoundsTeamsAndOneOpens() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "teams");
        TeamListFragment teams = shown(activity, TeamListFragment.class);
        ViewPager groups = teams.getView().findViewById(R.id.viewpager);
        waitUntil("the groups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertEquals("Group A", String.valueOf(groups.getAdapter().getPageTitle(0)));
        // The supplier returns null while the teams screen has no child fragment yet, so the first
        // group's page is looked up again until it exists.
        RecyclerView list = list(() -> teams.getChildFragmentManager().getFragments().isEmpty() ? null : teams.getChildFragmentManager().getFragments().get(0), R.id.contentView, 4);
        assertEquals("Lido Dolphins", text(row(list, 1), R.id.playerTitle));
        row(list, 1).findViewById(R.id.touchLayer).performClick();
        // Row 1 of Group A is the Dolphins, so the team screen opens with team id 2.
        assertEquals(2, shown(activity, TournamentTeamFragment.class).getArguments().getInt("teamId"));
    }

    @Test
    public void statementsAndFormsListTheDocumentsAndATapOpensOne() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "form");
        RecyclerView forms = shown(activity, TournamentDocumentFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil("the forms", () -> forms.getAdapter().getItemCount() == 1);
        assertEquals("Team registration form", text(row(forms, 0), R.id.title));
        row(forms, 0).performClick();
        Intent chooser = nextStarted("the document's viewer");
        // Tapping a document starts a chooser whose wrapped intent carries the PDF's URL on the
        // backend.
        assertEquals("http://127.0.0.1:8765/media/form-1.pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    /**
     * Reads each row's team label in child order, so the list matches the ranking as it is
     * displayed.
     */
    private static List<String> teams(TeamTableFragment table) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = table.getView().findViewById(R.id.teamList);
        for (int i = 0; i < rows.getChildCount(); i++) names.add(text(rows.getChildAt(i), R.id.teamLabel));
        return names;
    }

    /** The figures of the row: points, played, won, lost (no ties in beach soccer), goals scored, conceded, difference. */
    private static List<String> points(TeamTableFragment table, int row) {
        List<String> points = new ArrayList<>();
        // The figures are kept in pointBody, a view separate from teamList, so a standings row and
        // its figures are matched by the same index.
        ViewGroup cells = ((ViewGroup) table.getView().<ViewGroup>findViewById(R.id.pointBody).getChildAt(row)).findViewById(R.id.pointRowLinear);
        for (int i = 0; i < cells.getChildCount(); i++) points.add(((TextView) cells.getChildAt(i)).getText().toString());
        return points;
    }
}
