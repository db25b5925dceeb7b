/*
 * Checks the info screen reached from home's drawer: which social icons it shows and which intent
 * each entry starts when tapped. A mail activity is first registered with Robolectric's shadow
 * package manager, so that the bug-report entry has an app that can take a mailto intent. The test
 * then reads each started intent through nextStarted. The local tap helper clicks an entry, drains
 * the main looper so the debounced click runs, and returns the intent the entry opened.
 */
package com.norrinor.info;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.home.HomeTest;
import com.norrinor.stream.SignedInTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends SignedInTest {

    @Test
    public void theInfoPageShowsTheSocialLinksAndOpensEachLink() throws Exception {
        // A mail app, so that the bug report has somewhere to go.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        // An implicit ACTION_SENDTO intent matches a filter only if the filter also has its data
        // scheme and CATEGORY_DEFAULT, so both are added.
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName compose = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // The component is added to the shadow package manager before its filter, because a filter
        // can only be attached to an activity the package manager already knows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(compose, mail);

        HomeTest.clickDrawerItem(home(), -11200L);
        FragmentActivity info = launch(nextStarted("the info page"));
        View facebook = info.findViewById(com.norrinor.R.id.infoFacebookIcon);
        // The social links show up only after the screen has loaded them, so this waits on the
        // Facebook icon; the other icons are read once it is visible.
        waitUntil("the social links", () -> facebook.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.findViewById(com.norrinor.R.id.infoYoutubeIcon).getVisibility());
        assertEquals(View.GONE, info.findViewById(com.norrinor.R.id.infoTwitterIcon).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(com.norrinor.R.id.socialText).getVisibility());

        // The Facebook icon is clicked directly, with no looper drain, and its intent is read at
        // once; the entries below go through tap because their clicks are posted to the next
        // frame.
        facebook.performClick();
        assertEquals("http://facebook.com/beachsoccerostia", nextStarted("facebook").getDataString());
        assertEquals("market://details?id=com.norrinor.beachsoccerostia", tap(info, com.norrinor.R.id.infoVote).getDataString());
        assertEquals("http://127.0.0.1:8765/site", tap(info, com.norrinor.R.id.infoSite).getDataString());
        assertEquals("http://127.0.0.1:8765/promanager", tap(info, com.norrinor.R.id.infoProManager).getDataString());
        // The bug entry is kept as an intent so that both its mailto data and its text extra can
        // be checked.
        Intent bug = tap(info, com.norrinor.R.id.infoBug);
        assertEquals("mailto:bugreport@mail.example", bug.getDataString());
        // Only the start of the text is fixed: the app version line, then the OS version label,
        // whose value depends on the device.
        assertTrue(bug.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Version: 4.1.4\nOS Version: "));
    }

    /** A tap on the entry (its clicks are debounced until the next frame) and what it opened. */
    private static Intent tap(FragmentActivity info, int id) {
        info.findViewById(id).performClick();
        // Running the main looper's pending tasks lets the posted click run and start its activity
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted("the link of the entry");
    }
}
