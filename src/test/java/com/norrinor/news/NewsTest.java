/*
 * Covers the news screen in three ways: opened from the home stream's news page, opened as an
 * organization page through a deep link, and opening its cover in the lightbox. openFirstNews taps
 * the first news row, launches the activity whose start was recorded and waits for a title. body
 * waits until the WebView has been given data and returns that HTML. Reactions are checked through
 * the summary counts and the backend's reactions record, and sharing through the intent the
 * chooser carries.
 */
package com.norrinor.news;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrinor.androidlightbox.LightboxActivity;
import com.norrinor.stream.SignedInTest;
import com.norrinor.stream.network.StreamType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends SignedInTest {
    /**
     * These ids come from the com.norrinor.beachsoccerostia R class, which is where NewsActivity's
     * views are looked up.
     */
    private static final int TITLE = com.norrinor.beachsoccerostia.R.id.newsTitle;
    private static final int SUBTITLE = com.norrinor.beachsoccerostia.R.id.newsSubtitle;
    private static final int BODY = com.norrinor.beachsoccerostia.R.id.newsWebView;
    private static final int COVER = com.norrinor.beachsoccerostia.R.id.cover;
    private static final int BAR = com.norrinor.beachsoccerostia.R.id.reactionBar;
    private static final int BUTTON = com.norrinor.beachsoccerostia.R.id.reaction_button;
    private static final int SUMMARY = com.norrinor.beachsoccerostia.R.id.reaction_summary;

    @Test
    public void aNewsOfTheStreamShowsItsBodyAndReactions() throws Exception {
        NewsActivity news = openFirstNews();
        assertEquals("Sharks win the opening match", ((TextView) news.findViewById(TITLE)).getText().toString());
        assertEquals("Five goals for Ostia Sharks against Lido Dolphins on the first night of the Summer Cup.",
                ((TextView) news.findViewById(SUBTITLE)).getText().toString());
        assertTrue(body(news).contains("Rossi scored a hat-trick"));
        assertEquals(View.VISIBLE, news.findViewById(BAR).getVisibility());
        // The news starts with one reaction in its summary.
        assertEquals("1", counts(news.findViewById(SUMMARY)));
        news.findViewById(com.norrinor.beachsoccerostia.R.id.shareFab).performClick();
        // The share button starts a chooser, and its EXTRA_INTENT holds the real send intent with
        // the news link as text.
        Intent send = nextStarted("the share chooser").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8765/news/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aReactionOnTheNewsIsKeptForThatNews() throws Exception {
        NewsActivity news = openFirstNews();
        // The tap stores the user's reaction under key 1 as like, and the count goes from 1 to 2.
        tap(news.findViewById(BUTTON));
        waitUntil("the reaction kept", () -> reactionsOn("news/1").has("1"));
        assertEquals("like", reactionsOn("news/1").get("1").getAsString());
        assertEquals("2", counts(news.findViewById(SUMMARY)));
    }

    @Test
    public void aPageOfTheOrganizationShowsItsBodyWithoutReactions() throws Exception {
        // The deep link takes the package name as its scheme and the page host with id 2.
        NewsActivity page = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication().getPackageName() + "://page?id=2")));
        waitUntil("the page", () -> "Rules of the game".equals(((TextView) page.findViewById(TITLE)).getText().toString()));
        assertTrue(body(page).contains("Three periods of twelve minutes."));
        // Unlike a news, a page has neither a cover nor a reaction bar.
        assertEquals(View.GONE, page.findViewById(COVER).getVisibility());
        assertEquals(View.GONE, page.findViewById(BAR).getVisibility());
    }

    @Test
    public void theCoverOpensTheLightboxOnItsImage() throws Exception {
        NewsActivity news = openFirstNews();
        news.findViewById(COVER).performClick();
        Intent lightbox = nextStarted("the lightbox");
        assertEquals(LightboxActivity.class.getName(), lightbox.getComponent().getClassName());
        // The image address travels in the FULL_IMAGE_URL extra.
        assertEquals("http://127.0.0.1:8765/media/news-1.png", lightbox.getStringExtra("FULL_IMAGE_URL"));
        // Launching the recorded intent checks that the lightbox really builds its image view.
        LightboxActivity shown = launch(lightbox);
        assertNotNull(shown.findViewById(com.norrinor.beachsoccerostia.R.id.imageView));
    }

    /** The news screen that a tap on the first news of the home screen's stream opens. */
    private NewsActivity openFirstNews() throws Exception {
        // Tapping the first row only records the started intent, so the news screen is launched
        // here from that intent.
        row(rows(page(home(), StreamType.NEWS)), 0).performClick();
        NewsActivity news = launch(nextStarted("the news screen"));
        waitUntil("the news", () -> ((TextView) news.findViewById(TITLE)).getText().length() > 0);
        return news;
    }

    /** The HTML the body shows, once the screen has put it in. */
    private static String body(NewsActivity activity) {
        WebView web = activity.findViewById(BODY);
        // getLastLoadData stays null until the screen hands the HTML to the WebView.
        settle("the body", () -> shadowOf(web).getLastLoadData() != null);
        return shadowOf(web).getLastLoadData().data;
    }
}
