/*
 * Obtains images for a fragment, either by starting a camera app that writes into a new file or by
 * opening CustomGalleryActivity for one or several picks. The resulting paths go to the fragment
 * through SelectableImage.onImagesSelected. requestPhoto checks runtime permissions and either
 * asks for them, using the action code as the request code, or calls launchIntent. launchIntent
 * starts the activity with request code requestBase plus the action code. The host fragment must
 * forward its onRequestPermissionsResult and onActivityResult calls here: the first repeats the
 * same action once everything is granted, and the second matches the request code against
 * requestBase and dispatches by source.
 */
package com.norrinor.ui.shared.getPhoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import it.telvitec.mclibmodule.activity.CustomGalleryActivity;
import it.telvitec.mclibmodule.tools.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * F must be a support Fragment that also implements SelectableImage, so one object can request
 * permissions, start activities for a result and receive the chosen images.
 */
public class GetPhotoService<F extends Fragment & SelectableImage> {

    private F          fragment;
    private Activity   activity;
    private String     photoPath;
    /**
     * Static, so it is shared by every instance; each launchIntent call replaces it, and
     * onActivityResult recognises only the result of the most recent launch from any instance.
     */
    private static int requestBase;
    /**
     * Content URI of the file the camera writes to; it is also static, so each camera launch
     * overwrites it, and onActivityResult reports its string form.
     */
    private static Uri photoUri;

    public enum ActionType {
        FROM_CAMERA, FROM_GALLERY, FROM_GALLERY_MULTI;

        @Override
        public String toString() {
            return super.toString().toUpperCase();
        }

        /**
         * Codes 0, 1 and 2 serve both as permission request codes and as offsets added to
         * requestBase for activity results; -1 is returned only for a constant that has no case
         * here.
         */
        public int toCode() {
            switch (this) {
                case FROM_CAMERA:
                    return 0;
                case FROM_GALLERY:
                    return 1;
                case FROM_GALLERY_MULTI:
                    return 2;
            }
            return -1;
        }
    }

    public GetPhotoService(F fragment) {
        this.fragment = fragment;
        // The activity is read once here and later used to build the gallery intents, so the
        // fragment should already be attached when the service is created.
        activity = fragment.getActivity();
    }

