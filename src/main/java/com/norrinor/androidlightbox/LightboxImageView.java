/*
 * Opens a full-screen viewer when this image view is clicked. The constructor makes the view its
 * own click listener. On a click, onClick builds an Intent for LightboxActivity with the URL from
 * setLightboxImageUrl, then starts it with a scene-transition bundle built from the Activity that
 * findActivity finds under the view's context. The URL must be set before the click, because an
 * absent URL ends the click without starting anything.
 */
package com.norrinor.androidlightbox;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class LightboxImageView extends AppCompatImageView implements View.OnClickListener {

    //Constants
    private final String tag = "LIGHTBOX_VIEW";
    private String lightboxImageUrl;

    private Context context;

    public LightboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        //Important for the work to be done by the view. AppCompatImageview will not fire the click action if this is not mentioned here
        setOnClickListener(this);
        // Kept so onClick can build the Intent and find the hosting Activity for the transition.
        this.context = context;
    }

    public String getLightboxImageUrl() {
        return lightboxImageUrl;
    }

    public void setLightboxImageUrl(String lightboxImageUrl) {
        this.lightboxImageUrl = lightboxImageUrl;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, LightboxActivity.class);

        // A null or empty URL makes the click do nothing; the Intent built above is dropped.
        if (lightboxImageUrl == null || lightboxImageUrl.isEmpty()) {
            return;
        } else {
            // The key must match the one LightboxActivity reads with getStringExtra.
            intent.putExtra("FULL_IMAGE_URL", lightboxImageUrl);
        }

        //Starting the transition here
        context.startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(findActivity(context)).toBundle());
    }

    /**
     * Unwraps ContextWrapper layers one at a time until an Activity is found. For example, a
     * wrapper whose base is an Activity returns that Activity after one recursive step.
     */
    private static Activity findActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());

        // Reached when the chain ends in a context that is neither an Activity nor a
        // ContextWrapper.
        return null;
    }
}
