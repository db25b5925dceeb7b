/*
 * Tests the document screen that the start opens for a signed-in user with documents to accept.
 * Documents are shown in order and accepted one by one, an optional one can be declined, and a
 * document that fails to load leads to an error and the screen closing. Each test edits the
 * backend's documents or user 2's accepted list first, so the start and the screen see the changed
 * data. Shown pages are read from the shadow of the screen's WebView. Outcomes are checked through
 * the activity's result code and the backend's accepted list.
 */
package com.norrinor.core.ui.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrinor.AppTest;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentTest extends AppTest {

    /**
     * Returns the live JSON array, so adding to or removing from it changes what the backend
     * reports as accepted.
     */
    private JsonArray acceptedByMarco() {
        for (JsonElement user : backend.data.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("id").getAsInt() == 2) return user.getAsJsonObject().getAsJsonArray("accepted");
        throw new AssertionError("no user 2");
    }

    /** The document screen the start opens for Marco, who is signed in. */
    private Intent documentsFromTheStart() throws Exception {
        signIn("marco@example.org", "seashell88");
        launch(launcher());
        return nextStarted("the documents");
    }

    /**
     * Waits until the web view was last loaded with HTML containing the text, then runs the
     * successful page-load callbacks as a real page load would.
     */
    private static String shownHtml(DocumentActivity activity, String containing) {
        WebView web = activity.findViewById(com.norrinor.R.id.webView);
        waitUntil("the document " + containing, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(containing));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pendingDocumentsAreShownAndAcceptedOneByOneThenTheStartGoesOn() throws Exception {
        // Dropping the first accepted entry makes the terms pending as well, so two documents are
        // shown, terms first.
        acceptedByMarco().remove(0);
        signIn("marco@example.org", "seashell88");
        // The splash is kept as a controller so it can be paused and resumed once the documents
        // close.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        DocumentActivity documents = launch(nextStarted("the documents"));
        View accept = documents.findViewById(com.norrinor.R.id.accept_btn);

        assertEquals("<h1>Terms of use</h1><p>Play fair and respect the other players.</p>", shownHtml(documents, "Terms"));
        // No decline button is offered for this document.
        assertEquals(View.GONE, documents.findViewById(com.norrinor.R.id.dont_accept_btn).getVisibility());
        assertTrue(accept.isEnabled());
        accept.performClick();
        shownHtml(documents, "Privacy policy");
        // Each accept reaches the backend before the next document is shown.
        assertTrue(acceptedByMarco().toString().contains("terms"));
        assertFalse(documents.isFinishing());
        accept.performClick();
        waitUntil("the documents close", documents::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(documents).getResultCode());
        assertTrue(acceptedByMarco().toString().contains("privacy_policy"));

        // Resuming the splash after the documents return lets it carry on with the start, which
        // now reaches home.
        splash.pause().resume();
        assertEquals(HomeActivity.class.getName(), nextStarted("home").getComponent().getClassName());
    }

    @Test
    public void anOptionalDocumentCanBeDeclined() throws Exception {
        // An optional document is added and the privacy policy marked accepted, so the new
        // document is the only one pending.
        JsonObject newsletter = new JsonObject();
        newsletter.addProperty("name", "newsletter");
        newsletter.addProperty("mandatory", false);
        newsletter.addProperty("content", "<p>News by e-mail</p>");
        backend.data.getAsJsonArray("documents").add(newsletter);
        acceptedByMarco().add("privacy_policy");
        DocumentActivity documents = launch(documentsFromTheStart());
        shownHtml(documents, "News by e-mail");
        View decline = documents.findViewById(com.norrinor.R.id.dont_accept_btn);
        assertEquals(View.VISIBLE, decline.getVisibility());
        decline.performClick();
        waitUntil("the documents close", documents::isFinishing);
        // Declining still ends with RESULT_OK, but the document's name is not stored as accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(documents).getResultCode());
        assertFalse(acceptedByMarco().toString().contains("newsletter"));
    }

    @Test
    public void aDocumentThatCannotBeLoadedShowsTheErrorAndCloses() throws Exception {
        // The intent already lists the pending document, so removing an entry from the backend's
        // documents afterwards makes the screen's own load fail.
        Intent intent = documentsFromTheStart();
        backend.data.getAsJsonArray("documents").remove(1);
        DocumentActivity documents = launch(intent);
        waitUntil("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the documents close", documents::isFinishing);
        // Closing after the error gives RESULT_CANCELED, unlike the accept and decline paths.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(documents).getResultCode());
    }
}
