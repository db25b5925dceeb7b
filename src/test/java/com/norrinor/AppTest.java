package com.norrinor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.norrinor.core.di.CommonInjector;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app from its manifest under Robolectric, against the backend replacement started in-process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test starts its own Backend on the fixed Backend.PORT, which signIn also calls;
        // stopping it after the test frees the port.
        backend = new Backend().start(Backend.PORT);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // The app builds its graph once per process; Robolectric starts it once per test.
        Field component = CommonInjector.class.getDeclaredField("component");
        // The field is static, so it is set with a null instance; the next test's getComponent
        // then finds no graph left from this one.
        component.setAccessible(true);
        component.set(null, null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Wall-clock deadline of 20 seconds, checked before each round.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    /** As waitUntil, letting the app's delayed work (animations, postDelayed) run as time goes by. */
    public static void waitUntilLater(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each check advances the looper clock by 100 ms, so a task posted with a 500 ms delay
            // runs by the fifth check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Signs in as the login screen does: POST login to the backend, the token kept through AppState. */
    public static void signIn(String email, String password) {
        Request login = new Request.Builder().url("http://127.0.0.1:" + Backend.PORT + "/v3.5/login")
                .post(new FormBody.Builder().add("email", email).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            assertTrue("signed in as " + email, response.isSuccessful());
            String token = new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject().get("token").getAsString();
            // Stored in the app's AppState, so activities launched afterwards find the token.
            CommonInjector.getComponent().getAppState().setToken(token);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the app started, waiting for it. */
    public static Intent nextStarted(String what) {
        // A lambda can only capture effectively final locals, so the result is passed out through
        // a one-element array.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is handed
        // out once.
        waitUntil(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names or that resolves it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // Explicit intents name their class; others are resolved through the package manager,
            // which fails here if nothing matches.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                name = info.activityInfo.name;
            }
            return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Null when the package has no launcher activity.
     */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
