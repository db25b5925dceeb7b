// Stand-in for ExoMedia 3 (com.devbrackets.android.exomedia), which no registry here serves.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * A black view that stands where the video plays: it takes the video's address, reports it as
 * prepared and fully buffered, and keeps the playing state that start, pause and restart set.
 * Decoding and drawing video frames is left to the device's renderer, which this view has not.
 */
public class EMVideoView extends FrameLayout {

    private final VideoControls videoControls = new VideoControls();
    private final TextView label;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferUpdateListener onBufferUpdateListener;
    private Uri videoUri;
    private boolean playing;

    public EMVideoView(Context context) {
        this(context, null);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        this.onBufferUpdateListener = listener;
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    /**
     * Takes the address and, on the next frame, reports prepared and then 100% buffered; an empty
     * address is reported as an error.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        playing = false;
        label.setText(uri == null ? "" : uri.toString());
        post(new Runnable() {
            @Override
            public void run() {
                if (videoUri == null || videoUri.toString().isEmpty()) {
                    if (onErrorListener != null) {
                        onErrorListener.onError();
                    }
                    return;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (onBufferUpdateListener != null) {
                    onBufferUpdateListener.onBufferingUpdate(100);
                }
            }
        });
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = videoUri != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    /**
     * Goes back to the start; false when there is no video to restart.
     */
    public boolean restart() {
        if (videoUri == null) {
            return false;
        }
        playing = true;
        return true;
    }

    public void showControls() {
        videoControls.show();
    }
}
