/*
 * Backs a gallery list screen: it fetches the galleries of one entity, chosen by entityInfo, and
 * publishes them, plus the permissions returned with them, through two LiveData fields. Dagger
 * fills galleryApi and navigator in the init block. Create, rename and delete requests go through
 * the same network error mapping and schedulers, then edit a copy of galleriesLiveData's current
 * data and post it as a new success Resource. Failures post an error Resource whose message comes
 * from EnjNetworkException or falls back to "Error".
 */
package com.norrinor.gallery.list

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.extensions.applyCompletableSchedulers
import com.norrinor.core.extensions.applySingleSchedulers
import com.norrinor.core.extensions.catchNetworkError
import com.norrinor.core.models.EnjPermissions
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.GalleryEntityType
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.network.error.EnjNetworkException
import com.norrinor.gallery.api.GalleryAPI
import com.norrinor.gallery.di.DaggerGalleryComponent
import javax.inject.Inject
import kotlin.properties.Delegates

class GalleryListViewModel : ViewModel() {

    /**
     * Every API call reads the lateinit fields injected here, built on the shared common
     * component.
     */
    init {
        DaggerGalleryComponent.builder()
                .commonComponent(CommonInjector.getComponent())
                .build()
                .inject(this)
    }

    @Inject lateinit var galleryApi: GalleryAPI
    @Inject lateinit var navigator: Navigator

    // Reloads the galleries whenever the entity changes
    var entityInfo: Pair<GalleryEntityType, Int> by Delegates.observable(Pair(GalleryEntityType.TOURNAMENT, 0), { _, oldValue, new ->
        if(new != oldValue) loadGalleries()
    })

    /**
     * The mutating methods read this value's data back as the starting point for their edits.
     */
    val galleriesLiveData = MutableLiveData<Resource<List<Gallery>>>()
    val permissionsLiveData = MutableLiveData<List<EnjPermissions>>()

    private fun loadGalleries() {
        // Runs only from the entityInfo observer, so assigning a pair equal to the current one,
        // including the initial (TOURNAMENT, 0), starts no request.
        galleryApi.getGalleryList(entityInfo.first, entityInfo.second)
                .catchNetworkError()
                .applySingleSchedulers()
                .doOnSubscribe({ galleriesLiveData.value = Resource.loading() })
                .subscribe({
                    // Both LiveData fields are set from the same response, after the loading state
                    // posted on subscribe.
                    galleriesLiveData.value = Resource(Status.SUCCESS, it.data, null)
                    permissionsLiveData.value = it.permissions
                }, {
                    galleriesLiveData.value = Resource.error((it as? EnjNetworkException)?.message ?: "Error")
                })
    }

    fun openGallery(activity: Activity, galleryId: Int) {
        navigator.navigateToGallery(activity, galleryId)
    }

    fun createAlbum(albumName: String) {
        galleryApi.createGallery(entityInfo.first, entityInfo.second, albumName)
                .catchNetworkError()
                .applySingleSchedulers()
                .subscribe({ gallery: Gallery? ->
                    gallery?.let {
                        // Appending to a copy makes the posted Resource hold a new list; with ids
                        // [3, 8] loaded, new gallery 11 gives [3, 8, 11]. A null gallery posts
                        // nothing.
                        val list = galleriesLiveData.value?.data?.toMutableList() ?: mutableListOf()
                        list.add(it)
                        galleriesLiveData.value = Resource.success(list)
                    }
                }, {error: Throwable ->
                    galleriesLiveData.value = Resource(Status.ERROR, galleriesLiveData.value?.data, (error as? EnjNetworkException)?.message ?: "Error")
                })
    }

    fun renameAlbum(galleryId: Int, albumName: String) {
        galleryApi.renameGallery(galleryId, albumName)
                .catchNetworkError()
                .applySingleSchedulers()
                .subscribe({ gallery: Gallery? ->
                    gallery?.let {
                        // If no gallery matches, indexOfFirst gives -1 and list[index] throws; the
                        // 0 fallback is used only when no list is loaded yet.
                        val index = galleriesLiveData.value?.data?.indexOfFirst { g -> g.id == galleryId } ?: 0
                        // The copy keeps order, so the renamed gallery stays in place: with ids
                        // [5, 7, 9], renaming 7 replaces index 1.
                        val list = galleriesLiveData.value?.data?.toMutableList() ?: mutableListOf()
                        list[index] = it
                        galleriesLiveData.value = Resource.success(list)
                    }
                }, {error: Throwable ->
                    galleriesLiveData.value = Resource(Status.ERROR, galleriesLiveData.value?.data, (error as? EnjNetworkException)?.message ?: "Error")
                })
    }

    fun deleteAlbum(galleryId: Int) {
        galleryApi.deleteGallery(galleryId)
                .catchNetworkError()
                .applyCompletableSchedulers()
                .subscribe({
                    // The index is null only when no list is loaded; the list then stays empty and
                    // an empty success is posted.
                    val index = galleriesLiveData.value?.data?.indexOfFirst { g -> g.id == galleryId }
                    val list = galleriesLiveData.value?.data?.toMutableList() ?: mutableListOf()
                    index?.let { list.removeAt(index) }
                    galleriesLiveData.value = Resource.success(list)
                }, {
                    // errors are ignored
                })
    }
}
