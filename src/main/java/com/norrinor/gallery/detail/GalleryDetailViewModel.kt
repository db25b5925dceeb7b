/*
 * Holds the gallery detail screen's state: it fetches one gallery by id through GalleryAPI and
 * publishes the result and the caller's permissions in two LiveData fields that the screen
 * observes. Construction injects the APIs and navigator, so a later assignment to galleryId starts
 * the first fetch, and refresh repeats it. Photo deletion edits the cached gallery in place and
 * republishes it. Reaction calls and photo navigation reuse galleryId without touching the
 * published state. Every network call runs on the io scheduler and delivers on the main thread,
 * where the LiveData values are set.
 */
package com.norrinor.gallery.detail

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.EnjPermissions
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.Photo
import com.norrinor.core.models.PostType
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.network.error.EnjNetworkException
import com.norrinor.gallery.api.GalleryAPI
import com.norrinor.gallery.di.DaggerGalleryComponent
import com.norrinor.reactions.Reaction
import javax.inject.Inject
import kotlin.properties.Delegates
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GalleryDetailViewModel : ViewModel() {

    @Inject lateinit var norrinorApi: NorrinorAPI
    @Inject lateinit var galleryApi: GalleryAPI
    @Inject lateinit var navigator: Navigator

    // Reloads the gallery whenever a different id is set
    var galleryId: Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // The delegate starts at 0 and fires only on a change, so assigning the same id twice,
            // or 0 on a fresh instance, does not fetch.
            loadGallery()
        }
    }

    private val galleryLiveData = MutableLiveData<Resource<Gallery>>()
    private val permissionsLiveData = MutableLiveData<List<EnjPermissions>>()

    fun getGalleryLiveData() = galleryLiveData

    fun getPermissionsLiveData() = permissionsLiveData

    fun refresh() {
        loadGallery()
    }


    /**
     * Runs during construction, so the injected fields are filled before any caller can assign
     * galleryId and trigger loadGallery.
     */
    init {
        DaggerGalleryComponent.builder()
                .commonComponent(CommonInjector.getComponent())
                .build()
                .inject(this)
    }

    private fun loadGallery() {
        galleryApi.getGallery(galleryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    galleryLiveData.value = Resource(Status.SUCCESS, null, null)
                }
                .subscribe({ response ->
                    galleryLiveData.value = Resource(Status.SUCCESS, response.data, null)
                    // Permissions are published only on success; a failed load leaves the previous
                    // list in place.
                    permissionsLiveData.value = response.permissions
                }, { ex ->
                    val networkException = ex as? EnjNetworkException
                    // Only an EnjNetworkException's message is used; any other throwable, or a
                    // null message, falls back to "Error".
                    val message = networkException?.message ?: "Error"
                    galleryLiveData.value = Resource.error(message)
                })


    }

    fun deletePhoto(photoId: Int) {
        galleryApi.deletePhoto(galleryId, photoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Trace: cached photos with ids 3, 7, 9 and photoId 7 give index 1, and the
                    // copied list becomes 3, 9.
                    val index = galleryLiveData.value?.data?.photos?.indexOfFirst { it.id == photoId }
                    val list = galleryLiveData.value?.data?.photos?.toMutableList() ?: mutableListOf()
                    index?.let {
                        list.removeAt(it)
                    }
                    galleryLiveData.value?.data?.photos = list
                    // The Gallery object itself was changed above, so a new Resource wrapping it
                    // is set to make observers fire again.
                    galleryLiveData.value = Resource(Status.SUCCESS, galleryLiveData.value?.data, null)
                }, { })
    }

    fun setReaction(reaction: Reaction?) {
        // A null reaction is sent as a delete of this album's reaction; otherwise the reaction's
        // id is posted for this gallery.
        if (reaction == null) {
            removeReaction()
        } else {
            norrinorApi.setReactionOnPost(PostType.ALBUM.toString(), galleryId, reaction.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
        }
    }

    private fun removeReaction() {
        norrinorApi.deleteReaction(PostType.ALBUM.toString(), galleryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
    }

    fun openPhoto(activity: Activity, item: Photo) {
        navigator.navigateToPhotoPager(activity, galleryId, item.id)
    }
}