    public void requestPhoto(ActionType type) {

        // From API 23 permissions are checked at run time, and a missing one is requested with
        // type.toCode() as the request code, so onRequestPermissionsResult can repeat the same
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (type == ActionType.FROM_CAMERA) {
                // The camera path needs both storage and camera before it can launch.
                if (fragment.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || fragment.getActivity()
                                                                                                                  .checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, type.toCode());
                } else {
                    launchIntent(type);
                }
            } else {
                if (fragment.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, type.toCode());
                } else {
                    launchIntent(type);
                }
            }
        } else
            launchIntent(type);
    }

    private void launchIntent(ActionType type) {
        Intent i = null;
        // Math.random()*600.9 lies in [0, 600.9), the cast gives 0..600 and the product 0..60000
        // in steps of 100. For example, 0.5 gives 300.45, then 300, then 30000, so a camera launch
        // uses 30000. The largest code, 60002, stays within the 16 bits that support fragments
        // accept.
        requestBase =  (int)((Math.random()*600.9))*100;

        switch (type) {
            case FROM_CAMERA:
                // checkPermissions tests storage read and write only; on API 23 and above the
                // camera permission was already checked in requestPhoto.
                if (checkPermissions()) {
                    i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (i.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            // If creating the file throws, the message is logged and photoFile
                            // stays null; the capture intent then still starts, only without
                            // EXTRA_OUTPUT.
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            Log.e("CREATEPHOTOFILE", e.getMessage());
                        }

                        if (photoFile != null) {
                            // FileProvider turns the file into a content URI; the authority string
                            // has to match a provider the app declares, otherwise getUriForFile
                            // throws IllegalArgumentException.
                            photoUri = FileProvider.getUriForFile(fragment.getContext(), "com.norrinor.beachsoccerostia.fileprovider",
                                                          photoFile);
                            // Below Lollipop, every package that can handle the capture intent is
                            // granted read and write access to the URI directly, alongside the
                            // flags added to the intent.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                List<ResolveInfo> resInfoList = fragment.getContext()
                                                                        .getPackageManager()
                                                                        .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    fragment.getContext()
                                            .grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                }
                            }

                            i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                               Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } else {
                        i = null;
                    }
                }
                break;
            case FROM_GALLERY:
                i = new Intent(activity, CustomGalleryActivity.class);
                i.putExtra("MULTI_ENABLE", false);
                break;
            case FROM_GALLERY_MULTI:
                i = new Intent(activity, CustomGalleryActivity.class);
                i.putExtra("MULTI_ENABLE", true);
                break;
        }

        // The camera case leaves i null when checkPermissions() fails or no camera app resolves,
        // and nothing is started then.
        if (i != null)
            fragment.startActivityForResult(i, requestBase + type.toCode());
    }

    /**
     * Builds a path from a random UUID under DCIM/Sportapp/ on external storage, e.g.
     * .../DCIM/Sportapp/<uuid>.jpg. mkdir creates only that last folder, and the file itself is
     * not created here, only its path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String fileName = UUID.randomUUID().toString();
        String ownStoragePath = Environment.getExternalStorageDirectory()
                                           .getAbsolutePath() + "/DCIM/Sportapp/";
        File folder = new File(ownStoragePath);
        if(!folder.exists())
            folder.mkdir();
        File image = new File(ownStoragePath + fileName + ".jpg");

        // Remember the path for the media scanner
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Broadcasts the file at photoPath to the media scanner; photoPath comes from the latest
     * createImageFile call on this instance.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        fragment.getContext().sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns true when both storage permissions are held or the API level is below 23. Otherwise
     * it asks the activity, not the fragment, for them with request code 1 and returns false.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fragment.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        fragment.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("PERMISSION", "Permission is granted");
                return true;
            } else {

                Log.v("PERMISSION", "Permission is revoked");
                ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                               Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("PERMISSION", "Permission is granted");
            return true;
        }
    }

    /**
     * Only RESULT_OK results whose code equals requestBase plus an action code are handled. The
     * camera case reports the content URI string, while the gallery cases read single_path or the
     * multi_path array from the returned intent and skip the callback when it is missing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.log("RESPONSE CODE ", "" + resultCode);
        if (requestCode == requestBase + ActionType.FROM_CAMERA.toCode() && resultCode == Activity.RESULT_OK) {
            scanMediaFile();
            String[] paths = new String[]{photoUri.toString()};
            if (paths[0] != null)
                fragment.onImagesSelected(ActionType.FROM_CAMERA, paths);
        } else if (requestCode == requestBase + ActionType.FROM_GALLERY.toCode() && resultCode == Activity.RESULT_OK) {
            String[] path = new String[]{data.getStringExtra("single_path")};
            if (path[0] != null)
                fragment.onImagesSelected(ActionType.FROM_GALLERY, path);
        } else if (requestCode == requestBase + ActionType.FROM_GALLERY_MULTI.toCode() && resultCode == Activity.RESULT_OK) {
            String[] paths = data.getStringArrayExtra("multi_path");
            if (paths != null)
                fragment.onImagesSelected(ActionType.FROM_GALLERY_MULTI, paths);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission ends here; otherwise the request code, which requestPhoto set to
        // the action code, selects the action to repeat, and requestPhoto now finds the
        // permissions granted and launches.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        switch (requestCode) {
            case 0:
                requestPhoto(ActionType.FROM_CAMERA);
                break;
            case 1:
                requestPhoto(ActionType.FROM_GALLERY);
                break;
            case 2:
                requestPhoto(ActionType.FROM_GALLERY_MULTI);
                break;
        }
    }
}
