/*
 * Opens app screens by firing ACTION_VIEW intents for deep-link URIs whose scheme is the app's
 * package name. Each method builds its URI, logs the target and starts it from the given activity.
 * When that activity is null, it starts the intent from the held context instead and adds
 * FLAG_ACTIVITY_NEW_TASK, because starting an activity from a non-activity context requires a new
 * task.
 */
package com.norrinor.core.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.norrinor.core.models.GalleryEntityType

class Navigator(private val context: Context) {

    companion object {
        private val TAG = Navigator::class.java.simpleName
    }

    private val baseUri = context.packageName + "://"

    fun navigateToSplash(activity: Activity? = null, clearTask: Boolean = true) {
        Log.d(TAG, "Navigating to SplashScreen")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baseUri + "splash"))
        // The assignment replaces any earlier flags. Together these flags launch splash as the
        // root of a fresh task and drop the existing back stack, on both the activity path and the
        // context path.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK

        activity?.startActivity(intent) ?: context.startActivity(intent)
    }

    fun navigateToLogin(activity: Activity? = null) {
        Log.d(TAG, "Navigating to Login")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baseUri + "login"))

        // With an activity, the result comes back to its onActivityResult under request code 987.
        // The context path cannot return a result, so it just starts login in a new task.
        activity?.startActivityForResult(intent, 987)
            ?: run {
                intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
    }

    fun navigateToNews(activity: Activity?, newsId: Int) {
        Log.d(TAG, "Navigating to News (News ID: $newsId)")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baseUri + "news?id=$newsId"))

        activity?.startActivity(intent) ?: run {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun navigateToPage(activity: Activity?, pageId: Int) {
        Log.d(TAG, "Navigating to Page (Page ID: $pageId)")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baseUri + "page?id=$pageId"))

        activity?.startActivity(intent) ?: run {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun navigateToGalleryList(activity: Activity?,
                              entityType: GalleryEntityType,
                              entityId: Int
    ) {
        Log.d(TAG, "Navigating to GalleryList " +
                "(GalleryEntityType: $entityType - EntityID: $entityId)")
        // The entity type enters the URI through its string form, next to the numeric id.
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse(baseUri + "gallerylist?entity=$entityType&id=$entityId"))

        activity?.startActivity(intent) ?: run {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun navigateToGallery(activity: Activity?, galleryId: Int) {
        Log.d(TAG, "Navigating to Gallery ID: $galleryId")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baseUri + "gallery?id=$galleryId"))

        activity?.startActivity(intent) ?: run {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun navigateToPhotoPager(
        activity: Activity?,
        galleryId: Int,
        selectedId: Int
    ) {
        Log.d(TAG, "Navigating to PhotoPager (GalleryId: $galleryId - EntityID: $selectedId)")
        // Two query parameters are used, so gallery 3 opened at item 9 yields
        // photo?galleryId=3&selectedId=9.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(baseUri + "photo?galleryId=$galleryId&selectedId=$selectedId")
        )

        activity?.startActivity(intent) ?: run {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun navigateToOrganizationChooser(activity: Activity?) {
        Log.d(TAG, "Navigating to Organization Chooser")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baseUri + "organization-chooser"))

        activity?.startActivity(intent) ?: run {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
