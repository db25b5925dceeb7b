package com.norrinor.stream;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrinor.AppTest;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.stream.network.StreamType;
import com.norrinor.stream.page.StreamPageFragment;
import com.google.gson.JsonObject;
import com.norrinor.reactions.ReactionButton;
import com.norrinor.reactions.ReactionSummary;

import java.time.Duration;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app signed in: logs in at the backend and keeps the token where the app keeps it. */
public abstract class SignedInTest extends AppTest {
    protected static final int RECYCLER = com.norrinor.beachsoccerostia.R.id.recycler_view;

    /** The home screen the launcher routes to once signed in as Anna. */
    protected HomeActivity home() throws Exception {
        // Signs in before launching, so the launcher finds a stored token and routes on to home.
        signIn("anna@example.org", "sandcastle8");
        launch(launcher());
        // The launcher only starts the home screen, so the next started intent is launched by
        // hand.
        return launch(nextStarted("the home screen"));
    }

    /** Clicks the home screen's drawer item with the identifier, as a tap on it does. */
    protected static void drawer(HomeActivity home, long identifier) {
        try {
            // The drawer is a private field reached by reflection. Renaming it turns every use
            // into an AssertionError.
            java.lang.reflect.Field field = HomeActivity.class.getDeclaredField("drawer");
            field.setAccessible(true);
            com.mikepenz.materialdrawer.Drawer drawer = (com.mikepenz.materialdrawer.Drawer) field.get(home);
            for (com.mikepenz.materialdrawer.model.interfaces.IDrawerItem<?, ?> item : drawer.getDrawerItems()) {
                // Calls the click listener with a null view, as a tap would, for every item with
                // the identifier.
                if (item.getIdentifier() == identifier) drawer.getOnDrawerItemClickListener().onItemClick(null, drawer.getPosition(item), item);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stream page of the given type shown in the home screen's stream. */
    protected static StreamPageFragment page(HomeActivity home, StreamType type) {
        // A one-slot array, since the lambda can only write through an effectively final holder.
        StreamPageFragment[] page = new StreamPageFragment[1];
        waitUntil("the " + type + " page in the stream", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof StreamFragment)) continue;
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    // Pages are told apart only by their STREAM_TYPE argument. If several match,
                    // the last one wins.
                    if (p.getArguments().getSerializable("STREAM_TYPE") == type) page[0] = (StreamPageFragment) p;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The rows of a stream page once its first answer has arrived. */
    protected static RecyclerView rows(StreamPageFragment page) {
        RecyclerView list = page.getView().findViewById(RECYCLER);
        // Until the first answer arrives the adapter is empty and no row can be found.
        waitUntil("the stream's posts", () -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        return list;
    }

    /** Lays the list out again, binding the rows in view (the host draws no frames by itself). */
    protected static void layOut(RecyclerView list) {
        // The exact 720x1280 size forces a full measure and layout. Without it no view holder is
        // bound and row() gets none.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** The row view of the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        // Scrolls first, because only positions laid out on screen have a view holder.
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper with its clock going on (delayed work, layout passes) until the condition holds. */
    protected static void settle(String what, BooleanSupplier condition) {
        // Twenty seconds of wall time in all. Each round moves the looper's clock on by 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A short press on the reaction button, as a finger makes it. */
    protected static void tap(ReactionButton button) {
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, 80 ms apart. That is a short press, not a long one.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the touch posted to the main looper, such as the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The counts the summary shows, one per reaction, most given first. */
    protected static String counts(ReactionSummary summary) {
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < summary.getChildCount(); i++) {
            // Only TextView children count, joined by single spaces, e.g. "3 1".
            if (summary.getChildAt(i) instanceof TextView) counts.append(counts.length() == 0 ? "" : " ").append(((TextView) summary.getChildAt(i)).getText());
        }
        return counts.toString();
    }

    /** The item of a list of the backend's data with the given id. */
    protected JsonObject item(String list, int id) {
        for (com.google.gson.JsonElement e : backend.data.getAsJsonArray(list)) {
            // Throws rather than returning null, so a fixture without the id fails at once.
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + list + " " + id);
    }

    /** Who reacted how to the post ("news/1"), as the backend keeps it. */
    protected JsonObject reactionsOn(String post) {
        JsonObject all = backend.data.getAsJsonObject("reactions");
        // A post nobody reacted to has no entry, so it gets an empty object.
        return all.has(post) ? all.getAsJsonObject(post) : new JsonObject();
    }
}
