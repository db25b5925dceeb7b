/*
 * Plays a video full screen from the URL passed in the intent extra "video_url". onCreate binds
 * the view and registers this activity as the player's prepared, error, completion, buffer and
 * controls-visibility listener. Once prepared, the video is held paused until buffering reports
 * 100%, is started half a second later and restarts when it completes. The controls' shown or
 * hidden state lives in controlsShownFlag, which drives both touch toggling and a delayed hiding
 * of the system bars, while FullScreenListener shows the controls again when the system bars come
 * back.
 */
package com.norrinor.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.norrinor.beachsoccerostia.R;

public class VideoPlayerActivity extends AppCompatActivity
implements OnBufferUpdateListener,
        OnCompletionListener,
        OnErrorListener,
        OnPreparedListener,
        VideoControlsVisibilityListener {

    /**
     * Kept so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder unbinder;

    @BindView(R.id.video_play_activity_video_view)
    EMVideoView videoView;

    private String videoUrl;

    private FullScreenListener fullScreenListener;

    /**
     * True between onPrepared and the first 100% buffer update; it guards a single delayed start.
     */
    private boolean buffering;

    /**
     * 1 while the video controls are shown and 0 while hidden; it starts at 1 and is changed only
     * by the controls visibility callbacks.
     */
    private int controlsShownFlag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        unbinder = ButterKnife.bind(this);

        // A missing key yields an empty string, which makes setupPlayer skip setting a path.
        videoUrl = getIntent().getExtras().getString("video_url", "");

        fullScreenListener = new FullScreenListener();

        setupPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only acts while the view reports isPlaying() true, so stopping an idle player does nothing.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    private void setupPlayer() {
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnBufferUpdateListener(this);
        // Touch toggling and visibility tracking are wired only when the view has controls, since
        // handleTouch dereferences them.
        if (videoView.getVideoControls() != null) {
            videoView.getVideoControls().setVisibilityListener(this);
            videoView.setOnTouchListener((v, event) -> handleTouch(v, event));
        }

        if (!videoUrl.isEmpty()) videoView.setVideoPath(videoUrl);
    }

    /**
     * Only ACTION_DOWN toggles the controls; every event is reported as consumed, so the view's
     * own touch handling does not run.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if( event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (controlsShownFlag == 1) {
            // With controls visible, hideDelayed(0L) hides them with zero delay.
            videoView.getVideoControls().hideDelayed(0L);
        }
        if (controlsShownFlag == 0) {
            videoView.getVideoControls().show();
        }
        return true;
    }

    private void scheduleSystemUiHide() {
        // Waits 1.5 s, then hides the system bars only if the controls are still hidden, so
        // showing them again within that window cancels the hide.
        new Handler().postDelayed(() -> hideSystemUiIfPlaying(), 1500);
    }

    private void hideSystemUiIfPlaying() {
        if (controlsShownFlag == 0) {
            setSystemUiHidden(true);
        }
    }

    private void showSystemUi() {
        setSystemUiHidden(false);
    }

    /**
     * Passing false sets visibility 0, which clears all hide flags and brings the bars back; the
     * listener is set on every call, replacing any earlier one on the decor view.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setSystemUiHidden(boolean hidden) {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(hidden ? getSystemUiHideFlags() : 0);
            decorView.setOnSystemUiVisibilityChangeListener(fullScreenListener);
        }
    }

    /**
     * On API 16 and up the layout also extends behind the bars with stable insets; older versions
     * only dim the bars and hide the navigation bar.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getSystemUiHideFlags() {
        // The flags we use will depend on the Android version
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                :
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    /**
     * Once prepared, the player is held paused and buffering is marked so the 100% update below
     * starts playback once.
     */
    @Override
    public void onPrepared() {
        videoView.pause();
        buffering = true;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The buffering flag lets only the first 100% update after preparation schedule a start;
        // later 100% updates are ignored.
        if (buffering && percent == 100 && videoView != null) {
            new Handler().postDelayed(() -> startPlayback(), 500);
            buffering = false;
        }
    }

    private void startPlayback() {
        if (videoView != null) videoView.start();
    }

    @Override
    public void onCompletion() {
        // Rewinds and plays again, so the video loops until the activity is left.
        videoView.restart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the hide flags so the system bars are visible again before the views are unbound.
        showSystemUi();
        unbinder.unbind();
    }

    @Override
    public boolean onError() {
        // The dialog's single button finishes the activity; returning true reports the error as
        // handled by this listener.
        new AlertDialog.Builder(this)
                .setTitle("Playback Error")
                .setMessage("There was an error playing the video.")
                .setPositiveButton(com.norrinor.stream.R.string.mc_ok, (dialog, which) -> exitOnErrorDialog(dialog, which))
                .show();
        return true;
    }

    private void exitOnErrorDialog(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onControlsShown() {
        controlsShownFlag = 1;
    }

    @Override
    public void onControlsHidden() {
        // Hiding the controls also starts the countdown to hiding the system bars.
        controlsShownFlag = 0;
        scheduleSystemUiHide();
    }

    /**
     * Installed as the decor view's visibility listener by setSystemUiHidden.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class FullScreenListener
            implements View.OnSystemUiVisibilityChangeListener {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // When the system reveals its bars on its own, the controls are shown to match.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                videoView.showControls();
            }
        }
    }
}
