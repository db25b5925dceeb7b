/*
 * Files the game sheet of a pushed match as a league administrator and checks what reaches the
 * backend. The test opens the match screen, picks the sheet from its toolbar menu and waits for
 * the save button as the sign that the sheet has loaded. On the first team's page it ticks the
 * first player, sets a jersey number through a dialog, saves, and waits until the backend's
 * game_sheets object holds an entry for the match. editText does a depth-first search for the
 * dialog's input field.
 */
package com.norrinor.match;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.GameSheetFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class GameSheetTest extends MatchScreenTest {

    @Test
    public void theGameSheetOfBothTeamsIsFiledWithStartersAndJerseys() {
        // Anna administers the Lido Beach League: she files the sheet of both teams of its match 5.
        FragmentActivity screen = pushed(5);
        // choose first asserts that the menu item is visible, then runs its action.
        choose(screen, R.id.distintaMenu);
        GameSheetFragment sheet = shown(screen, GameSheetFragment.class);
        View save = sheet.getView().findViewById(R.id.actionFab);
        // The save button shows only once the sheet has loaded.
        waitUntil("the game sheet", () -> save.getVisibility() == View.VISIBLE);
        TabLayout tabs = sheet.getView().findViewById(R.id.sliding_tabs);
        assertEquals("Fiumicino Pirates Ostia Sharks", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());

        ViewPager pager = sheet.getView().findViewById(R.id.viewpager);
        // The first tab's page, read from the pager's adapter, holds that team's player list.
        RecyclerView pirates = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // Laying the list out creates its view holders, which findViewHolderForAdapterPosition
        // needs.
        layOut(pirates);
        assertEquals(3, pirates.getAdapter().getItemCount());
        View first = pirates.findViewHolderForAdapterPosition(0).itemView;
        // The check box marks the player as taking part; the touch layer then opens the jersey
        // dialog.
        first.findViewById(R.id.playerCheck).performClick();
        first.findViewById(R.id.touchLayer).performClick();
        AlertDialog jersey = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(jersey.getWindow().getDecorView()).setText("99");
        // press drains the main looper, so the dialog's click is handled before the sheet is
        // saved.
        press(jersey, DialogInterface.BUTTON_POSITIVE);
        save.performClick();

        // The sheet is filed asynchronously under the match's id as a string key.
        waitUntil("the sheet filed", () -> backend.data.getAsJsonObject("game_sheets").has("5"));
        JsonObject filed = backend.data.getAsJsonObject("game_sheets").getAsJsonObject("5");
        // The first tab's team is filed under key 4: its first player, id 6, takes part with
        // jersey "99", stored as a string.
        assertEquals("{\"id\":6,\"takePart\":true,\"jerseyNumber\":\"99\"}", filed.getAsJsonArray("4").get(0).toString());
        // The other team's first player was never ticked, so it is filed with takePart false.
        assertEquals(false, filed.getAsJsonArray("1").get(0).getAsJsonObject().get("takePart").getAsBoolean());
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null if there is none.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
