// Stand-in for Matisse (com.zhihu.matisse), which no registry here serves.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * Options of one selection; forResult opens the device's picker for the chosen types and the
 * result comes back to the host's onActivityResult with the request code.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean countable;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Numbers the picked items in the order they are picked. */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Offers taking a new picture with the camera as well. */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) return;

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Iterator<MimeType> types = mimeTypes.iterator();
        pick.setType(mimeTypes.size() == 1 ? types.next().toString() : "image/*");
        // This only allows picking several; unlike Matisse, the system picker does not cap the
        // count at maxSelectable.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        // This opens the system picker, while real Matisse opens its own gallery screen, where
        // countable and imageEngine take effect.
        Intent chooser = Intent.createChooser(pick, null);
        if (capture && captureStrategy != null) {
            // The camera writes the picture to a file shared through the FileProvider of the strategy.
            File dir = captureStrategy.isPublic ? new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
                    : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            Matisse.captured = FileProvider.getUriForFile(activity, captureStrategy.authority, new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg"));
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Matisse.captured)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }

        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(chooser, requestCode);
        } else {
            activity.startActivityForResult(chooser, requestCode);
        }
    }
}
