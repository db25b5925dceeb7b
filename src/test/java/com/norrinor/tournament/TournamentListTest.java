/*
 * Robolectric tests of the tournament list opened from the drawer. They check its rows and follow
 * bells, and the intents that a row tap and the search button start. They also run a pull to
 * refresh that loads the list in pages after ten tournaments are added to the backend's data.
 */
package com.norrinor.tournament;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norrinor.R;
import com.norrinor.ui.tournament.list.TournamentListActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class TournamentListTest extends TournamentScreenTest {

    @Test
    public void theDrawersTournamentsListsThemWithABellToFollowAndOpensOne() throws Exception {
        TournamentListActivity list = tournamentList();
        RecyclerView rows = tournaments(list);
        assertEquals(Arrays.asList("Ostia Summer Cup 2026", "Lido Beach League 2026", "Ostia Youth Trophy 2025"), texts(rows, R.id.item_name));

        // Anna follows the Summer Cup already: only the League offers its bell, and its word.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.item_follow_btn).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.item_follow_label).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.item_follow_label).getVisibility());
        row(rows, 1).findViewById(R.id.item_follow_btn).performClick();
        // The label hides at the tap, before the follow is stored, which is why only the next
        // check waits.
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.item_follow_label).getVisibility());
        waitUntil("the follow kept", () -> item("tournaments", 2).getAsJsonArray("followers").contains(new JsonPrimitive(1)));

        row(rows, 0).performClick();
        Intent home = nextStarted("the tournament home");
        assertEquals(-11400L, home.getLongExtra("FRAGMENT_TARGET", 0));
        // Row 0, the Summer Cup, opens with tournament id 1.
        assertEquals(1, home.getIntExtra("TOURNAMENT_ID", 0));

        list.findViewById(R.id.searchFab).performClick();
        assertEquals(-10200L, nextStarted("the search").getLongExtra("FRAGMENT_TARGET", 0));
    }

    @Test
    public void pullingToRefreshReloadsTheListPageByPage() throws Exception {
        TournamentListActivity list = tournamentList();
        RecyclerView rows = tournaments(list);
        for (int i = 0; i < 10; i++) {
            // Copies an existing record, so each new tournament has the fields of a real one;
            // deepCopy leaves the original untouched.
            JsonObject tournament = item("tournaments", 3).deepCopy();
            tournament.addProperty("id", 100 + i);
            tournament.addProperty("title", "Winter Cup " + (2015 + i));
            backend.data.getAsJsonArray("tournaments").add(tournament);
        }
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is private, so it is read by reflection and called as a pull
        // gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The first page brings ten, scrolling to its end the next one.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() >= 10);
        row(rows, rows.getAdapter().getItemCount() - 1);
        // 13 rows: the three first tournaments and the ten added.
        waitUntil("the second page", () -> texts(rows, R.id.item_name).size() == 13);
        // The last row is the last one added: i = 9 gives the title 2015 + 9 = 2024.
        assertEquals("Winter Cup 2024", texts(rows, R.id.item_name).get(12));
    }
}
