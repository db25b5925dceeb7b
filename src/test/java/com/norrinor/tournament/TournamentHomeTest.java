/*
 * Robolectric tests of one tournament's home screen, each reaching it through
 * TournamentScreenTest's helpers. They cover the header texts, the button grid, following and
 * sharing, and unfollowing only after a confirmation. They also follow a statement notification
 * that the launcher passes on, through the home activity, to the tournament's statements. What the
 * app stores is read back from the backend's data with waitUntil, because it arrives
 * asynchronously.
 */
package com.norrinor.tournament;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.network.resultModels.notification.Notification;
import com.norrinor.network.resultModels.notification.Notification.Companion.Action;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;

import org.junit.Test;
import org.parceler.Parcels;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TournamentHomeTest extends TournamentScreenTest {
    /**
     * The signed-in user's id as it appears in a tournament's followers array.
     */
    private static final JsonPrimitive ANNA = new JsonPrimitive(1);

    @Test
    public void theTournamentHomeShowsItsHeaderAndButtonsAndShares() throws Exception {
        FragmentActivity activity = tournamentHome(1);
        View header = home(activity).getView();
        assertEquals("Lido Beach League 2026", text(header, R.id.titleText));
        assertEquals("Beach soccer", text(header, R.id.sportText));
        assertEquals("Lido di Ostia", text(header, R.id.placeText));
        RecyclerView grid = box(activity).getView().findViewById(R.id.recyclerView);
        // texts takes the titleBtn text of each row that has that view, so the empty string is a
        // row whose title shows no text.
        assertEquals(List.of("Standings", "Calendar", "Top scorers", "", "Teams"), texts(grid, R.id.titleBtn));
        View standings = row(grid, 0);
        // A zero size would mean the grid's rows were never measured and laid out.
        assertTrue("the buttons are laid out with a size", standings.getWidth() > 0 && standings.getHeight() > 0);

        // Following acts at once.
        header.findViewById(R.id.followImg).performClick();
        waitUntil("the follow kept", () -> item("tournaments", 2).getAsJsonArray("followers").contains(ANNA));

        home(activity).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.share));
        // The started intent is a chooser, and the send intent carrying the shared text sits in
        // its EXTRA_INTENT.
        Intent share = nextStarted("the share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8765/tournament/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unfollowingAsksFirstAndOnlyAYesUnfollows() throws Exception {
        FragmentActivity activity = tournamentHome(0);
        View bell = home(activity).getView().findViewById(R.id.followImg);
        bell.performClick();
        // press idles the main looper, so declining is complete and the follow can be checked at
        // once without waiting.
        press(NO);
        assertTrue(item("tournaments", 1).getAsJsonArray("followers").contains(ANNA));
        bell.performClick();
        press(YES);
        waitUntil("the unfollow kept", () -> !item("tournaments", 1).getAsJsonArray("followers").contains(ANNA));
        waitUntil("the bell back", () -> bell.getVisibility() == View.VISIBLE);
        // A follow again needs no confirmation.
        bell.performClick();
        waitUntil("the follow kept", () -> item("tournaments", 1).getAsJsonArray("followers").contains(ANNA));
    }

    @Test
    public void aStatementPushOpensTheTournamentsStatements() throws Exception {
        signIn("anna@example.org", "sandcastle8");
        Notification notification = new Notification();
        notification.setAction(Action.STATEMENT);
        notification.setEntityId(1);
        notification.setOrganizationId(1);
        // The launcher gets the notification wrapped by Parceler under the key Notification reads;
        // it starts home, which in turn starts the tournament home.
        launch(launcher().putExtra(Notification.Companion.getParcelKey(), Parcels.wrap(notification)));
        launch(nextStarted("home"));
        Intent intent = nextStarted("the tournament home");
        // Launching this intent, with the fragment target it carries, is what shows a
        // TournamentDocumentFragment below.
        assertEquals(-11300L, intent.getLongExtra("FRAGMENT_TARGET", 0));
        FragmentActivity activity = launch(intent);
        TournamentDocumentFragment statements = shown(activity, TournamentDocumentFragment.class);
        android.support.v7.widget.RecyclerView list = statements.getView().findViewById(R.id.recyclerView);
        // The list fills after its request returns, so its count is polled.
        waitUntil("the two statements", () -> list.getAdapter().getItemCount() == 2);
    }
}
