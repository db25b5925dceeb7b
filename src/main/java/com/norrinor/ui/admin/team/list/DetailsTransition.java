package com.norrinor.ui.admin.team.list;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared element transition between a list row and its detail screen: the shared view moves,
 * resizes and rescales its image together. Needs API 21, like its callers check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DetailsTransition extends TransitionSet {
    public DetailsTransition() {
        // ORDERING_TOGETHER runs the three transitions at once, so the move, resize and image
        // rescale stay in step instead of playing one after another.
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeImageTransform());
    }
}
