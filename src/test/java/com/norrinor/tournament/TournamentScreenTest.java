package com.norrinor.tournament;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.adapter.TournamentBtnAdapter;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.stream.SignedInTest;
import com.norrinor.ui.tournament.list.TournamentListActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Reaches the tournament screens as Anna does: home, the drawer's "Tournaments", a tournament, its buttons. */
public abstract class TournamentScreenTest extends SignedInTest {

    /** The tournament list that the drawer's "Tournaments" opens. */
    protected TournamentListActivity tournamentList() throws Exception {
        return tournamentList(home());
    }

    protected static TournamentListActivity tournamentList(HomeActivity home) {
        drawer(home, -10300L);
        // Robolectric does not start activities, so the started intent is taken and launched here.
        return launch(nextStarted("the tournament list"));
    }

    /** The rows of the tournament list once they have come. */
    protected static RecyclerView tournaments(TournamentListActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the tournaments", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        layOut(rows);
        return rows;
    }

    /** The text of the view with the id in each row of the list. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            // Rows without the view are skipped, so the list can be shorter than the item count.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The list of the page (a pager's page, once it is there) when it holds the count of rows. */
    protected static RecyclerView list(Supplier<Fragment> page, int id, int count) {
        // A one-slot array, because the lambda may only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitUntilLater(count + " rows", () -> {
            Fragment shown = page.get();
            // While the pager is adding a page, the page or its view may still be missing.
            list[0] = shown == null || shown.getView() == null ? null : shown.getView().findViewById(id);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    /** The home of the tournament at the position of the list, opened by a tap, with its buttons shown. */
    protected FragmentActivity tournamentHome(int position) throws Exception {
        return tournamentHome(home(), position);
    }

    protected static FragmentActivity tournamentHome(HomeActivity home, int position) {
        RecyclerView rows = tournaments(tournamentList(home));
        row(rows, position).performClick();
        FragmentActivity activity = launch(nextStarted("the tournament home"));
        // The box may first hold another fragment; the home counts as ready only once the button
        // fragment shows at least one button.
        waitUntilLater("the tournament's buttons", () -> buttons(activity) != null && buttons(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    protected static TournamentHomeFragment home(FragmentActivity activity) {
        return (TournamentHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
    }

    /** What the tournament home shows below its header. */
    protected static Fragment box(FragmentActivity activity) {
        return home(activity).getChildFragmentManager().findFragmentById(R.id.tournamentbox);
    }

    private static RecyclerView buttons(FragmentActivity activity) {
        Fragment box = box(activity);
        // Null while the box holds a button's screen or the button fragment has no view yet.
        return box instanceof TournamentHomeFragment.BtnFragment && box.getView() != null ? box.getView().findViewById(R.id.recyclerView) : null;
    }

    /** Taps the tournament home's button of the type. */
    protected static void tap(FragmentActivity activity, String type) {
        waitUntilLater("the tournament's buttons", () -> buttons(activity) != null && buttons(activity).getAdapter().getItemCount() > 0);
        RecyclerView grid = buttons(activity);
        TournamentBtnAdapter adapter = (TournamentBtnAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Buttons are matched by type, not position, so the test does not depend on the grid's
            // order.
            if (adapter.buttons.get(i).getType().equals(type)) {
                row(grid, i).findViewById(R.id.touchLayer).performClick();
                // Idling runs the transaction posted by the click, so shown() can find the new
                // fragment.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no button " + type);
    }

    /** The fragment of the type once it shows, in the tournament's box or else in the activity's. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitUntilLater("the " + type.getSimpleName(), () -> {
            Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
            // If the tournament home is still on top, the screen is in its child box; otherwise a
            // screen has replaced it in the activity.
            found[0] = top instanceof TournamentHomeFragment ? box(activity) : top;
            return type.isInstance(found[0]) && found[0].getView() != null;
        });
        return (T) found[0];
    }

    /** Picks the item of the choice dialog now showing. */
    protected static void choose(int which) {
        waitUntil("the menu", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button of the alert dialog now showing. */
    protected static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static final int YES = DialogInterface.BUTTON_POSITIVE;
    protected static final int NO = DialogInterface.BUTTON_NEGATIVE;

    protected static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
