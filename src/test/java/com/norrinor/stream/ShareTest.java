/*
 * Checks that the share button on the first row of the match stream starts a chooser, and that the
 * send intent inside it carries the match's teams as subject and the match's link on the local
 * backend as text.
 */
package com.norrinor.stream;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norrinor.stream.network.StreamType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareTest extends SignedInTest {

    @Test
    public void theShareButtonOfAResultOffersTheMatchAndItsLink() throws Exception {
        RecyclerView results = rows(page(home(), StreamType.MATCH));
        row(results, 0).findViewById(com.norrinor.beachsoccerostia.R.id.share_button).performClick();
        Intent chooser = nextStarted("the share chooser");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT, so it is unwrapped
        // before its action and extras are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Ostia Sharks - Castel Fusano Waves", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://127.0.0.1:8765/match/3", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
