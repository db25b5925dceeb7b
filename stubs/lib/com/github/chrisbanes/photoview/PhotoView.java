// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry here serves.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its whole picture centred inside the view.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no pinch or double-tap zoom here, unlike PhotoView.
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
