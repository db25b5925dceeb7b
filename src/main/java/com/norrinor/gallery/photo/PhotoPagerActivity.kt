/*
 * Shows the photos of one gallery in a swipeable full-screen pager. The gallery id and the
 * selected photo id come from a link's query parameters or from intent extras and are handed to
 * the view model. Three view model LiveData streams drive the screen: loading status toggles the
 * progress wheel, gallery emissions fill the adapter and jump to the selected photo, and view mode
 * switches the toolbar and system bars. Single taps flip the view mode, and page swipes write the
 * visible photo's id back into the view model.
 */
package com.norrinor.gallery.photo

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.app.AppCompatActivity
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.norrinor.gallery.R
import com.pnikosis.materialishprogress.ProgressWheel
import kotlinx.android.synthetic.main.activity_photo_pager.*
import me.zhanghai.android.systemuihelper.SystemUiHelper

class PhotoPagerActivity : AppCompatActivity() {

    private lateinit var viewModel: PhotoPagerViewModel

    /**
     * findViewById only finds the progress wheel after setContentView. The first access to this
     * lazy adapter must therefore come after setContentView in onCreate.
     */
    private val pagerAdapter by lazy {
        GalleryPhotoPagerAdapter(this).apply {
            val progressWheel = findViewById<ProgressWheel>(R.id.progress_bar)!!
            this.setProgressBar(progressWheel)
        }
    }

    private val systemUiHelper by lazy {
        // Sticky immersive mode lets the user swipe the system bars back in. This listener keeps
        // the toolbar in step with them whether the bars change through this helper or through
        // that swipe.
        SystemUiHelper(this, SystemUiHelper.LEVEL_IMMERSIVE, SystemUiHelper.FLAG_IMMERSIVE_STICKY,
                object : SystemUiHelper.OnVisibilityChangeListener {
                    override fun onVisibilityChange(visible: Boolean) {
                        if (visible) {
                            showToolbar()
                        } else {
                            hideToolbar()
                        }
                    }
                })
    }

    private val gestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                // The else branch covers a null value, so taps do nothing until the view model
                // holds a mode. The view-mode observer below turns the new mode into animations.
                when (viewModel.viewModeLiveData.value) {
                    PhotoPagerViewModel.ViewMode.NORMAL -> {
                        viewModel.viewModeLiveData.value = PhotoPagerViewModel.ViewMode.IMMERSIVE
                    }
                    PhotoPagerViewModel.ViewMode.IMMERSIVE -> {
                        viewModel.viewModeLiveData.value = PhotoPagerViewModel.ViewMode.NORMAL
                    }
                    else -> {
                        // do nothing
                    }
                }
                return true
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_pager)
        viewModel = ViewModelProviders.of(this).get(PhotoPagerViewModel::class.java)
        toolbar.title =""
        // The title is blanked until the gallery arrives, and the subtitle shows the album label
        // in upper case.
        toolbar.subtitle = getString(R.string.album).toUpperCase()
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        viewModel.loadingStatusLiveData.observe(this, Observer { loadingStatus ->
            when (loadingStatus) {
                PhotoPagerViewModel.LoadingStatus.LOADING -> {
                    findViewById<ProgressWheel>(R.id.progress_bar)!!.visibility = View.VISIBLE
                }
                PhotoPagerViewModel.LoadingStatus.LOADED -> findViewById<ProgressWheel>(R.id.progress_bar)!!.visibility = View.GONE
                // On error the wheel is hidden, as on success, and a short toast reports a network
                // problem.
                PhotoPagerViewModel.LoadingStatus.ERROR -> {
                    findViewById<ProgressWheel>(R.id.progress_bar)!!.visibility = View.GONE
                    Toast.makeText(this, R.string.network_error_occurred, Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Runs on each gallery emission, adding its photos to the adapter.
        viewModel.galleryLiveData.observe(this, Observer { gallery ->
            toolbar.title = gallery?.title

            gallery?.photos?.let { pagerAdapter.addPhotos(it) }
            // This runs after addPhotos so the target index already exists as a page in the
            // adapter.
            scrollToSelectedPhoto()
        })

        viewModel.viewModeLiveData.observe(this, Observer { viewMode ->
            when (viewMode) {
                PhotoPagerViewModel.ViewMode.NORMAL -> {
                    showToolbar()
                    systemUiHelper.show()
                }
                PhotoPagerViewModel.ViewMode.IMMERSIVE -> {
                    hideToolbar()
                    systemUiHelper.hide()
                }

            }
        })

        // Keeps three pages loaded on each side of the visible one, so nearby photos are ready
        // before they are swiped to.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = pagerAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pagerAdapter.currentPosition = position
                viewModel.galleryLiveData.value?.photos?.let {
                    // Only positions inside the photo list update the selection. A photo without
                    // an id records 0, which scrollToSelectedPhoto treats as no selection.
                    if(pagerAdapter.currentPosition < viewModel.galleryLiveData.value?.photos?.size!!)
                    viewModel.selectedPhotoId = viewModel.galleryLiveData.value?.photos?.get(pagerAdapter.currentPosition)?.id ?: 0
                }
            }

        })

        // A link such as "?galleryId=5&selectedId=12" opens gallery 5 at photo 12. If galleryId is
        // missing or not an integer, the activity closes at once. If selectedId is missing, it
        // becomes 0, meaning no selection.
        if(intent.data != null){
            val galleryId = intent.data!!.getQueryParameter("galleryId")?.toIntOrNull()
            if (galleryId == null) {
                finish()
                return
            }
            viewModel.setGalleryId(galleryId)
            viewModel.selectedPhotoId = intent.data!!.getQueryParameter("selectedId")?.toIntOrNull() ?: 0
        }else {
            // Without a link, extras are read instead, and getInt yields 0 for an absent key.
            viewModel.setGalleryId(intent.extras!!.getInt("galleryId"))
            viewModel.selectedPhotoId = intent.extras!!.getInt("selectedId")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            // The up arrow closes this screen and returns to whatever started it.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun scrollToSelectedPhoto() {
        // selectedPhotoId holds a photo id, not a pager position, and 0 means no photo was
        // selected. For ids [10, 20, 30] and selectedPhotoId 20, the position is 1. The jump is
        // not animated.
        if (viewModel.selectedPhotoId != 0) {
            // Before any gallery has loaded, the elvis fallback gives position 0.
            val position = viewModel.galleryLiveData.value?.photos?.indexOfFirst { it.id == viewModel.selectedPhotoId } ?: 0
            view_pager.setCurrentItem(position, false)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each touch passes through the detector before it reaches the pager. An event the
        // detector reports as handled goes no further.
        if (gestureDetector.onTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hideToolbar() {

        // Moving the toolbar up by its bottom edge lifts it fully off the top while it fades out.
        // Both toolbar animations share the 300 ms duration and easing, so they can interrupt each
        // other smoothly.
        toolbar.animate()
                .alpha(0f)
                .translationY((-toolbar.bottom).toFloat())
                .setDuration(300L)
                .setInterpolator(FastOutSlowInInterpolator())
                .start()
    }

    private fun showToolbar() {
        // Returns the toolbar to its layout position and full opacity, undoing hideToolbar.
        toolbar.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300L)
                .setInterpolator(FastOutSlowInInterpolator())
                .start()
    }
}
