/*
 * Works the report of a pushed match as a league administrator and checks what the backend stores.
 * The first test sets the weather and a note on the match info page, saves, and checks that the
 * referee, stored on the match beforehand, is left as it was. The second opens the first team's
 * line-up, waits for its three players, and opens the first player's page. There it adds a goal
 * and a yellow card, goes back up, saves the line-up and reads that player's stats from the match.
 * Each save is confirmed by waiting for the report's main page to show again before the backend
 * data is read.
 */
package com.norrinor.match;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.ReportInfoFragment;
import com.norrinor.fragment.ReportMainFragment;
import com.norrinor.fragment.ReportPlayerFragment;
import com.norrinor.fragment.ReportTeamFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReportDetailTest extends MatchScreenTest {

    @Test
    public void theReportsInfoIsSavedWithTheMatch() {
        // The referee is set before the screen opens, so that the test can show that saving the
        // info keeps fields it didn't change.
        item("matches", 4).addProperty("referee", "Mario Bianco");
        FragmentActivity screen = pushed(4);
        ReportMainFragment report = ReportTest.report(screen);
        report.getView().findViewById(R.id.reportInfoMatchBtn).performClick();
        ReportInfoFragment info = shown(screen, ReportInfoFragment.class);
        // The info page shows the match's start time.
        assertEquals("17:00", text(screen, R.id.timeText));
        info.getView().findViewById(R.id.weather_3).performClick();
        ((EditText) info.getView().findViewById(R.id.noteEditText)).setText("Strong wind from the sea");
        info.getView().findViewById(R.id.saveBtn).performClick();
        shown(screen, ReportMainFragment.class);
        JsonObject match = item("matches", 4);
        // weather_id is printed through JsonElement.toString, so a number shows unquoted ("3");
        // the note goes through getAsString, without quotes.
        assertEquals("3 Strong wind from the sea", match.get("weather_id") + " " + match.get("note").getAsString());
        // The referee, which this save didn't touch, stays.
        assertEquals("Mario Bianco", match.get("referee").getAsString());
    }

    @Test
    public void aPlayersGoalsAreSavedWithTheTeamsLineUp() {
        FragmentActivity screen = pushed(4);
        ReportTest.report(screen).getView().findViewById(R.id.reportPlayerBtn).performClick();
        ReportTeamFragment teams = shown(screen, ReportTeamFragment.class);
        RecyclerView dolphins = page(teams).getView().findViewById(R.id.recyclerView);
        // The line-up loads later, so the test waits until the first team's list holds its three
        // players.
        waitUntilLater("the Dolphins", () -> dolphins.getAdapter().getItemCount() == 3);
        // Laying the list out creates the view holders read below.
        layOut(dolphins);
        assertEquals("Simone Russo", ((TextView) dolphins.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playerTitle)).getText().toString());
        dolphins.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();

        // Simone scored twice; the referee adds a third goal and a yellow card.
        ReportPlayerFragment player = shown(screen, ReportPlayerFragment.class);
        // The goals field starts at the two goals already stored for the player.
        assertEquals("2", text(screen, R.id.goalEditText));
        // One tap on plus raises the goals to 3; one tap on the yellow icon adds one yellow card.
        player.getView().findViewById(R.id.goalPlus).performClick();
        player.getView().findViewById(R.id.yellowImg).performClick();
        // Going up returns to the line-up, whose page is created again, so the test waits for its
        // view before saving.
        navigateUp(player);
        ReportTeamFragment back = shown(screen, ReportTeamFragment.class);
        waitUntilLater("the line-up again", () -> page(back).getView() != null);
        back.getView().findViewById(R.id.saveBtn).performClick();
        shown(screen, ReportMainFragment.class);
        // The stored stats must match this exact JSON, with its keys in this order.
        assertEquals("{\"player\":3,\"goals\":3,\"yellow\":1}", stats(3).toString());
    }

    /**
     * The line-up page for the first tab, taken from the pager's adapter.
     */
    private static android.support.v4.app.Fragment page(ReportTeamFragment teams) {
        ViewPager pager = teams.getView().findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
    }

    /**
     * Scans the match's player_stats array for the entry whose player field equals the id.
     */
    private JsonObject stats(int player) {
        for (JsonElement e : item("matches", 4).getAsJsonArray("player_stats")) {
            if (e.getAsJsonObject().get("player").getAsInt() == player) return e.getAsJsonObject();
        }
        // Fails with the player's id when no entry matches.
        throw new AssertionError("no stats of player " + player);
    }
}
