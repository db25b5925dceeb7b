package com.norrinor.teams;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.VideoPlayerActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.search.SearchFragment;
import com.norrinor.ui.team.TeamCareerFragment;
import com.norrinor.ui.team.TeamCareerFragmentBuilder;
import com.norrinor.ui.team.media.TeamMediaFragment;
import com.norrinor.ui.team.player.TeamPlayerFragment;
import com.norrinor.ui.team.stat.TeamStatFragment;
import com.norrinor.ui.team.tournament.TeamTournamentFragment;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder;
import com.norrinor.stream.SignedInTest;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** Teams and players: in a tournament, over their careers, and their videos (J36-J40). */
public class TeamsTest extends SignedInTest {
    private static final int BOX = R.id.fragment_box;

    @Test
    public void myCareerFromTheDrawerShowsProfileStatisticsCareerAndCountry() throws Exception {
        FragmentActivity activity = fromDrawer(-10400L);
        View career = shown(activity, PlayerCareerFragment.class).getView();
        waitUntil("the country", () -> "Italy".equals(text(career, R.id.player_nationality_value)));
        assertEquals("Anna", title(career));
        assertEquals("Female", text(career, R.id.player_age_sex_value).split("/")[1]);
        assertEquals("Goals", text(career, R.id.player_first_stat_label));
        assertEquals("4", text(career, R.id.player_first_stat_value));
        assertEquals("Matches", text(career, R.id.player_secondary_stat_label));
        assertEquals("2", text(career, R.id.player_secondary_stat_value));
        RecyclerView list = career.findViewById(R.id.recyclerview);
        waitUntil("the career", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Ostia Sharks", text(row(list, 0), R.id.team_name));
        assertEquals("Ostia Summer Cup 2026", text(row(list, 1), R.id.tournament_name));
        row(list, 1).performClick();
        shown(activity, TournamentHomeFragment.class);
    }

    @Test
    public void aTeamFoundBySearchShowsItsCareerAndItsFollowIsKept() throws Exception {
        FragmentActivity activity = foundBySearch(new TeamCareerFragmentBuilder().withTeamId(2).build());
        TeamCareerFragment team = shown(activity, TeamCareerFragment.class);
        waitUntil("the team", () -> "Lido Dolphins".equals(text(team.getView(), R.id.team_name)));
        assertEquals("2009", text(team.getView(), R.id.team_founded_value));

        RecyclerView seasons = list(tab(team, TeamTournamentFragment.class));
        waitUntil("the seasons", () -> seasons.getAdapter().getItemCount() == 5);
        assertEquals("Ostia Youth Trophy 2025", text(row(seasons, 4), R.id.tournament_name));
        assertEquals(View.VISIBLE, row(seasons, 4).findViewById(R.id.tournament_won_medal).getVisibility());
        RecyclerView stats = tab(team, TeamStatFragment.class).getView().findViewById(R.id.tteam_stat_recyclerview);
        waitUntil("the statistics", () -> stats.getAdapter().getItemCount() == 5);
        assertEquals("4", text(row(stats, 0), R.id.stat_value));

        // Follow, then unfollow: the backend keeps it for the user.
        JsonArray followers = item("teams", 2).getAsJsonArray("followers");
        team.getView().findViewById(R.id.team_follow_btn).performClick();
        waitUntil("the follow kept", () -> followers.contains(new JsonPrimitive(1)));
        waitUntil("the follow shown", () -> team.getView().findViewById(R.id.team_follow_progress).getVisibility() != View.VISIBLE);
        team.getView().findViewById(R.id.team_follow_btn).performClick();
        waitUntil("the unfollow kept", () -> !followers.contains(new JsonPrimitive(1)));

        // A player of the team opens the player's career.
        RecyclerView players = list(tab(team, TeamPlayerFragment.class));
        waitUntil("the players", () -> players.getAdapter().getItemCount() == 4);
        row(players, 1).performClick();
        View career = shown(activity, PlayerCareerFragment.class).getView();
        waitUntil("the player's career", () -> "Simone".equals(title(career)));
    }

    @Test
    public void anMp4OpensTheVideoPlayerAndAVideoLinkOpensOutside() throws Exception {
        FragmentActivity activity = foundBySearch(new TeamCareerFragmentBuilder().withTeamId(1).build());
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
        VideoPlayerActivity player = launch(video);
        EMVideoView view = player.findViewById(R.id.video_play_activity_video_view);
        waitUntilLater("the video playing", view::isPlaying);
        assertEquals("http://127.0.0.1:8765/media/video-1.mp4", view.getVideoUri().toString());
    }

    @Test
    public void aTeamInATournamentShowsItsTabsFollowsAndOpensItsCareer() throws Exception {
        TournamentTeamFragment team = teamInTournament(1, false);
        View screen = team.getView();
        waitUntil("the team", () -> "Ostia Sharks".equals(text(screen, R.id.team_name)));
        assertEquals("Ostia Summer Cup 2026", text(screen, R.id.team_tournament_name));
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView stats = tab(team, TeamStatFragment.class).getView().findViewById(R.id.tteam_stat_recyclerview);
        waitUntil("the statistics", () -> stats.getAdapter().getItemCount() == 5);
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

        screen.findViewById(R.id.career_btn).performClick();
        TeamCareerFragment career = shown((FragmentActivity) team.getActivity(), TeamCareerFragment.class);
        assertEquals(4, ((ViewPager) career.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void aPlayerEnteredAsATeamShowsStatsAndMediaAndOpensThePlayerCareer() throws Exception {
        TournamentTeamFragment team = teamInTournament(7, true);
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

    @Test
    public void aPlayerOfTheTeamInTheTournamentShowsItsStatisticsAndOpensItsCareer() throws Exception {
        TournamentTeamFragment team = teamInTournament(1, false);
        RecyclerView players = list(tab(team, TeamPlayerFragment.class));
        waitUntil("the players", () -> players.getAdapter().getItemCount() == 4);
        assertEquals("Anna", text(row(players, 1), R.id.player_name));
        row(players, 1).performClick();
        TPlayerFragment player = shown((FragmentActivity) team.getActivity(), TPlayerFragment.class);
        View screen = player.getView();
        waitUntil("the highlighted statistic", () -> "3".equals(text(screen, R.id.tplayer_highlighted_stat_value_textview)));
        assertEquals("Goals", text(screen, R.id.tplayer_highlighted_stat_label_textview));
        assertEquals("Ostia Sharks", text(screen, R.id.tplayer_team_name));
        assertEquals("Forward", text(screen, R.id.tplayer_role_textview));
        assertEquals("8", text(screen, R.id.tplayer_number));
        RecyclerView stats = tab(player, TeamStatFragment.class).getView().findViewById(R.id.tteam_stat_recyclerview);
        assertEquals(3, stats.getAdapter().getItemCount());
        screen.findViewById(R.id.tplayer_career_textview).performClick();
        View career = shown((FragmentActivity) team.getActivity(), PlayerCareerFragment.class).getView();
        waitUntil("the player's career", () -> "Italy".equals(text(career, R.id.player_nationality_value)));
    }

    /** Clicks the drawer entry on the home screen, once there, and starts the screen it opens. */
    private FragmentActivity fromDrawer(long identifier) throws Exception {
        HomeActivity home = home();
        Field field = HomeActivity.class.getDeclaredField("drawer");
        field.setAccessible(true);
        Drawer drawer = (Drawer) field.get(home);
        waitUntil("the drawer entry", () -> drawer.getDrawerItem(identifier) != null);
        IDrawerItem item = drawer.getDrawerItem(identifier);
        drawer.getOnDrawerItemClickListener().onItemClick(null, drawer.getPosition(item), item);
        return launch(nextStarted("the drawer's screen"));
    }

    /** The team in the tournament, opened by the call the tournament's team list and standings make. */
    private TournamentTeamFragment teamInTournament(int teamId, boolean teamIsPlayer) throws Exception {
        FragmentActivity activity = fromDrawer(-10400L);
        activity.showFragment(new TournamentTeamFragmentBuilder(1, "Ostia Summer Cup 2026").setTeamId(teamId).setTeamIsPlayer(teamIsPlayer).build(), BOX);
        return shown(activity, TournamentTeamFragment.class);
    }

    /** The drawer's search, then the screen opened as a tap on a result opens it (replaced, with a way back). */
    private FragmentActivity foundBySearch(Fragment screen) throws Exception {
        FragmentActivity activity = fromDrawer(-10200L);
        shown(activity, SearchFragment.class);
        activity.getSupportFragmentManager().beginTransaction().replace(BOX, screen).addToBackStack(null).commit();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(BOX)));
        return (T) activity.getSupportFragmentManager().findFragmentById(BOX);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(Fragment screen, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitUntilLater(type.getSimpleName(), () -> {
            for (Fragment f : screen.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return (T) found[0];
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.contentView);
    }

    private static String title(View screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
