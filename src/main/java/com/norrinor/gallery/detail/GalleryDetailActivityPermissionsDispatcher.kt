/*
 * Gates photo picking behind storage and camera permissions: pickPhotoWithPermission requests any
 * that are missing under request code 0, and handlePermissionResult resumes picking for that code.
 */
package com.norrinor.gallery.detail

import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val pickPhotoRequestCode = 0

private val requiredPermissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

fun GalleryDetailActivity.pickPhotoWithPermission() {
    // All three permissions must already be held to skip the prompt.
    if (PermissionUtils.hasSelfPermissions(this, *requiredPermissions)) {
        this.pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, requiredPermissions, pickPhotoRequestCode)
    }
}

fun GalleryDetailActivity.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
    pickPhotoRequestCode -> {
        // A denial of any one permission leaves the chooser unopened.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.pickPhoto()
        }
    }
    else -> {

    }
}
}
