/*
 * Drives the match report screen under Robolectric and checks the result in both the on-screen
 * text and the JSON data that the tests read back with item. Each test pushes match 4's screen
 * with pushed and opens the report with report. The test then works the score buttons, the status
 * dialog and the save, empty and up actions. A saved report changes the stored match, and a
 * refused report or an abandoned edit leaves it as it was. shows walks a view tree so that a
 * refusal message can be found wherever the screen puts it.
 */
package com.norrinor.match;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.fragment.ReportMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends MatchScreenTest {

    /** The report of match 4 (Dolphins 4, Pirates 6), which Anna administers, once loaded. */
    static ReportMainFragment report(FragmentActivity screen) {
        // The report opens from the screen's menu, and shown waits for the fragment. The body's
        // visibility is then polled because the fragment appears before its data has filled the
        // layout.
        choose(screen, R.id.refertoMenu);
        ReportMainFragment report = shown(screen, ReportMainFragment.class);
        waitUntil("the report", () -> report.getView().findViewById(R.id.reportBody).getVisibility() == View.VISIBLE);
        return report;
    }

    @Test
    public void aSavedReportChangesTheMatchsScoreAndStatus() {
        FragmentActivity screen = pushed(4);
        ReportMainFragment report = report(screen);
        // Before any edit the report shows the stored score 4 to 6 and the Played status.
        assertEquals("4 6 Played", text(screen, R.id.scoreAText) + " " + text(screen, R.id.scoreBText) + " " + text(screen, R.id.labelStatusText));
        // The white status label stands on the ground that the report colours for the status, not on white.
        View ground = report.getView().findViewById(R.id.labelStatusText);
        while (ground.getBackground() == null) ground = (View) ground.getParent();
        // The loop climbs from the label to the nearest view that has a background, so the
        // assertion reads the coloured ground the label sits on rather than the label itself.
        assertNotEquals(Color.WHITE, ((GradientDrawable) ground.getBackground().getCurrent()).getColor().getDefaultColor());
        // Save lies below the screen: scrolled to, it shows whole.
        View save = report.getView().findViewById(R.id.saveBtn);
        // With immediate set to true, the scrolling parents jump to the button, and idling the
        // looper lets the scroll settle before it is measured.
        save.requestRectangleOnScreen(new Rect(0, 0, save.getWidth(), save.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect returns only the visible part, so a height equal to the button's
        // own height means it is not clipped at the bottom.
        assertTrue(save.getGlobalVisibleRect(shown) && shown.height() == save.getHeight());
        // A team's + and − show, each in its own colour.
        Drawable plus = ((ImageView) report.getView().findViewById(R.id.plusAImg)).getDrawable();
        // getCurrent resolves a state-list drawable to the GradientDrawable in use, and the test
        // compares the colours of those two GradientDrawables.
        Drawable minus = ((ImageView) report.getView().findViewById(R.id.minusAImg)).getDrawable();
        assertTrue(plus.getIntrinsicWidth() > 0 && minus.getIntrinsicWidth() > 0);
        assertNotEquals(((GradientDrawable) plus.getCurrent()).getColor(), ((GradientDrawable) minus.getCurrent()).getColor());
        // One tap on team A's plus takes its score from 4 to 5, which the saved record checks
        // below.
        report.getView().findViewById(R.id.plusAImg).performClick();
        report.getView().findViewById(R.id.selectStatusBtn).performClick();
        // The status list: to be played, in progress, played, suspended, ...
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals("Suspended", text(screen, R.id.labelStatusText));
        report.getView().findViewById(R.id.saveBtn).performClick();
        waitUntil("the match shown again", () -> shown(screen) instanceof MatchFragment);
        JsonObject match = item("matches", 4);
        // Team A went from 4 to 5 while team B stayed at 6, and the status is checked both by id
        // and by text.
        assertEquals("5 6 4 Suspended", match.get("score_a") + " " + match.get("score_b") + " " + match.get("status_id") + " " + match.get("status_text").getAsString());
        // Saving reloads the match screen, so the wait first needs loaded(screen) before reading
        // its status.
        waitUntil("the new status", () -> loaded(screen) != null && text(screen, R.id.statusText).equals("Suspended"));
    }

    @Test
    public void emptyingAndLeavingUnsavedAreConfirmedAndARefusedReportShowsItsErrors() {
        FragmentActivity screen = pushed(4);
        ReportMainFragment report = report(screen);
        // Emptying asks for confirmation first, and the positive button resets both scores to 0
        // and the status to To be played.
        report.getView().findViewById(R.id.emptyBtn).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("0 0 To be played", text(screen, R.id.scoreAText) + " " + text(screen, R.id.scoreBText) + " " + text(screen, R.id.labelStatusText));

        // A match still to be played can't have a score: the backend refuses and says why.
        report.getView().findViewById(R.id.plusBImg).performClick();
        // One goal for team B gives an unplayed match a score, which the backend then rejects on
        // save.
        report.getView().findViewById(R.id.saveBtn).performClick();
        waitUntil("the refusal", () -> shows(report.getView(), "A match still to be played has no score"));
        // After the refusal, the stored score_b keeps its old 6.
        assertEquals(6, item("matches", 4).get("score_b").getAsInt());

        // Leaving asks first; confirmed, the match comes back as it was.
        navigateUp(report);
        // Going up with unsaved edits opens this confirmation instead of leaving at once.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        press(exit, DialogInterface.BUTTON_POSITIVE);
        waitUntil("the match shown again", () -> shown(screen) instanceof MatchFragment);
        // A result of 4 for team A shows that the discarded edits never reached the match.
        assertEquals("4", text(loaded(screen), R.id.resultAText));
    }

    /** Whether a view under the root shows the text. */
    static boolean shows(View root, String text) {
        // contentEquals accepts any CharSequence, so styled text held by a TextView still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            // The search is depth-first and stops at the first match. It returns false when no
            // TextView anywhere under the root carries the text.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }
}
