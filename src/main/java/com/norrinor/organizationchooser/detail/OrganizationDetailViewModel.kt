/*
 * Holds the state for the organization detail screen: the organization set by the activity, its
 * tournaments, the follow request and a one-time added event. Dependencies are injected in init
 * from a component built over the common component, so they are ready as soon as the object
 * exists. Network calls run on the io scheduler and write their results on the main thread, each
 * wrapped in a Resource of loading, success or error.
 */
package com.norrinor.organizationchooser.detail

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Organization
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.organizationchooser.di.DaggerOrganizationChooserComponent
import com.norrinor.organizationchooser.network.OrgChooserAPI
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class OrganizationDetailViewModel: ViewModel() {
    @Inject
    lateinit var chooserAPI: OrgChooserAPI
    @Inject
    lateinit var norrinorAPI: NorrinorAPI
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var appState: AppState

    val tournamentsLiveData = MutableLiveData<Resource<List<Tournament>>>()
    val organizationLiveData = MutableLiveData<Organization>()
    val favouriteLiveData = MutableLiveData<Resource<Unit>>()
    val addedEvent = SingleLiveEvent<Pair<Int, String>>()

    init {
        DaggerOrganizationChooserComponent.builder()
                .commonComponent(CommonInjector.getComponent())
                .build()
                .inject(this)
    }

    fun loadTournaments() {
        // Loads only when no non-empty list is held: a null value, null data or an empty list all
        // make the != false check pass, so a rotation with tournaments already loaded makes no new
        // request. Without an organization nothing happens.
        if(tournamentsLiveData.value?.data?.isEmpty() != false) {
            organizationLiveData.value?.let {
                norrinorAPI.getOrganizationTournaments(it.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { tournamentsLiveData.postValue(Resource.loading()) }
                        .subscribe({ result ->
                            tournamentsLiveData.value = Resource.success(result)
                        }, {
                            tournamentsLiveData.value = Resource.error("Error")
                        })
            }
        }
    }

    /**
     * Needs an organization to be set; otherwise the click does nothing.
     */
    fun addToFavourites() {
        organizationLiveData.value?.let {
            chooserAPI.addFavouriteOrganization(it.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { favouriteLiveData.postValue(Resource.loading()) }
                    .subscribe({
                        favouriteLiveData.value = Resource.success(Unit)
                        addedEvent.value = kotlin.Pair(it.id, it.name)
                    }, {
                        favouriteLiveData.value = Resource.error("Error")
                    })
        }
    }

    /**
     * Stores the id as the selected organization, then navigates to splash.
     */
    fun openOrganization(activity: Activity, id: Int) {
        appState.setSelectedOrgId(id)
        navigator.navigateToSplash(activity, true)
    }

}
