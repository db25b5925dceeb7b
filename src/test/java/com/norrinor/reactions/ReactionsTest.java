/*
 * Exercises the reaction button on rows of the home stream. A tap reacts with the first reaction,
 * a second tap removes it, and a long press opens a selector for picking another. A missing token
 * or a missing reactions permission sends the user to login instead. Each test acts on a row's
 * button, waits for the backend's reactions record for that post and then checks the row's summary
 * count. firstNewsRow gives the first row of the news page.
 */
package com.norrinor.reactions;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.stream.SignedInTest;
import com.norrinor.stream.items.AlbumPostItem;
import com.norrinor.stream.network.StreamType;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.time.Duration;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReactionsTest extends SignedInTest {
    private static final int BUTTON = com.norrinor.beachsoccerostia.R.id.reaction_button;
    private static final int SUMMARY = com.norrinor.beachsoccerostia.R.id.reaction_summary;

    @Test
    public void aTapOnAPostReactsWithTheFirstReactionAndCountsIt() throws Exception {
        View news = firstNewsRow(home());
        // The first news starts with one reaction.
        assertEquals("1", counts(news.findViewById(SUMMARY)));
        tap(news.findViewById(BUTTON));
        waitUntil("the reaction kept", () -> reactionsOn("news/1").has("1"));
        // The first reaction is like, stored under key 1.
        assertEquals("like", reactionsOn("news/1").get("1").getAsString());
        assertEquals("2", counts(news.findViewById(SUMMARY)));
    }

    @Test
    public void aReactionOnAMatchAnAlbumOrAVideoIsKeptForThatPost() throws Exception {
        HomeActivity home = home();
        // Row 0 of the match page is post match/3.
        tap(row(rows(page(home, StreamType.MATCH)), 0).findViewById(BUTTON));
        waitUntil("the reaction on the match", () -> reactionsOn("match/3").has("1"));
        RecyclerView media = rows(page(home, StreamType.MEDIA));
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) media.getAdapter();
        // The media page holds an album and a video, and the post key for each row comes from the
        // adapter's item type, so the loop works in either order.
        for (int i = 0; i < 2; i++) {
            tap(row(media, i).findViewById(BUTTON));
            // An AlbumPostItem maps to album/1, and any other row maps to video/1.
            String post = (adapter.getItem(i) instanceof AlbumPostItem ? "album/" : "video/") + "1";
            waitUntil("the reaction on " + post, () -> reactionsOn(post).has("1"));
        }
        assertTrue(reactionsOn("album/1").has("1") && reactionsOn("video/1").has("1"));
    }

    @Test
    public void aSecondTapRemovesTheReaction() throws Exception {
        View news = firstNewsRow(home());
        tap(news.findViewById(BUTTON));
        waitUntil("the reaction kept", () -> reactionsOn("news/1").has("1"));
        tap(news.findViewById(BUTTON));
        waitUntil("the reaction removed", () -> !reactionsOn("news/1").has("1"));
        // Removing the reaction takes the count back from 2 to 1.
        assertEquals("1", counts(news.findViewById(SUMMARY)));
    }

    @Test
    public void aLongPressChoosesAnotherReactionInPlaceOfTheFormer() throws Exception {
        HomeActivity home = home();
        View news = firstNewsRow(home);
        ReactionButton button = news.findViewById(BUTTON);
        tap(button);
        waitUntil("the first reaction kept", () -> reactionsOn("news/1").has("1"));
        // The down, move and up events share one down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Running the looper 1000 ms on with the finger still down fires the long press that shows
        // the selector.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The selector is added to the window's view tree and is found there by its tag.
        ReactionSelector selector = (ReactionSelector) home.getWindow().getDecorView().getRootView().findViewWithTag("REACTION_SELECTOR");
        Reaction happy = selector.getReactions().get(1);
        // The move and the lift land at the centre of reaction 1 (happy), at the board's mid
        // height, which selects it.
        float x = happy.getX() + happy.getSize() / 2f;
        float y = selector.getBoard().getY() + selector.getBoard().getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil("the reaction changed", () -> "happy".equals(reactionsOn("news/1").get("1").getAsString()));
        // The summary now counts one like and one happy, so the user's like was replaced rather
        // than added to.
        assertEquals("1 1", counts(news.findViewById(SUMMARY)));
    }

    @Test
    public void withoutATokenAReactionOpensTheLogin() throws Exception {
        View news = firstNewsRow(home());
        // Deleting the stored token leaves the app without a signed-in session for the tap.
        Hawk.delete("token");
        tap(news.findViewById(BUTTON));
        Intent login = nextStarted("the login screen");
        assertEquals("login", login.getData().getHost());
        // Nothing was counted on screen, and nothing was stored.
        assertEquals("1", counts(news.findViewById(SUMMARY)));
        assertFalse(reactionsOn("news/1").has("1"));
    }

    @Test
    public void withoutTheReactionsPermissionAReactionOpensTheLogin() throws Exception {
        JsonArray permissions = item("users", 1).getAsJsonObject("org_permissions").getAsJsonArray("1");
        // Removing reactions from the user's org_permissions under key 1 happens before home
        // loads, so the row sees no such permission.
        permissions.remove(new com.google.gson.JsonPrimitive("reactions"));
        View news = firstNewsRow(home());
        tap(news.findViewById(BUTTON));
        assertEquals("login", nextStarted("the login screen").getData().getHost());
        assertEquals("1", counts(news.findViewById(SUMMARY)));
    }

    private static View firstNewsRow(HomeActivity home) {
        RecyclerView news = rows(page(home, StreamType.NEWS));
        return row(news, 0);
    }
}
