/*
 * Opens the Matisse picker for JPEG images from an activity or a fragment, and hands the chosen
 * image URIs to UploadImageService. launch starts the picker under requestCode. The host must
 * forward its onActivityResult data to handleActivityResult, which acts only on that request code
 * with RESULT_OK.
 */
package com.norrinor.core.utils

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment

import com.norrinor.core.services.UploadImageService
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

class PhotoChooser(
        private val fragment: Fragment? = null,
        private val activity: Activity? = null,
        private val requestCode: Int) {
    
    init {
        // At least one host is required; if both are given, the activity is used for launching and
        // for uploading.
        if (activity == null && fragment == null) {
            throw IllegalArgumentException("launch() needs an activity or a fragment as parameter!")
        }
    }
    
    fun launch(maxSelectable: Int = 15) {
        // A fragment with no context makes launch do nothing.
        val context = activity ?: fragment?.context
        if (context != null) {
            (if (activity != null) Matisse.from(activity) else Matisse.from(fragment))
                    .choose(MimeType.of(MimeType.JPEG))
                    .countable(true)
                    .maxSelectable(maxSelectable)
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, context.packageName + ".fileprovider"))
                    .imageEngine(GlideEngine())
                    .forResult(requestCode)
        }
    }
    
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent, uploadId: Int) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Without a host activity the upload is skipped silently.
            UploadImageService.startUpload(activity ?: fragment?.activity ?: return, Matisse.obtainResult(data), uploadId)
        }
    }
}
