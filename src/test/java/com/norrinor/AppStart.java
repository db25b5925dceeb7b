/*
 * Walks the app's start under Robolectric and saves a picture of each screen. The launcher intent
 * is launched, the main looper drained, the decor view drawn to a PNG, and the next started
 * activity taken as the following step. The walk ends after ten steps or when no activity is
 * started within about ten seconds. It uses AppTest's static helpers but does not extend it, so it
 * starts no backend itself.
 */
package com.norrinor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): NorrinorApp from the manifest, the launcher activity and each activity it goes
 * on to start, each named and drawn to target/screens/. Needs the backend replacement running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = AppTest.launcher();
        // At most ten screens are visited, which bounds the walk if activities keep starting each
        // other.
        for (int step = 1; intent != null && step <= 10; step++) {
            Activity activity = AppTest.launch(intent);
            // The pause lets work on other threads finish before the queued main-thread tasks are
            // run.
            Thread.sleep(1500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            File png = new File("target/screens", step + "-" + activity.getClass().getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("Activity " + step + ": " + activity.getClass().getName() + " (screen: " + png + ")");
            intent = next();
        }
    }

    /**
     * Polls up to 100 times with 100 ms pauses, about ten seconds in all, and returns null if
     * nothing was started.
     */
    private static Intent next() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(100);
        }
        return null;
    }

    private static void save(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        // A view not yet laid out has zero size, and a bitmap cannot be created with zero width or
        // height, so one pixel is the minimum.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
