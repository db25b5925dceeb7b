/*
 * Adds and removes a vote on match 1's vote page and checks both the row and the backend's
 * match_votes record. The pager's page at index 4 holds the vote list. row lays the list out and
 * reads its first row as player, title and average, while votesOnAnna reads the votes stored under
 * keys 1 and 7.
 */
package com.norrinor.match;

import android.app.Dialog;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class VoteTest extends MatchScreenTest {

    @Test
    public void aVoteIsAddedWithTheNewAverageAndThenRemoved() throws Exception {
        // Marco gave Anna an 8 for the opening match; Anna adds her own 6, then takes it back.
        FragmentActivity screen = pushed(1);
        ViewPager pager = shown(screen).getView().findViewById(R.id.viewpager);
        // The pager is moved to page 4 first, so that the adapter's item there has a view to
        // search.
        pager.setCurrentItem(4);
        RecyclerView votes = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.recyclerView);
        layOut(votes);
        // Before voting, the row shows the single existing vote of 8.
        assertEquals("Anna Rossi: Vote 8", row(votes));

        votes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // addVote sends the vote, and the backend record then gains key 1 with the value 6.
        dialog.findViewById(R.id.addVote).performClick();
        waitUntil("the vote kept", () -> votesOnAnna().has("1"));
        assertEquals(6, votesOnAnna().get("1").getAsDouble(), 0);
        // The average of the stored 8 and the new 6 is (8 + 6) / 2 = 7, and the title becomes Your
        // vote.
        waitUntil("the new average", () -> row(votes).equals("Anna Rossi: Your vote 6 7"));

        votes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteVote).performClick();
        // Deleting the vote brings back the single-vote row.
        waitUntil("the vote removed", () -> row(votes).equals("Anna Rossi: Vote 8"));
        assertFalse(votesOnAnna().has("1"));
    }

    private com.google.gson.JsonObject votesOnAnna() {
        return backend.data.getAsJsonObject("match_votes").getAsJsonObject("1").getAsJsonObject("7");
    }

    /** The first row as it reads: the player, the title and the average. */
    private static String row(RecyclerView votes) {
        // The list is laid out on every read, because findViewHolderForAdapterPosition finds only
        // rows that are bound after the adapter changes.
        layOut(votes);
        View row = votes.findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.playerText)).getText() + ": " + ((TextView) row.findViewById(R.id.titleStat)).getText()
                + " " + ((TextView) row.findViewById(R.id.valueStat)).getText();
    }
}
