/*
 * Drives the home screen under Robolectric against the backend object whose JSON data the tests
 * edit before a launch and read back afterwards. Every test signs in and starts from the launcher
 * intent, then follows the started intents to HomeActivity. The tests check the drawer entries,
 * the stream fragment, push forwarding, logout, the committee dialog and the fallback to the
 * splash. Private fields of the activity are reached by reflection through field(). Waits go
 * through waitUntil because network answers arrive asynchronously.
 */
package com.norrinor.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.norrinor.AppTest;
import com.norrinor.R;
import com.norrinor.activity.home.HomeActivity;
import com.norrinor.core.models.Committee;
import com.norrinor.login.LoginActivity;
import com.norrinor.network.resultModels.notification.Notification;
import com.norrinor.network.resultModels.notification.Notification.Companion.Action;
import com.norrinor.stream.StreamFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Launches the launcher activity, checks that the next intent it started targets HomeActivity,
     * and launches that intent. The caller gets the home screen by the same route the app takes,
     * and the assertion fails if the launcher starts anything else.
     */
    private HomeActivity home() {
        launch(launcher());
        Intent intent = nextStarted("home");
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /**
     * Reads a field declared on the owner's own runtime class, private ones included.
     * getDeclaredField does not search superclasses, so the name must belong to that exact class.
     * A missing or unreadable field becomes an AssertionError, so the test fails without a checked
     * exception. The cast is unchecked, so a wrong T shows up as a ClassCastException at the
     * caller.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Simulates a tap by calling the drawer's click listener directly with a null view and the
     * item's adapter position. This is done for every item whose identifier matches. With no match
     * nothing happens, so a wrong identifier only shows up in later assertions.
     */
    public static void clickDrawerItem(HomeActivity home, long identifier) {
        Drawer drawer = field(home, "drawer");
        for (IDrawerItem item : drawer.getDrawerItems()) {
            if (item.getIdentifier() == identifier) drawer.getOnDrawerItemClickListener().onItemClick(null, drawer.getPosition(item), item);
        }
    }

    /**
     * Returns an empty string for items that are not Nameable or have no name, so the names list
     * built beside the ids list keeps the same indices.
     */
    private static String nameOf(IDrawerItem<?, ?> item) {
        return item instanceof Nameable && ((Nameable<?>) item).getName() != null
                ? ((Nameable<?>) item).getName().getText(RuntimeEnvironment.getApplication()) : "";
    }

    @Test
    public void homeShowsTheOrganizationStreamWithTheDrawerAndItsEntries() {
        signIn("anna@example.org", "sandcastle8");
        HomeActivity home = home();
        assertEquals("Beach Soccer Ostia", home.getSupportActionBar().getTitle());
        // The stream fragment is put into fragment_box asynchronously, so it is polled for first.
        // Only then are its arguments read, and it must carry SHOW_NEWS set to true.
        waitUntil("the stream", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof StreamFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_box).getArguments().getBoolean("SHOW_NEWS"));

        Drawer drawer = field(home, "drawer");
        List<Long> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (IDrawerItem<?, ?> item : drawer.getDrawerItems()) {
            ids.add(item.getIdentifier());
            names.add(nameOf(item));
        }
        // The checks are anchored at -10300. The first comparison needs exactly four ids, which
        // holds only when -10300 sits at index 2 (subList(0, 4)); if it is missing, indexOf gives
        // -1 and subList(0, 1) fails. The two page names are expected at indices 5 and 6, which
        // leaves one entry after the listed ids. The last four ids close the drawer.
        int tournaments = ids.indexOf(-10300L);
        assertEquals(Arrays.asList(-10100L, -10200L, -10300L, -10400L), ids.subList(0, tournaments + 2));
        assertEquals(Arrays.asList("Who we are", "Rules of the game"), names.subList(tournaments + 3, tournaments + 5));
        assertEquals(Arrays.asList(-11000L, -10700L, -11200L, -10800L), ids.subList(ids.size() - 4, ids.size()));

        // The position comes from the names list, which shares indices with getDrawerItems().
        // Clicking that entry must start the deep link to page 2.
        int page = names.indexOf("Rules of the game");
        drawer.getOnDrawerItemClickListener().onItemClick(null, drawer.getPosition(drawer.getDrawerItems().get(page)), drawer.getDrawerItems().get(page));
        assertEquals("com.norrinor.beachsoccerostia://page?id=2", nextStarted("the page").getDataString());
    }

    @Test
    public void anOrganizationAdminGetsTheAdminEntries() {
        // Adds two permissions to the first user's org_permissions under key "1" before signing
        // in, so they are in place when the app reads them.
        JsonArray permissions = backend.data.getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("org_permissions").getAsJsonArray("1");
        permissions.add("MANAGE_TEAM");
        permissions.add("NEXT_MATCHES");
        signIn("anna@example.org", "sandcastle8");
        HomeActivity home = home();
        waitUntil("the stream", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof StreamFragment);
        Drawer drawer = field(home, "drawer");
        List<Long> ids = new ArrayList<>();
        for (IDrawerItem<?, ?> item : drawer.getDrawerItems()) ids.add(item.getIdentifier());
        // The entry -1200 must come after -10400 and be followed directly by the three listed ids.
        int section = ids.indexOf(-1200L);
        assertTrue(section > ids.indexOf(-10400L));
        assertEquals(Arrays.asList(-1200L, -10500L, -10600L, -11000L), ids.subList(section, section + 4));
    }

    @Test
    public void aPushOpeningTheAppIsForwardedByTheSplashAndOpensItsTarget() {
        signIn("anna@example.org", "sandcastle8");
        // A NEWS notification for entity 3 of organization 1 is wrapped with Parceler under the
        // key the app reads and reaches the launcher as an extra. The launcher must pass it on to
        // home, which then opens the news deep link with that id.
        Notification notification = new Notification();
        notification.setAction(Action.NEWS);
        notification.setEntityId(3);
        notification.setOrganizationId(1);
        launch(launcher().putExtra(Notification.Companion.getParcelKey(), Parcels.wrap(notification)));
        launch(nextStarted("home"));
        assertEquals("com.norrinor.beachsoccerostia://news?id=3", nextStarted("the news").getDataString());
    }

    @Test
    public void theSingleOrganizationBuildOffersNoOrganizationSwitch() {
        signIn("anna@example.org", "sandcastle8");
        HomeActivity home = home();
        AccountHeader header = field(home, "accountHeader");
        // No account header profile may carry -10000. A click on the header must neither open the
        // profile selection list nor start an activity.
        for (IProfile<?> profile : header.getProfiles()) assertTrue(profile.getIdentifier() != -10000L);
        header.getView().findViewById(R.id.material_drawer_account_header).performClick();
        assertFalse(header.isSelectionListShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheSessionAndTheSplashThenAsksToLogIn() {
        signIn("anna@example.org", "sandcastle8");
        HomeActivity home = home();
        // Presses the drawer entry -10800, which must show an AlertDialog; the rest of the test
        // checks what confirming it does.
        clickDrawerItem(home, -10800L);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper until idle lets the work posted by the confirm click finish
        // before the stored token and the activity state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Hawk.contains("token"));
        assertTrue(home.isFinishing());
        // The splash is started as a deep link, and launching it after the token is gone must lead
        // to the login screen.
        Intent splash = nextStarted("the splash");
        assertEquals("com.norrinor.beachsoccerostia://splash", splash.getDataString());
        launch(splash);
        Intent login = nextStarted("the login");
        assertEquals(LoginActivity.class.getName(), launch(login).getClass().getName());
    }

    @Test
    public void theCommitteeChosenInTheDialogIsSaved() {
        signIn("anna@example.org", "sandcastle8");
        HomeActivity home = home();
        // Nothing here opens the dialog: home shows it on its own. Its spinner gets an adapter
        // only once the committees arrive, hence the second wait.
        waitUntil("the committee dialog", () -> home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog");
        Spinner spinner = dialog.getView().findViewById(R.id.spinner);
        waitUntil("the committees", () -> spinner.getAdapter() != null);
        // Two committees are offered. Picking index 1 and confirming must store 2 under key "1" of
        // the first user's committees, which is read back only after the dialog has closed.
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        assertEquals("Comitato Provinciale Roma", ((Committee) spinner.getSelectedItem()).getName());
        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        waitUntil("the dialog closed", () -> home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog") == null);
        JsonObject anna = backend.data.getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(2, anna.getAsJsonObject("committees").get("1").getAsInt());
    }

    @Test
    public void theCommitteesStillShowWhenTheHomeIsRecreatedWhileTheDialogLoads() throws Exception {
        signIn("anna@example.org", "sandcastle8");
        launch(launcher());
        // Built by hand instead of through launch, so the test can drive the main looper itself.
        // postCreate(null) and resume bring the activity to a visible state.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, nextStarted("home"))
                .create().start().postCreate(null).resume();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // One main-looper task at a time, so the dialog's committee answer is not handled before
        // the recreate (a rotation while the list loads).
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls for up to 20 seconds. While the looper has tasks, exactly one is run; when it is
        // idle, the thread sleeps 20 ms so background work can post more. The loop stops as soon
        // as the dialog fragment exists.
        for (long end = System.currentTimeMillis() + 20000; fragments.findFragmentByTag("committee_choice_dialog") == null; ) {
            assertTrue("timed out waiting: the committee dialog", System.currentTimeMillis() < end);
            if (looper.isIdle()) Thread.sleep(20); else looper.runOneTask();
        }
        // A null adapter confirms the committee answer has not been handled yet when the activity
        // is recreated.
        assertNull(((Spinner) fragments.findFragmentByTag("committee_choice_dialog").getView().findViewById(R.id.spinner)).getAdapter());
        // An exception that reaches the main thread's handler ends the app on a phone.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // The replacement handler turns any uncaught exception on this thread into an
        // AssertionError, so a crash during recreation fails the test. The original handler is
        // restored in finally so later tests keep the usual behavior.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError("the app crashed", e); });
        try {
            // After recreate, controller.get() returns the new activity instance. Its restored
            // dialog must still fill the spinner with both committees.
            controller.recreate();
            HomeActivity home = controller.get();
            waitUntil("the committee dialog again", () -> home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog") != null);
            DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog");
            Spinner spinner = dialog.getView().findViewById(R.id.spinner);
            waitUntil("the committees", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void cancellingTheCommitteeChoiceSavesNone() {
        signIn("anna@example.org", "sandcastle8");
        HomeActivity home = home();
        waitUntil("the committee dialog", () -> home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog");
        dialog.getView().findViewById(R.id.btnCancel).performClick();
        waitUntil("the dialog closed", () -> home.getSupportFragmentManager().findFragmentByTag("committee_choice_dialog") == null);
        JsonObject anna = backend.data.getAsJsonArray("users").get(0).getAsJsonObject();
        // Cancelling leaves the stored value under key "1" at 0.
        assertEquals(0, anna.getAsJsonObject("committees").get("1").getAsInt());
    }

    @Test
    public void anOrganizationInfoErrorGoesBackToTheSplash() {
        signIn("anna@example.org", "sandcastle8");
        launch(launcher());
        Intent intent = nextStarted("home");
        // The organization is removed only after the launcher has started home, so the launcher's
        // own step still saw it. Home must then start the splash and finish.
        backend.data.getAsJsonArray("organizations").remove(0);
        HomeActivity home = launch(intent);
        Intent splash = nextStarted("the splash");
        assertEquals("com.norrinor.beachsoccerostia://splash", splash.getDataString());
        assertTrue(home.isFinishing());
    }
}
