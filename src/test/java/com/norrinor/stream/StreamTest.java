/*
 * Exercises the stream tabs of the home screen. Most tests get HomeActivity through SignedInTest's
 * helpers, pick a tab page by StreamType, and check its rows, what a tap starts, paging, refresh
 * and the reload of live results. Rows are inspected through the FlexibleAdapter to find items by
 * class and to detect a page still loading. backend.data is edited before a load, refresh or
 * resume to shape the answer the app gets, and news() builds the news objects added that way.
 */
package com.norrinor.stream;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.stream.items.AdvPostItem;
import com.norrinor.stream.items.AlbumPostItem;
import com.norrinor.stream.items.MatchPostItem;
import com.norrinor.stream.items.NewsPostItem;
import com.norrinor.stream.items.SuggestionPostItem;
import com.norrinor.stream.items.VideoPostItem;
import com.norrinor.stream.network.StreamType;
import com.norrinor.stream.page.StreamPageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StreamTest extends SignedInTest {
    /**
     * View ids from the com.norrinor.beachsoccerostia R class, used to read a row's title and a
     * match row's score.
     */
    private static final int TITLE = com.norrinor.beachsoccerostia.R.id.title;
    private static final int SCORE = com.norrinor.beachsoccerostia.R.id.score;

    @Test
    public void theNewsTabListsTheOrganizationsNewsAndATapOpensOne() throws Exception {
        HomeActivity home = home();
        RecyclerView news = rows(page(home, StreamType.NEWS));
        View first = row(news, 0);
        assertEquals("Sharks win the opening match", ((TextView) first.findViewById(TITLE)).getText().toString());
        first.performClick();
        Intent open = nextStarted("the news screen");
        assertEquals("news", open.getData().getHost());
        assertEquals("1", open.getData().getQueryParameter("id"));
    }

    @Test
    public void theShareButtonOffersThePostsLink() throws Exception {
        RecyclerView news = rows(page(home(), StreamType.NEWS));
        // The intent inside the chooser carries the post's title as subject and its web address on
        // the local server as text.
        row(news, 0).findViewById(com.norrinor.beachsoccerostia.R.id.share_button).performClick();
        Intent chooser = nextStarted("the share chooser");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sharks win the opening match", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://127.0.0.1:8765/news/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTabWithoutPostsShowsThePlaceholder() throws Exception {
        // Empty galleries and videos arrays leave the media tab with no posts.
        backend.data.add("galleries", new com.google.gson.JsonArray());
        backend.data.add("videos", new com.google.gson.JsonArray());
        StreamPageFragment media = page(home(), StreamType.MEDIA);
        View screen = media.getView();
        View list = screen.findViewById(RECYCLER);
        // The placeholder is also visible before the first answer, so the wait is for the list to give way.
        waitUntil("the list hidden", () -> list.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(com.norrinor.beachsoccerostia.R.id.placeholder_text).getVisibility());
    }

    @Test
    public void everyOtherPostOpensItsTarget() throws Exception {
        // Without a player in the organization the news stream starts with a suggestion to complete the profile.
        backend.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("players").remove("1");
        HomeActivity home = home();
        RecyclerView news = rows(page(home, StreamType.NEWS));
        ViewPager pager = home.findViewById(com.norrinor.beachsoccerostia.R.id.view_pager);
        // The three tab titles, joined in pager order.
        assertEquals("News Results Media", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));

        // Opens a suggestion and an advertisement from news, a match from results, and an album
        // and a video from media, checking the intent each starts.
        Intent suggestion = open(news, SuggestionPostItem.class, "the player profile");
        assertEquals(FragmentActivity.class.getName(), suggestion.getComponent().getClassName());
        assertEquals(-11100L, suggestion.getLongExtra("FRAGMENT_TARGET", 0));
        assertEquals(1, suggestion.getIntExtra("USER_ID", 0));
        Intent adv = open(news, AdvPostItem.class, "the advertiser's site");
        assertEquals("http://127.0.0.1:8765/adv/1", adv.getDataString());

        RecyclerView results = rows(page(home, StreamType.MATCH));
        Intent match = open(results, MatchPostItem.class, "the match");
        assertEquals(-10900L, match.getLongExtra("FRAGMENT_TARGET", 0));
        assertEquals(3, match.getIntExtra("MATCH_ID", 0));

        RecyclerView media = rows(page(home, StreamType.MEDIA));
        Intent album = open(media, AlbumPostItem.class, "the album");
        assertEquals("gallery", album.getData().getHost());
        assertEquals("1", album.getData().getQueryParameter("id"));
        Intent video = open(media, VideoPostItem.class, "the video");
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://127.0.0.1:8765/media/video-1.mp4", video.getDataString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAShortPageIsTheLast() throws Exception {
        HomeActivity home = home();
        RecyclerView news = rows(page(home, StreamType.NEWS));
        assertEquals(5, news.getAdapter().getItemCount());
        row(news, 4);
        // The second page adds two posts (5 + 2 = 7). loading() must also be false, so the extra
        // loading row is gone before row 6 is read.
        waitUntil("the second page", () -> news.getAdapter().getItemCount() == 7 && !loading(news));
        assertEquals("Youth Trophy: the Dolphins are champions", ((TextView) row(news, 6).findViewById(TITLE)).getText().toString());

        // Older news enough for a third page: the second page held fewer than three posts, so none is asked for.
        for (int i = 0; i < 6; i++) backend.data.getAsJsonArray("news").add(news(100 + i, "2020-01-0" + (i + 1), "Old news " + i));
        // Reaching row 6 would be the point for a third page. The loop gives the app about a
        // second (20 passes of idle plus 50 ms) to ask for one, and the count must still be 7.
        row(news, 6);
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(7, news.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshReloadsTheFirstPage() throws Exception {
        HomeActivity home = home();
        StreamPageFragment page = page(home, StreamType.NEWS);
        RecyclerView news = rows(page);
        backend.data.getAsJsonArray("news").add(news(50, "2026-06-30", "Final day announced"));
        // Calling onRefresh directly reloads the first page. The added news must now come first,
        // and the list stays at five items instead of growing.
        page.onRefresh();
        waitUntil("the refreshed stream", () -> "Final day announced".equals(((NewsPostItem) ((FlexibleAdapter<?>) news.getAdapter()).getItem(0)).getModel().getEntity().getTitle()));
        assertEquals(5, news.getAdapter().getItemCount());
    }

    @Test
    public void whileAMatchIsLiveTheResultsReloadOnReturn() throws Exception {
        signIn("anna@example.org", "sandcastle8");
        launch(launcher());
        // Built through a controller so the test can pause and resume the activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, nextStarted("the home screen")).setup();
        RecyclerView results = rows(page(controller.get(), StreamType.MATCH));
        assertEquals("2  -  2", ((TextView) row(results, 1).findViewById(SCORE)).getText().toString());
        // Sets score_a to 3 on the backend match that item("matches", 2) returns. Pausing and
        // resuming must reload the results, and the row shows "3  -  2" once the model holds the
        // new score.
        item("matches", 2).addProperty("score_a", 3);
        controller.pause().resume();
        waitUntil("the live score", () -> ((MatchPostItem) ((FlexibleAdapter<?>) results.getAdapter()).getItem(1)).getModel().getEntity().getScoreA() == 3);
        assertEquals("3  -  2", ((TextView) row(results, 1).findViewById(SCORE)).getText().toString());
    }

    private static boolean loading(RecyclerView list) {
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        // getMainItemCount leaves out FlexibleAdapter's scrollable headers and footers. A
        // difference therefore means such an extra row, like the one shown while a page loads, is
        // present.
        return adapter.getItemCount() != adapter.getMainItemCount();
    }

    /** Taps the first row of the given kind and returns what the app started. */
    public static Intent open(RecyclerView list, Class<?> kind, String what) {
        // Positions come from the adapter, so row(list, i) is asked for the same index. When no
        // item matches, the AssertionError names the class that was sought.
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (kind.isInstance(adapter.getItem(i))) {
                row(list, i).performClick();
                return nextStarted(what);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " in the stream");
    }

    /**
     * Builds a news object for organization 1 with an empty description, image and web URL. In the
     * paging test, i from 0 to 5 gives dates from 2020-01-01 to 2020-01-06.
     */
    private static JsonObject news(int id, String date, String title) {
        JsonObject news = new JsonObject();
        news.addProperty("id", id);
        news.addProperty("organization_id", 1);
        news.addProperty("date", date);
        news.addProperty("title", title);
        news.addProperty("description", "");
        news.addProperty("image", "");
        news.addProperty("weburl", "");
        news.addProperty("news_html", "<p>" + title + "</p>");
        return news;
    }
}
