/*
 * Holds the state of a photo pager screen as LiveData: the loaded gallery, a loading status and a
 * view mode, plus the selected photo id. Construction injects the gallery API through a Dagger
 * component and starts in LOADING and NORMAL. Assigning a new gallery id through setGalleryId
 * fetches that gallery on a background scheduler and publishes either the gallery with LOADED or
 * ERROR. Because the id is an observable delegate starting at 0, only a changed value triggers a
 * fetch.
 */
package com.norrinor.gallery.photo

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.Gallery
import com.norrinor.gallery.api.GalleryAPI
import com.norrinor.gallery.di.DaggerGalleryComponent
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PhotoPagerViewModel: ViewModel() {

    enum class LoadingStatus {
        LOADING,
        LOADED,
        ERROR
    }

    enum class ViewMode {
        NORMAL,
        IMMERSIVE
    }


    val galleryLiveData: MutableLiveData<Gallery> = MutableLiveData()
    val loadingStatusLiveData:MutableLiveData<LoadingStatus> = MutableLiveData()
    val viewModeLiveData:MutableLiveData<ViewMode> = MutableLiveData()

    /**
     * Filled by inject in init, which runs during construction, so it is set before any
     * setGalleryId call can reach the fetch in the delegate.
     */
    @Inject lateinit var galleryApi: GalleryAPI

    /**
     * The callback runs after each assignment. Only a differing value fetches, so with the initial
     * 0 a call with 0 does nothing, and calling with 5 twice fetches only once.
     */
    private val galleryIdDelegate:ReadWriteProperty<Any?, Int> = Delegates.observable(0) {
        prop, old, new ->
        if(new != old) {
            // Fetched on the io scheduler and delivered on the main thread, since LiveData.value
            // may only be set there.
            galleryApi.getGallery(new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The response's data field becomes the published gallery.
                        galleryLiveData.value = it.data
                        loadingStatusLiveData.value = LoadingStatus.LOADED
                    }, {
                        // On failure the gallery LiveData keeps whatever it held before; only the
                        // status changes.
                        it.printStackTrace()
                        loadingStatusLiveData.value = LoadingStatus.ERROR
                    })
        }
    }

    // Changes of the match id are not acted upon
    private val matchIdDelegate:ReadWriteProperty<Any?, Int> = Delegates.observable(0) {
        prop, old, new ->
    }

    /**
     * The JVM name keeps the generated setter from clashing with the explicit setGalleryId
     * function, which has the same signature.
     */
    @set:JvmName("assignGalleryId") private var galleryId by galleryIdDelegate
    private var matchId by matchIdDelegate

    var selectedPhotoId = 0


    init {
        DaggerGalleryComponent.builder()
                .commonComponent(CommonInjector.getComponent())
                .build()
                .inject(this)
        loadingStatusLiveData.value = LoadingStatus.LOADING
        viewModeLiveData.value = ViewMode.NORMAL
    }

    fun setGalleryId(galleryId: Int) {
        this.galleryId = galleryId
    }
}
