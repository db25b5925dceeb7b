// Stand-in for ExoMedia 3 (com.devbrackets.android.exomedia), which no registry here serves.
package com.devbrackets.android.exomedia.ui.widget;

import android.os.Handler;
import android.os.Looper;

import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

/**
 * Playback controls of an EMVideoView: they are shown or hidden, and tell their listener.
 */
public class VideoControls {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoControlsVisibilityListener visibilityListener;
    private boolean visible = true;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void setVisibilityListener(VideoControlsVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Here the controls are a plain object that only flips a flag and tells the listener; in
     * ExoMedia they are a view, and nothing appears or disappears on screen.
     */
    public void show() {
        handler.removeCallbacks(hideRunnable);
        visible = true;
        if (visibilityListener != null) {
            visibilityListener.onControlsShown();
        }
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        visible = false;
        if (visibilityListener != null) {
            visibilityListener.onControlsHidden();
        }
    }

    public void hideDelayed(long delay) {
        handler.removeCallbacks(hideRunnable);
        if (delay <= 0) {
            hide();
        } else {
            handler.postDelayed(hideRunnable, delay);
        }
    }
}
