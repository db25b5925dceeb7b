/*
 * Pages through full-size photos, making one zoomable PhotoView per page and loading its image
 * with Glide. Photos grow only through addPhotos, and the optional progress wheel is shown for the
 * page at currentPosition and hidden once an image loads.
 */
package com.norrinor.gallery.photo

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norrinor.core.models.Photo
import com.github.chrisbanes.photoview.PhotoView
import com.pnikosis.materialishprogress.ProgressWheel

class GalleryPhotoPagerAdapter(private val context: Context): PagerAdapter() {

    /**
     * Set by the caller to the shown page; only that page turns the wheel on.
     */
    var currentPosition: Int = 0
    private val photos: MutableList<Photo> = mutableListOf()
    private var progressWheel: ProgressWheel? = null

    override fun getCount(): Int {
       return photos.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are keyed by their own view, so instantiateItem must return the view it added.
        return view === `object`
    }

    fun addPhotos(data: List<Photo>) {
        photos.addAll(data)
        notifyDataSetChanged()
    }

    fun setProgressBar(progressBar: ProgressWheel) {
        progressWheel = progressBar
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        if (photos.isEmpty()) return Unit
        progressWheel?.let {
            if(currentPosition == position) it.visibility = View.VISIBLE
        }
        val photoView = PhotoView(container.context)
        Glide.with(context).load(photos[position].full)
                .listener(object : RequestListener<String, GlideDrawable> {

                    override fun onResourceReady(resource: GlideDrawable, model: String, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // Any page finishing its load hides the wheel; returning false still lets
                        // Glide put the image into the PhotoView.
                        progressWheel?.visibility = View.GONE
                        return false
                    }

                    // After a failed load the wheel stays visible.
                    override fun onException(e: Exception, model: String, target: Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(photoView)

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
