/*
 * Robolectric tests that drive the app's team and player screens and check what they show against
 * the data held in the inherited test backend. Each test first reaches a screen through private
 * helpers: fromDrawer launches whatever activity a home-drawer tap starts, search builds on it to
 * find a team by name, and standings and fromStandings open the Summer Cup table and its first
 * row. Assertions then read views, wait on RecyclerView counts, and for follows check the
 * backend's followers arrays. tab and list find a screen's child fragments and their lists once
 * views exist, so they run after the screen is shown.
 */
package com.norrinor.teams;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.VideoPlayerActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.fragment.TeamTableFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.search.SearchFragment;
import com.norrinor.ui.team.TeamCareerFragment;
import com.norrinor.ui.team.media.TeamMediaFragment;
import com.norrinor.ui.team.player.TeamPlayerFragment;
import com.norrinor.ui.team.stat.TeamStatFragment;
import com.norrinor.ui.team.tournament.TeamTournamentFragment;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.teamList.TeamListFragment;
import com.norrinor.tournament.TournamentScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Teams and players: in a tournament, over their careers, and their videos. */
public class TeamsTest extends TournamentScreenTest {
    /**
     * Reaches the player career through the drawer and checks profile, statistics and the mixed
     * career list, whose row 0 carries a team name and row 1 a tournament; tapping that tournament
     * row must open the tournament home.
     */
    @Test
    public void myCareerFromTheDrawerShowsProfileStatisticsCareerAndCountry() throws Exception {
        FragmentActivity activity = fromDrawer(-10400L);
        View career = shown(activity, PlayerCareerFragment.class).getView();
        waitUntil("the country", () -> "Italy".equals(text(career, R.id.player_nationality_value)));
        assertEquals("Anna", title(career));
        // The value holds two parts joined by a slash; index 1 is the part after the first slash,
        // and a text without a slash would throw ArrayIndexOutOfBoundsException.
        assertEquals("Female", text(career, R.id.player_age_sex_value).split("/")[1]);
        waitUntil("the statistics", () -> "Goals".equals(text(career, R.id.player_first_stat_label)));
        assertEquals("4", text(career, R.id.player_first_stat_value));
        assertEquals("Matches", text(career, R.id.player_secondary_stat_label));
        assertEquals("2", text(career, R.id.player_secondary_stat_value));
        RecyclerView list = career.findViewById(R.id.recyclerview);
        waitUntil("the career", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Ostia Sharks", text(row(list, 0), R.id.team_name));
        assertEquals("Ostia Summer Cup 2026", text(row(list, 1), R.id.tournament_name));
        row(list, 1).performClick();
        shown(activity, TournamentHomeFragment.BtnFragment.class);
    }

    /**
     * Opens the Lido Dolphins through search, then checks seasons, statistics, a follow round trip
     * kept in the backend, and the players tab.
     */
    @Test
    public void aTeamFoundBySearchShowsItsCareerAndItsFollowIsKept() throws Exception {
        FragmentActivity activity = search("dolph");
        TeamCareerFragment team = shown(activity, TeamCareerFragment.class);
        waitUntil("the team", () -> "Lido Dolphins".equals(text(team.getView(), R.id.team_name)));
        assertEquals("2009", text(team.getView(), R.id.team_founded_value));

        RecyclerView seasons = list(tab(team, TeamTournamentFragment.class));
        waitUntil("the seasons", () -> seasons.getAdapter().getItemCount() == 5);
        // Row 4 is the last of the five season rows and must show the won medal.
        assertEquals("Ostia Youth Trophy 2025", text(row(seasons, 4), R.id.tournament_name));
        assertEquals(View.VISIBLE, row(seasons, 4).findViewById(R.id.tournament_won_medal).getVisibility());
        // A tap on a section header (the season, the players) changes nothing.
        row(seasons, 0).performClick();
        // Running the main looper's pending tasks lets any fragment transaction posted by the tap
        // happen, so the next assertion proves the tap replaced nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(team, shown(activity, Fragment.class));
        RecyclerView stats = tab(team, TeamStatFragment.class).getView().findViewById(R.id.tteam_stat_recyclerview);
        waitUntil("the statistics", () -> stats.getAdapter().getItemCount() == 5);
        assertEquals("4", text(row(stats, 0), R.id.stat_value));

        // Follow, then unfollow: the backend keeps it for the user.
        JsonArray followers = item("teams", 2).getAsJsonArray("followers");
        // followers was read once before this tap, so the waits below see the change only if the
        // backend changes that same JsonArray object.
        team.getView().findViewById(R.id.team_follow_btn).performClick();
        waitUntil("the follow kept", () -> followers.contains(new JsonPrimitive(1)));
        // Waiting for the progress wheel to go away keeps the second tap from landing while the
        // follow request is still running.
        waitUntil("the follow shown", () -> team.getView().findViewById(R.id.team_follow_progress).getVisibility() != View.VISIBLE);
        team.getView().findViewById(R.id.team_follow_btn).performClick();
        waitUntil("the unfollow kept", () -> !followers.contains(new JsonPrimitive(1)));

        // A player of the team opens the player's career.
        RecyclerView players = list(tab(team, TeamPlayerFragment.class));
        waitUntil("the players", () -> players.getAdapter().getItemCount() == 4);
        // Row 0 is a header, like the season header above, so the tap must leave the team screen
        // in place.
        row(players, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(team, shown(activity, Fragment.class));
        // Row 1 is a player, and its tap replaces the team screen with that player's career.
        row(players, 1).performClick();
        View career = shown(activity, PlayerCareerFragment.class).getView();
        waitUntil("the player's career", () -> "Simone".equals(title(career)));
    }

    /**
     * Media row 1 is an external link that must leave the app through ACTION_VIEW; row 0 is an mp4
     * that must start the in-app player with the URL in the video_url extra.
     */
    @Test
    public void anMp4OpensTheVideoPlayerAndAVideoLinkOpensOutside() throws Exception {
        FragmentActivity activity = search("sharks");
        TeamCareerFragment team = shown(activity, TeamCareerFragment.class);
        RecyclerView media = list(tab(team, TeamMediaFragment.class));
        waitUntil("the media", () -> media.getAdapter().getItemCount() >= 3);
        row(media, 1).performClick();
        Intent link = nextStarted("the video link");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8765/watch/sharks-dolphins", link.getDataString());
        row(media, 0).performClick();
        Intent video = nextStarted("the video player");
        assertEquals("http://127.0.0.1:8765/media/video-1.mp4", video.getStringExtra("video_url"));
        // The intent recorded above is not run by Robolectric on its own, so it is launched here
        // to check the player actually plays the same URL.
        VideoPlayerActivity player = launch(video);
        EMVideoView view = player.findViewById(R.id.video_play_activity_video_view);
        waitUntilLater("the video playing", view::isPlaying);
        assertEquals("http://127.0.0.1:8765/media/video-1.mp4", view.getVideoUri().toString());
    }

    /**
     * Opens the Sharks from the standings and checks the three tournament tabs, statistics, media,
     * an unfollow then follow, and the career button.
     */
    @Test
    public void aTeamInATournamentShowsItsTabsFollowsAndOpensItsCareer() throws Exception {
        TournamentTeamFragment team = shown(fromStandings(), TournamentTeamFragment.class);
        View screen = team.getView();
        waitUntil("the team", () -> "Ostia Sharks".equals(text(screen, R.id.team_name)));
        assertEquals("Ostia Summer Cup 2026", text(screen, R.id.team_tournament_name));
        // A team inside a tournament has three tabs; its career screen, checked below, has four.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView stats = tab(team, TeamStatFragment.class).getView().findViewById(R.id.tteam_stat_recyclerview);
        waitUntil("the statistics", () -> stats.getAdapter().getItemCount() == 5);
        // Statistic rows are checked by position: row 1 must read 1 and row 3 must read 5.
        assertEquals("1", text(row(stats, 1), R.id.stat_value));
        assertEquals("5", text(row(stats, 3), R.id.stat_value));
        RecyclerView media = list(tab(team, TeamMediaFragment.class));
        waitUntil("the media", () -> media.getAdapter().getItemCount() >= 2);

        // Anna follows the Sharks: unfollow, then follow again.
        JsonArray followers = item("teams", 1).getAsJsonArray("followers");
        screen.findViewById(R.id.team_follow_btn).performClick();
        waitUntil("the unfollow kept", () -> !followers.contains(new JsonPrimitive(1)));
        waitUntil("the unfollow shown", () -> screen.findViewById(R.id.team_follow_progress).getVisibility() != View.VISIBLE);
        screen.findViewById(R.id.team_follow_btn).performClick();
        waitUntil("the follow kept", () -> followers.contains(new JsonPrimitive(1)));
        waitUntil("the follow shown", () -> screen.findViewById(R.id.team_follow_progress).getVisibility() != View.VISIBLE);

        screen.findViewById(R.id.career_btn).performClick();
        TeamCareerFragment career = shown((FragmentActivity) team.getActivity(), TeamCareerFragment.class);
        assertEquals(4, ((ViewPager) career.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /**
     * Removes the Sharks from the backend data before their row is tapped, so loading the team
     * fails; the screen must show the error toast and not leave the follow wheel spinning.
     */
    @Test
    public void aTeamThatCannotBeLoadedShowsAnErrorAndStopsTheFollowWheel() throws Exception {
        FragmentActivity activity = standings();
        // The Sharks are gone from the backend by the time their row is tapped.
        backend.data.getAsJsonArray("teams").remove(item("teams", 1));
        // findViewById returns the first matching descendant, so this taps the touch layer of the
        // table's first row, the Sharks.
        activity.findViewById(R.id.teamList).findViewById(R.id.touchLayer).performClick();
        View screen = shown(activity, TournamentTeamFragment.class).getView();
        waitUntil("the error", () -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.team_follow_progress).getVisibility());
    }

    /**
     * A single player entered in a round is shown on the team screen: no follow button, two tabs
     * instead of three, and the career button opens the player's career rather than a team's.
     */
    @Test
    public void aPlayerEnteredAsATeamShowsStatsAndMediaAndOpensThePlayerCareer() throws Exception {
        // Anna is entered in the Summer Cup's finals on her own: the teams list's second round.
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "teams");
        TeamListFragment teams = shown(activity, TeamListFragment.class);
        ViewPager rounds = teams.getView().findViewById(R.id.viewpager);
        // The adapter is set only after the rounds load, so it is tested for null before its count
        // is read.
        waitUntil("the rounds", () -> rounds.getAdapter() != null && rounds.getAdapter().getCount() == 2);
        rounds.setCurrentItem(1);
        // Round pages are child fragments told apart by their groupId argument; the page for group
        // 12 may not exist yet, in which case the supplier yields null.
        RecyclerView entrants = list(() -> teams.getChildFragmentManager().getFragments().stream()
                .filter(page -> page.getArguments().getInt("groupId") == 12).findFirst().orElse(null), R.id.contentView, 1);
        row(entrants, 0).findViewById(R.id.touchLayer).performClick();
        TournamentTeamFragment team = shown(activity, TournamentTeamFragment.class);
        View screen = team.getView();
        waitUntil("the player as a team", () -> "Anna Rossi".equals(text(screen, R.id.team_name)));
        assertEquals(View.GONE, screen.findViewById(R.id.team_follow_btn).getVisibility());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView stats = tab(team, TeamStatFragment.class).getView().findViewById(R.id.tteam_stat_recyclerview);
        waitUntil("the statistics", () -> stats.getAdapter().getItemCount() == 4);
        assertEquals("3", text(row(stats, 0), R.id.stat_value));
        RecyclerView media = list(tab(team, TeamMediaFragment.class));
        waitUntil("the media", () -> media.getAdapter().getItemCount() >= 1);
        screen.findViewById(R.id.career_btn).performClick();
        View career = shown((FragmentActivity) team.getActivity(), PlayerCareerFragment.class).getView();
        waitUntil("the player's career", () -> "Anna".equals(title(career)));
    }

    /**
     * Taps Anna, row 1 of the Sharks' players, and checks the tournament player screen, its
     * statistics tab and the link to her career.
     */
    @Test
    public void aPlayerOfTheTeamInTheTournamentShowsItsStatisticsAndOpensItsCareer() throws Exception {
        TournamentTeamFragment team = shown(fromStandings(), TournamentTeamFragment.class);
        RecyclerView players = list(tab(team, TeamPlayerFragment.class));
        waitUntil("the players", () -> players.getAdapter().getItemCount() == 4);
        assertEquals("Anna", text(row(players, 1), R.id.player_name));
        row(players, 1).performClick();
        TPlayerFragment player = shown((FragmentActivity) team.getActivity(), TPlayerFragment.class);
        View screen = player.getView();
        waitUntil("the highlighted statistic", () -> "3".equals(text(screen, R.id.tplayer_highlighted_stat_value_textview)));
        assertEquals("Goals", text(screen, R.id.tplayer_highlighted_stat_label_textview));
        waitUntil("the player's team", () -> "Ostia Sharks".equals(text(screen, R.id.tplayer_team_name)));
        assertEquals("Forward", text(screen, R.id.tplayer_role_textview));
        assertEquals("8", text(screen, R.id.tplayer_number));
        RecyclerView stats = tab(player, TeamStatFragment.class).getView().findViewById(R.id.tteam_stat_recyclerview);
        // No wait here: the count is read right after tab has returned the statistics tab with a
        // view.
        assertEquals(3, stats.getAdapter().getItemCount());
        screen.findViewById(R.id.tplayer_career_textview).performClick();
        View career = shown((FragmentActivity) team.getActivity(), PlayerCareerFragment.class).getView();
        waitUntil("the player's career", () -> "Italy".equals(text(career, R.id.player_nationality_value)));
    }

    /** Taps the drawer entry of the home screen (My career comes with the organization's info) and starts its screen. */
    private FragmentActivity fromDrawer(long identifier) throws Exception {
        HomeActivity home = home();
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        // The drawer is tapped again on each check until an activity start is recorded;
        // getNextStartedActivity removes the intent it returns, so the next call sees only later
        // starts.
        waitUntil("the drawer's screen", () -> {
            drawer(home, identifier);
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        // Robolectric records a started activity without running it, so the recorded intent is
        // launched here.
        return launch(next[0]);
    }

    /** The Sharks, opened by their row in the standings of the Summer Cup. */
    private FragmentActivity fromStandings() throws Exception {
        // Taps the first row's touch layer, which is the Sharks because findViewById returns the
        // first match.
        FragmentActivity activity = standings();
        activity.findViewById(R.id.teamList).findViewById(R.id.touchLayer).performClick();
        return activity;
    }

    /** The Summer Cup's standings, shown. */
    private FragmentActivity standings() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        tap(activity, "teamtable");
        View table = shown(activity, TeamTableFragment.class).getView();
        // The table has four rows once loaded; a lower count means the standings are still
        // arriving.
        waitUntil("the standings", () -> table.<ViewGroup>findViewById(R.id.teamList).getChildCount() == 4);
        return activity;
    }

    /** The drawer's search: the team found by name, tapped. */
    private FragmentActivity search(String name) throws Exception {
        FragmentActivity activity = fromDrawer(-10200L);
        SearchFragment search = shown(activity, SearchFragment.class);
        ((ViewPager) search.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        Fragment teams = search.pagerAdapter.getItem(2);
        // The teams page has no view until the pager builds it after the page change.
        waitUntilLater("the teams' tab", () -> teams.getView() != null);
        EditText input = search.getView().findViewById(R.id.search_input);
        input.setText(name);
        // Sends the keyboard's search action, which starts the search on the typed name.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the team found", () -> list(teams).getAdapter().getItemCount() > 0);
        // The first result is tapped, so the name given must match the wanted team first.
        row(list(teams), 0).performClick();
        return activity;
    }

    /**
     * Waits until a child fragment of the given type has a view and returns it; with several
     * matches the loop keeps the last one seen. The cast holds because only instances of type are
     * stored.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(Fragment screen, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitUntilLater(type.getSimpleName(), () -> {
            for (Fragment f : screen.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return (T) found[0];
    }

    /**
     * The tab's list has the id contentView; the tab must already have a view, as tab guarantees,
     * or getView returns null and this throws.
     */
    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.contentView);
    }

    /**
     * String.valueOf turns the toolbar title into a String, giving "null" when no title is set.
     */
    private static String title(View screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }
}
