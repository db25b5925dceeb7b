/*
 * Tests the search screen that the home drawer opens. search launches it and sleeps 600 ms so that
 * the field is quiet before typing. type replaces the query text, and results waits until the list
 * of the pager's current page holds the expected number of rows. The tests then open, follow or
 * count those results and check the warning and empty states.
 */
package com.norrinor.search;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.stream.SignedInTest;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.search.SearchFragment;
import com.norrinor.ui.search.page.SearchPageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends SignedInTest {

    private FragmentActivity search() throws Exception {
        // The drawer tap only records the started intent, which is launched on the next line.
        drawer(home(), -10200L);
        FragmentActivity activity = launch(nextStarted("the search"));
        waitUntil("the search screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof SearchFragment);
        // The user starts typing after the field has settled (the search waits 400 ms after the last key).
        Thread.sleep(600);
        return activity;
    }

    private static SearchFragment searchFragment(FragmentActivity activity) {
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
    }

    /** The list of the search page now shown, once it holds the count of results. */
    private static RecyclerView results(FragmentActivity activity, int count) {
        SearchFragment search = searchFragment(activity);
        ViewPager pager = search.getView().findViewById(R.id.viewpager);
        // The page fragment comes from the adapter at the pager's current index, so results reads
        // whichever tab the test has selected.
        View page = ((SearchPageFragment) search.pagerAdapter.getItem(pager.getCurrentItem())).getView();
        RecyclerView list = page.findViewById(R.id.contentView);
        // The list is laid out on each poll so that its rows are bound by the time the adapter
        // count reaches the expected count.
        waitUntil(count + " results", () -> {
            layOut(list);
            return list.getAdapter().getItemCount() == count;
        });
        return list;
    }

    private static void type(FragmentActivity activity, String text) {
        // Only the text is set, with no editor action, so results come from the text change alone.
        searchFragment(activity).getView().<EditText>findViewById(R.id.search_input).setText(text);
    }

    @Test
    public void searchingFindsTournamentsAndPlayersByNameAndOpensThem() throws Exception {
        FragmentActivity activity = search();
        type(activity, "league");
        RecyclerView tournaments = results(activity, 1);
        assertEquals("Lido Beach League 2026", ((TextView) row(tournaments, 0).findViewById(R.id.item_name)).getText().toString());
        // A long press follows the tournament, and the backend's followers of tournament 2 then
        // contain user 1.
        row(tournaments, 0).performLongClick();
        waitUntil("the follow kept", () -> item("tournaments", 2).getAsJsonArray("followers").contains(new JsonPrimitive(1)));
        row(tournaments, 0).performClick();
        waitUntil("the tournament home", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof TournamentHomeFragment);
        // The opened tournament home carries TOURNAMENT_ID 2 in its arguments.
        assertEquals(2, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box).getArguments().getInt("TOURNAMENT_ID"));

        // After going back, the test waits 600 ms again and then switches to the second tab with
        // no animation before typing a player's name.
        activity.getSupportFragmentManager().popBackStackImmediate();
        Thread.sleep(600);
        searchFragment(activity).getView().<ViewPager>findViewById(R.id.viewpager).setCurrentItem(1, false);
        type(activity, "rossi");
        RecyclerView players = results(activity, 1);
        row(players, 0).performClick();
        waitUntil("the player's career", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof PlayerCareerFragment);
    }

    @Test
    public void underThreeCharactersNothingIsSearchedAndNoResultSaysSo() throws Exception {
        FragmentActivity activity = search();
        SearchFragment search = searchFragment(activity);
        View page = ((SearchPageFragment) search.pagerAdapter.getItem(0)).getView();
        // Two characters are below the minimum of three, so the search action shows a warning
        // instead of querying.
        type(activity, "cu");
        EditText input = search.getView().findViewById(R.id.search_input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("Type at least 3 characters.", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The error layout shows but its title stays hidden, since no search has run.
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.errorTitle).getVisibility());

        // A longer query with no match shows the no-results title and no retry button.
        type(activity, "volley");
        TextView title = page.findViewById(R.id.errorTitle);
        waitUntil("no result", () -> title.getVisibility() == View.VISIBLE);
        assertEquals("No results found.", title.getText().toString());
        assertFalse(page.findViewById(R.id.errorButton).getVisibility() == View.VISIBLE);
    }
}
