/*
 * Checks that the news stream carries a house ad whose title, description and button show the
 * advertiser's offer, and that clicking the button starts a view intent for the advertiser's link
 * on the local backend. It signs in, reaches the news page's rows, finds the ad's row and reads
 * its labels.
 */
package com.norrinor.stream;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrinor.stream.items.AdvPostItem;
import com.norrinor.stream.network.StreamType;

import org.junit.Test;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import static org.junit.Assert.assertEquals;

public class AdsTest extends SignedInTest {

    @Test
    public void theHouseAdOfTheNewsStreamShowsItsOfferAndItsButtonOpensTheAdvertisersLink() throws Exception {
        RecyclerView news = rows(page(home(), StreamType.NEWS));
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) news.getAdapter();
        int position = 0;
        while (!(adapter.getItem(position) instanceof AdvPostItem)) position++;
        // row() scrolls to the position and lays the list out again, so the ad's view holder
        // exists even when the ad is below the first screen.
        View ad = row(news, position);
        assertEquals("Bar La Spiaggia", text(ad, com.norrinor.beachsoccerostia.R.id.title));
        assertEquals("Fresh drinks at the pitch, 10% off with the app.", text(ad, com.norrinor.beachsoccerostia.R.id.description));
        assertEquals("Find us", text(ad, com.norrinor.beachsoccerostia.R.id.button));

        ad.findViewById(com.norrinor.beachsoccerostia.R.id.button).performClick();
        Intent site = nextStarted("the advertiser's site");
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://127.0.0.1:8765/adv/1", site.getDataString());
    }

    /**
     * Casts the view with the id to TextView, so an id that is missing from the row, or that is
     * not a text view, fails the test with an exception.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
