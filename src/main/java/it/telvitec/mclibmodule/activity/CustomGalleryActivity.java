/*
 * Launches the system image picker from onCreate and, in onActivityResult, turns the chosen
 * content URIs into string extras, then finishes with RESULT_OK, or with RESULT_CANCELED when
 * nothing came back.
 */
package it.telvitec.mclibmodule.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

/**
 * Picks one image (or several with the extra MULTI_ENABLE = true) from the device's gallery and
 * returns it as the extra "single_path" (String) or "multi_path" (String[]) of the content URIs.
 */
public class CustomGalleryActivity extends Activity {

    private static final int PICK_REQUEST = 1;

    private boolean multiEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiEnabled = getIntent().getBooleanExtra("MULTI_ENABLE", false);
        // A recreated activity already has the picker open, so it is launched only on first
        // creation.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiEnabled);
            startActivityForResult(pick, PICK_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests are ignored, and the activity stays open.
        if (requestCode != PICK_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        if (multiEnabled) {
            ClipData clip = data.getClipData();
            String[] paths;
            // Even in multi mode, a single pick can come back in getData with no ClipData, so both
            // cases are read.
            if (clip != null) {
                paths = new String[clip.getItemCount()];
                for (int i = 0; i < clip.getItemCount(); i++) {
                    paths[i] = clip.getItemAt(i).getUri().toString();
                }
            } else if (data.getData() != null) {
                paths = new String[]{data.getData().toString()};
            } else {
                // With neither source present, an empty array is returned instead of no extra.
                paths = new String[0];
            }
            result.putExtra("multi_path", paths);
        } else if (data.getData() != null) {
            result.putExtra("single_path", data.getData().toString());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
