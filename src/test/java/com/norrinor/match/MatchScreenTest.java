package com.norrinor.match;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.network.resultModels.notification.Notification;
import com.norrinor.network.resultModels.notification.Notification.Companion.Action;
import com.norrinor.stream.SignedInTest;
import com.norrinor.stream.items.MatchPostItem;
import com.norrinor.stream.network.StreamType;

import org.parceler.Parcels;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import static org.junit.Assert.assertTrue;

/** Opens a match as the app does (the stream's Results tab, a push MATCH) and works its screen. */
public abstract class MatchScreenTest extends SignedInTest {
    /**
     * Every lookup of the current fragment goes through this container id, so a screen that puts
     * its fragments elsewhere would look empty to these helpers.
     */
    protected static final int FRAGMENT_BOX = com.norrinor.R.id.fragment_box;

    /** Anna's match screen, opened from its row in the stream's Results tab. */
    protected FragmentActivity fromResults(int matchId) throws Exception {
        HomeActivity home = home();
        RecyclerView results = rows(page(home, StreamType.MATCH));
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) results.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The cast expects every row of the Results page to be a MatchPostItem. Any other row
            // type there throws ClassCastException instead of being skipped.
            if (((MatchPostItem) adapter.getItem(i)).getModel().getEntity().getId() == matchId) {
                row(results, i).performClick();
                return loaded(launch(nextStarted("the match")));
            }
        }
        // Reached when no row carries the id, and also when the page has no rows at all.
        throw new AssertionError("no match " + matchId + " in the results");
    }

    /** Anna's match screen, opened by a push MATCH that starts the app. */
    protected static FragmentActivity pushed(int matchId) {
        signIn("anna@example.org", "sandcastle8");
        Notification notification = new Notification();
        notification.setAction(Action.MATCH);
        notification.setEntityId(matchId);
        notification.setOrganizationId(1);
        // The started intents are taken in turn: the launcher, then home, then the match.
        // Reordering the nextStarted calls would launch the wrong screen.
        launch(launcher().putExtra(Notification.Companion.getParcelKey(), Parcels.wrap(notification)));
        launch(nextStarted("home"));
        return loaded(launch(nextStarted("the match")));
    }

    /** The screen once the match has come and shows. */
    protected static FragmentActivity loaded(FragmentActivity screen) {
        // A MatchFragment with a view is not enough, because it may still be loading. Only a
        // visible matchBody counts as the match having arrived.
        waitUntil("the match", () -> shown(screen) instanceof MatchFragment && shown(screen).getView() != null
                && shown(screen).getView().findViewById(com.norrinor.R.id.matchBody).getVisibility() == android.view.View.VISIBLE);
        return screen;
    }

    /** The fragment the screen shows. */
    protected static Fragment shown(FragmentActivity screen) {
        // Null until a fragment sits in FRAGMENT_BOX. Callers that call getView() right away need
        // one already shown.
        return screen.getSupportFragmentManager().findFragmentById(FRAGMENT_BOX);
    }

    protected static <T extends Fragment> T shown(FragmentActivity screen, Class<T> kind) {
        // Both the type and the view are awaited, because a fragment can be in the box before its
        // view is created.
        waitUntil("the " + kind.getSimpleName(), () -> kind.isInstance(shown(screen)) && shown(screen).getView() != null);
        return kind.cast(shown(screen));
    }

    protected static String text(FragmentActivity screen, int id) {
        // The view must exist in the shown fragment and be a TextView, or this throws.
        return ((TextView) shown(screen).getView().findViewById(id)).getText().toString();
    }

    /** The item of the match screen's menu, in the toolbar the fragment set up. */
    protected static MenuItem menuItem(FragmentActivity screen, int id) {
        Toolbar toolbar = shown(screen).getView().findViewById(com.norrinor.R.id.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    /** Taps the toolbar's navigation button (back). */
    protected static void navigateUp(Fragment fragment) {
        Toolbar toolbar = fragment.getView().findViewById(com.norrinor.R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked, so this expects the navigation button to be the
            // toolbar's only ImageButton.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** Taps a button of the dialog (its click comes through the main looper). */
    protected static void press(android.support.v7.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the work the click posts would not have run when the caller checks the
        // result.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a menu item the user sees. */
    protected static void choose(FragmentActivity screen, int id) {
        // performIdentifierAction would also run a hidden item, so this check stops the test from
        // doing what the user can't.
        assertTrue("menu item shown", menuItem(screen, id).isVisible());
        Toolbar toolbar = shown(screen).getView().findViewById(com.norrinor.R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }
}
