/*
 * Checks two outcomes of the start that need no signed-in user: with no token saved, the
 * launcher's activity goes on to the login screen, and when the backend's versions no longer hold
 * the "112" entry, the start stops at a dialog.
 */
package com.norrinor;

import android.app.Dialog;

import com.norrinor.activity.splash.SplashActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void withoutTokenTheStartOpensTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NorrinorApp);
        SplashActivity splash = launch(launcher());
        // The splash is launched first so that the activity it starts can be taken from the
        // started queue.
        LoginActivity login = launch(nextStarted("the login screen"));
        assertNotNull(login.findViewById(com.norrinor.R.id.edtEmail));
    }

    @Test
    public void aDroppedVersionShowsTheDialogAndGoesNoFurther() {
        // Removing the "112" entry leads the start to show the dialog with the dropped-app title,
        // as asserted below.
        backend.data.getAsJsonObject("versions").remove("112");
        SplashActivity splash = launch(launcher());
        waitUntil("the version dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(com.norrinor.beachsoccerostia.R.string.app_dropped_title),
                ((android.widget.TextView) dialog.findViewById(com.norrinor.R.id.title)).getText().toString());
        // An empty started queue shows that the splash went no further than the dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
