/*
 * Delivers pushes the way the platform would and follows them to the screens they open. deliver
 * builds a MESSAGING_EVENT intent from key and value pairs, resolves the service that the manifest
 * declares for it and runs that service. push delivers a message and returns the one notification
 * it added. tap follows the notification's content intent through the splash and home screens to
 * the intent for the push's screen. The tests check titles, the channel, the badge count, the
 * screen for each action_id and the translation of keyed titles.
 */
package com.norrinor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norrinor.AppTest;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.core.di.CommonInjector;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Test
    public void aPushBecomesANotificationWhoseTapOpensItsNews() {
        signIn("anna@example.org", "sandcastle8");
        // The push carries its own title and body text, plus ids for the action, the entity and
        // the organization.
        Notification shown = push("push_id", "7", "action_id", "1", "entity_id", "3", "organization_id", "1",
                "title", "New floodlights", "body", "Evening matches until 21:30");
        assertEquals("New floodlights", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Evening matches until 21:30", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("beachsoccerostia_news", shown.getChannelId());
        // The Hawk badge counter counts the notifications shown, so it is 1 after this one push.
        assertEquals(1, (int) Hawk.get("notif_badge_count", 0));

        assertEquals("com.norrinor.beachsoccerostia://news?id=3", tap(shown).getDataString());
        // The push's organization_id of 1 becomes the selected organization.
        assertEquals(1, CommonInjector.getComponent().getAppState().getSelectedOrgId());
        // The splash registered the device's push token for the signed-in user.
        JsonObject anna = backend.data.getAsJsonArray("users").get(0).getAsJsonObject();
        // The splash registers the token asynchronously, so the test polls the first backend user
        // until the token appears.
        waitUntil("the push token", () -> anna.has("push_tokens")
                && anna.getAsJsonArray("push_tokens").contains(new JsonPrimitive(FirebaseInstanceId.getInstance().getToken())));
    }

    @Test
    public void eachActionOfAPushOpensItsScreen() {
        signIn("anna@example.org", "sandcastle8");
        // action_id 2 opens the gallery deep link for entity 2.
        assertEquals("com.norrinor.beachsoccerostia://gallery?id=2", tap(push("push_id", "1", "action_id", "2", "entity_id", "2")).getDataString());

        Intent match = tap(push("push_id", "2", "action_id", "4", "entity_id", "5"));
        assertEquals(FragmentActivity.class.getName(), match.getComponent().getClassName());
        // A match push opens FragmentActivity with a fragment target, and MATCH_ID carries the
        // entity_id 5.
        assertEquals(-10900L, match.getLongExtra("FRAGMENT_TARGET", 0));
        assertEquals(5, match.getIntExtra("MATCH_ID", 0));

        Intent statement = tap(push("push_id", "3", "action_id", "5", "entity_id", "1"));
        assertEquals(-11300L, statement.getLongExtra("FRAGMENT_TARGET", 0));
        assertEquals(1, statement.getIntExtra("TOURNAMENT_ID", 0));
        assertEquals("statement", statement.getStringExtra("LOAD_PAGE"));
        // Three pushes in this test bring the badge count to 3.
        assertEquals(3, (int) Hawk.get("notif_badge_count", 0));
    }

    @Test
    public void aTitleByKeyIsTranslatedWithItsArgumentsAndAPushWithoutItsEntityIsDropped() {
        signIn("anna@example.org", "sandcastle8");
        Notification shown = push("push_id", "4", "action_id", "4", "entity_id", "1",
                "title_trad_key", "push_match_result", "title_trad_args", "Ostia Sharks||5||3||Lido Dolphins", "body_trad_key", "no_such_key");
        // title_trad_args is split on "||", and its parts fill the key's placeholders in order.
        // The unknown body key leaves the text empty.
        assertEquals("Ostia Sharks 5 - 3 Lido Dolphins", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", shown.extras.getString(Notification.EXTRA_TEXT));

        // A push without entity_id posts nothing, so the count stays at the first push's one
        // notification.
        deliver("push_id", "5", "action_id", "1");
        assertEquals(1, notifications().size());
    }

    /** Hands a push with the given data to the messaging service the manifest declares, as the platform does. */
    private static void deliver(String... data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // data alternates keys and values, and an odd length throws at data[i + 1].
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // resolveService matches the action within this package, and the class to run is then
        // loaded by the resolved name.
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(message, 0);
        try {
            // create runs onCreate, then startCommand runs onStartCommand with flags 0 and start
            // id 1, which handles the message.
            Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(android.app.Service.class), message).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            // A declared class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** Delivers the push and returns the notification it posted. */
    private static Notification push(String... data) {
        int before = notifications().size();
        deliver(data);
        List<Notification> all = notifications();
        // Exactly one new notification must appear, and the last one in the list is taken as that
        // new one.
        assertEquals(before + 1, all.size());
        return all.get(all.size() - 1);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: the splash it opens goes on to home, which opens the push's screen. */
    private static Intent tap(Notification notification) {
        Intent splash = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent must target SplashActivity, which is where every tap enters.
        assertTrue(splash.getComponent().getClassName().endsWith("SplashActivity"));
        launch(splash);
        // Splash starts home and home starts the target screen. Each intent is launched in turn,
        // and the last is returned without launching it.
        launch(nextStarted("home"));
        return nextStarted("the push's screen");
    }
}
