/*
 * Opens match screens, either from the stream's Results tab or from a push, and checks what they
 * show and where their taps lead. One test reads the header, the tab titles and the reaction bar,
 * takes a reaction back, then follows a scorer's name to the player and a team's box to the team.
 * Another checks the tabs of a match played in sets. The remaining tests check that the report and
 * game-sheet menu items and the manage hint follow the user's rights for each match. They also
 * check that the hint stops showing after two openings.
 */
package com.norrinor.match;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.reactions.ReactionButton;
import com.norrinor.reactions.ReactionSummary;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MatchDetailTest extends MatchScreenTest {

    @Test
    public void aResultOpensTheMatchWithItsTabsTeamsPlayersAndReactions() throws Exception {
        // The match is opened by tapping its row in the Results tab, then loaded waits until its
        // body shows.
        FragmentActivity screen = fromResults(1);
        assertEquals("Ostia Sharks", text(screen, R.id.teamAText));
        assertEquals("Lido Dolphins", text(screen, R.id.teamBText));
        // The score, 5 to 3, and the status are joined into one string so that a single assertion
        // covers the three views.
        assertEquals("5 3 Full time", text(screen, R.id.resultAText) + " " + text(screen, R.id.resultBText) + " " + text(screen, R.id.statusText));
        assertEquals("Day 2 Main pitch Mario Bianco", text(screen, R.id.nDayText) + " " + text(screen, R.id.fieldText) + " " + text(screen, R.id.refereeText));
        TabLayout tabs = shown(screen).getView().findViewById(R.id.sliding_tabs);
        StringBuilder titles = new StringBuilder();
        // Titles are joined with ", ", with nothing before the first one.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
        assertEquals("Scores, Discipline, Top player, Top goalkeeper, Votes", titles.toString());
        View reactions = shown(screen).getView().findViewById(R.id.reactionBar);
        // The reaction bar shows only after the reactions have loaded.
        waitUntil("the reactions", () -> reactions.getVisibility() == View.VISIBLE);
        // Before the tap the summary reads "1 1"; once the user's reaction is taken back it reads
        // "1".
        assertEquals("1 1", counts((ReactionSummary) reactions.findViewById(R.id.reaction_summary)));
        // Anna cheered this match: a tap takes her reaction back.
        tap((ReactionButton) reactions.findViewById(R.id.reaction_button));
        // The removal is checked on the backend first, then on the summary.
        waitUntil("the reaction removed", () -> !reactionsOn("match/1").has("1"));
        waitUntil("the summary", () -> counts((ReactionSummary) reactions.findViewById(R.id.reaction_summary)).equals("1"));

        // A scorer's name opens the player in the tournament; back, a team's box opens the team.
        ViewPager pager = shown(screen).getView().findViewById(R.id.viewpager);
        // The pager's first child view holds the scorers list.
        RecyclerView scorers = pager.getChildAt(0).findViewById(R.id.recyclerView);
        // The list must be laid out before its view holders can be read.
        layOut(scorers);
        scorers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playerText).performClick();
        shown(screen, TPlayerFragment.class);
        // Popping the back stack returns to the match, and loaded waits until its body shows again
        // before the team box is tapped.
        screen.getSupportFragmentManager().popBackStackImmediate();
        loaded(screen).findViewById(R.id.boxB).performClick();
        shown(screen, TournamentTeamFragment.class);
    }

    @Test
    public void aMatchPlayedInSetsShowsThemInItsSetTab() {
        FragmentActivity screen = pushed(9);
        TabLayout tabs = shown(screen).getView().findViewById(R.id.sliding_tabs);
        // A match played in sets has a single tab, titled Set.
        assertEquals("1 Set", tabs.getTabCount() + " " + tabs.getTabAt(0).getText());
        ViewPager pager = shown(screen).getView().findViewById(R.id.viewpager);
        // The sets list is in the first child view of the pager.
        RecyclerView sets = pager.getChildAt(0).findViewById(R.id.setsRecyclerView);
        layOut(sets);
        // One row per set: three rows for this match.
        assertEquals(3, sets.getChildCount());
        View third = sets.findViewHolderForAdapterPosition(2).itemView;
        // The third set went 16 to 14 with a 7 to 5 tie-break, and the four values are joined into
        // one string.
        assertEquals("16 14 7 5", text(third, R.id.scoreATextView) + " " + text(third, R.id.scoreBTextView) + " "
                + text(third, R.id.tieBreakATextView) + " " + text(third, R.id.tieBreakBTextView));
        // A set without a tie-break hides its tie-break field: the first set's is GONE.
        assertEquals(View.GONE, sets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tieBreakATextView).getVisibility());
    }

    /**
     * Reads the text of a view inside a row; the FragmentActivity overload in the base class reads
     * views of the shown fragment instead.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushOpensTheMatchWhoseMenuFollowsTheUsersRights() {
        // Anna administers the Lido Beach League: she may report its matches and file their game sheets.
        FragmentActivity screen = pushed(4);
        // As league administrator the user sees both the report item and the game-sheet item, and
        // the manage hint shows.
        assertTrue(menuItem(screen, R.id.refertoMenu).isVisible() && menuItem(screen, R.id.distintaMenu).isVisible());
        assertEquals(View.VISIBLE, shown(screen).getView().findViewById(R.id.manageAdvise).getVisibility());
        // goToRemote opens the tournament's home, with the tournament id 2 in its arguments.
        choose(screen, R.id.goToRemote);
        assertEquals(2, shown(screen, TournamentHomeFragment.class).getArguments().getInt("TOURNAMENT_ID"));
    }

    @Test
    public void withoutTheRightToReportTheReportItemAndTheHintStayHidden() {
        // In the Summer Cup Anna only manages the Sharks: the game sheet, no report.
        FragmentActivity screen = pushed(1);
        // Managing only a team gives the game sheet but not the report, and the manage hint stays
        // hidden.
        assertFalse(menuItem(screen, R.id.refertoMenu).isVisible());
        assertTrue(menuItem(screen, R.id.distintaMenu).isVisible());
        assertEquals(View.GONE, shown(screen).getView().findViewById(R.id.manageAdvise).getVisibility());
    }

    @Test
    public void theManageHintShowsTwiceAtMost() {
        FragmentActivity screen = pushed(4);
        // The same intent is launched twice more, so each launch is a new screen for the same
        // match.
        android.content.Intent again = screen.getIntent();
        assertEquals(View.VISIBLE, shown(screen).getView().findViewById(R.id.manageAdvise).getVisibility());
        // The hint still shows on the second opening, so its count outlives each screen instance.
        assertEquals(View.VISIBLE, shown(loaded(launch(again))).getView().findViewById(R.id.manageAdvise).getVisibility());
        // On the third opening the hint is gone.
        assertEquals(View.GONE, shown(loaded(launch(again))).getView().findViewById(R.id.manageAdvise).getVisibility());
    }
}
