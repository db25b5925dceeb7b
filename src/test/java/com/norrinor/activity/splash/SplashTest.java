/*
 * Drives the splash screen against the in-process backend in each starting state: documents still
 * to accept, nothing pending, the multi-organization setup with no followed organization, a
 * refused token, and the version statuses. Each test first changes the backend's data or the app
 * state, then launches the launcher activity. It then checks which activity was started by
 * resolving the started intent. The helpers read the app state from the injected component, find
 * users in the backend's JSON, and set the status and message of the versions entry keyed "112".
 */
package com.norrinor.activity.splash;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrinor.AppTest;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.CommonConfig;
import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.models.Document;
import com.norrinor.core.ui.document.DocumentActivity;
import com.norrinor.core.utils.AppState;
import com.norrinor.login.LoginActivity;
import com.norrinor.organizationchooser.search.OrganizationSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    private static AppState appState() {
        return CommonInjector.getComponent().getAppState();
    }

    /**
     * Resolves through the package manager, so intents given by action as well as by class yield
     * the activity class name.
     */
    private static String target(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /**
     * Linear search of the backend's users array by id; an unknown id fails the test instead of
     * returning null.
     */
    private JsonObject user(int id) {
        for (JsonElement user : backend.data.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("id").getAsInt() == id) return user.getAsJsonObject();
        throw new AssertionError("no user " + id);
    }

    /**
     * Edits the backend's data in place, so it must run before the launch that reads the version.
     */
    private void setVersionStatus(int status, String message) {
        JsonObject version = backend.data.getAsJsonObject("versions").getAsJsonObject("112");
        version.addProperty("status", status);
        version.addProperty("message", message);
    }

    private static Dialog shownDialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signedInWithPendingDocumentsTheStartShowsThem() throws Exception {
        signIn("marco@example.org", "seashell88");
        launch(launcher());
        Intent next = nextStarted("the documents");
        assertEquals(DocumentActivity.class.getName(), target(next));
        // Only the privacy policy is pending for this user, and it is mandatory.
        ArrayList<Document> documents = next.getParcelableArrayListExtra("DOCUMENT_LIST_EXTRA");
        assertEquals(1, documents.size());
        assertEquals("privacy_policy", documents.get(0).getName());
        assertTrue(documents.get(0).getMandatory());
    }

    @Test
    public void signedInWithNothingPendingTheStartOpensHomeOfTheOrganization() throws Exception {
        signIn("anna@example.org", "sandcastle8");
        SplashActivity splash = launch(launcher());
        Intent next = nextStarted("home");
        assertEquals(HomeActivity.class.getName(), target(next));
        // The splash finishes itself when it hands over to home.
        assertTrue(splash.isFinishing());
        assertEquals("Anna Rossi", appState().getUser().getName());
        assertEquals(1, appState().getOrganizations().size());
        assertEquals("Beach Soccer Ostia", appState().getOrganizations().get(0).getName());
        HomeActivity home = launch(next);
        assertFalse(home.isFinishing());
    }

    /** In the multi-organization flavour (ORG_ID 0) the start asks for the followed organizations. */
    @Test
    public void signedInFollowingNoOrganizationTheStartOpensTheChooser() throws Exception {
        // The field is private, so reflection sets it to 0 on the injected config, which selects
        // the multi-organization path.
        Field orgId = CommonConfig.class.getDeclaredField("orgId");
        orgId.setAccessible(true);
        orgId.setInt(CommonInjector.getComponent().getCommonConfig(), 0);
        // Accepting the privacy policy beforehand leaves no document pending, so the start reaches
        // the organization step instead of the documents.
        user(2).getAsJsonArray("accepted").add("privacy_policy");
        signIn("marco@example.org", "seashell88");
        SplashActivity splash = launch(launcher());
        assertEquals(OrganizationSearchActivity.class.getName(), target(nextStarted("the organization chooser")));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTokenTheServerRefusesClearsTheSessionAndOpensLogin() {
        // A token the backend does not know; the start must clear it and fall back to login.
        appState().setToken("expired-token");
        launch(launcher());
        assertEquals(LoginActivity.class.getName(), target(nextStarted("the login screen")));
        assertFalse(appState().hasToken());
    }

    @Test
    public void updateDialogsCanBeIgnoredAndTheStartGoesOn() {
        // Statuses 1 and 2 are paired by index with the titles of the normal and critical update
        // dialogs.
        int[] statuses = {1, 2};
        int[] titles = {R.string.update_available, R.string.update_critical_available};
        for (int i = 0; i < statuses.length; i++) {
            setVersionStatus(statuses[i], "Version 113 is out");
            SplashActivity splash = launch(launcher());
            Dialog dialog = shownDialog();
            assertEquals(splash.getString(titles[i]), ((TextView) dialog.findViewById(com.norrinor.R.id.title)).getText().toString());
            assertEquals("Version 113 is out", ((TextView) dialog.findViewById(com.norrinor.R.id.message)).getText().toString());
            // The start goes on to login while the dialog is still showing, so these statuses do
            // not block it.
            assertEquals(LoginActivity.class.getName(), target(nextStarted("the login screen")));
            // The negative button closes the dialog; the next pass then launches a fresh splash
            // with the other status.
            dialog.findViewById(com.norrinor.R.id.negative_button).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aDroppedStatusShowsTheDialogAndGoesNoFurther() {
        // Status -1 makes the start show the dialog with the dropped-app title.
        setVersionStatus(-1, "Please install the new app");
        SplashActivity splash = launch(launcher());
        Dialog dialog = shownDialog();
        assertEquals(splash.getString(R.string.app_dropped_title), ((TextView) dialog.findViewById(com.norrinor.R.id.title)).getText().toString());
        // An empty started queue shows that a dropped status stops the start at the dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
