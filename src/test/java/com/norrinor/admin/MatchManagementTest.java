/*
 * Opens the admin's matches screen from the drawer, checks the list of matches still to play, and
 * checks that tapping the first row opens that match's detail.
 */
package com.norrinor.admin;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.ListMatchFragment;
import com.norrinor.fragment.MatchFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MatchManagementTest extends AdminTest {

    @Test
    public void theMatchesEntryListsTheMatchesToManageAndATapOpensOne() {
        // The drawer entry with this identifier only appears once the organization's info has
        // arrived; openFromDrawer waits for it.
        FragmentActivity screen = openFromDrawer(adminHome(), -10600L);
        ListMatchFragment list = shown(screen, ListMatchFragment.class);
        RecyclerView matches = list.getView().findViewById(com.norrinor.R.id.recyclerView);
        waitUntil("the matches", () -> matches.getAdapter().getItemCount() > 0);
        // RecyclerView creates its rows only during layout, so the list is laid out before row 0
        // is read.
        layOut(matches);
        // The organization's matches still to play, soonest first: 5 (postponed), 2 (in play), 3.
        assertEquals(3, matches.getAdapter().getItemCount());
        assertEquals("Fiumicino Pirates", ((TextView) row(matches, 0).findViewById(com.norrinor.R.id.teamA)).getText().toString());
        // The tap goes to the row's body layout, which carries the click that swaps in the match
        // detail.
        row(matches, 0).findViewById(com.norrinor.R.id.bodyLayout).performClick();
        MatchFragment match = shown(screen, MatchFragment.class);
        assertEquals(5, match.getArguments().getInt("MATCH_ID"));
    }
}
