package com.norrinor.androidlightbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * Shows an image full screen in a zoomable SubsamplingScaleImageView.
 * This activity is started when a LightboxImageView is tapped.
 */
public class LightboxActivity extends AppCompatActivity {

    private SubsamplingScaleImageView imageView;

    private ProgressBar progressBar;
    private String fullImageUrl;
    private Bitmap bitmap;
    /**
     * Held so the anonymous tap listener below can pass this activity to the exit call.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //The xml file belonging to this activity includes progressbar also
        setContentView(R.layout.activity_lightbox);

        activity = this;

        //Receiving full image url from intent
        fullImageUrl = getIntent().getStringExtra("FULL_IMAGE_URL");
        //Receiving bitmap from intent
        bitmap = getIntent().getParcelableExtra("BITMAP");

        imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //Applying transition name so that it can be referenced from lolipop onwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.imageView).setTransitionName("lightbox_image_transition");

        //Set the double tap duration
        imageView.setDoubleTapZoomDuration(300);
        //Set the double tap dpi after which the double tap should not increase more
        imageView.setDoubleTapZoomDpi(400);

        // With no full-size URL, the bitmap passed in the intent is shown directly and the spinner
        // is hidden at once. If the intent carried no bitmap, it is still passed on as null.
        if (fullImageUrl == null || fullImageUrl.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            imageView.setImage(ImageSource.bitmap(bitmap));
        } else
            Glide.with(this)
                    .load(fullImageUrl)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            progressBar.setVisibility(View.GONE);
                            // Glide downloads the original file and the zoomable view decodes it
                            // from its path, rather than Glide handing over a decoded bitmap.
                            imageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            progressBar.setVisibility(View.GONE);
                            // Fall back to the bitmap from the intent, or close when there is none.
                            if (bitmap != null)
                                imageView.setImage(ImageSource.bitmap(bitmap));
                            else
                                ActivityCompat.finishAfterTransition(activity);
                        }
                    });


        // onSingleTapConfirmed fires only once the double-tap timeout has passed. A double tap
        // therefore zooms without also ending the activity.
        final GestureDetector gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The exit call runs only when the view's isReady() check passes. Otherwise the
                        // tap is consumed and nothing happens.
                        if (imageView.isReady())
                            ActivityCompat.finishAfterTransition(activity);
                        return true;
                    }
                });

        //Fow now detecting only the single tap
        imageView.setOnTouchListener(new View.OnTouchListener() {
            // When this returns true, the event is treated as handled by the listener, so the
            // view's own touch handling is skipped for it.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //interpreting the single tap event
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
