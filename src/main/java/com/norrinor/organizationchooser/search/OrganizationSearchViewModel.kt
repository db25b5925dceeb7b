/*
 * Backs the organization chooser screen: it loads the favourite organizations and search results
 * from OrgChooserAPI into the organizations LiveData, adds and removes favourites, and stores the
 * chosen organization in AppState before navigating away. Each API call runs on the io scheduler
 * and delivers its result on the main thread, so LiveData values are set directly in the
 * callbacks. After a favourite is added or removed, updateAppStateFavouriteOrgs reloads
 * appState.organizations. The screen learns of an added favourite through favouriteChanged and of
 * a removed one through snackbarMessage.
 */
package com.norrinor.organizationchooser.search

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Organization
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.core.utils.livedata.SnackbarMessage
import com.norrinor.organizationchooser.R
import com.norrinor.organizationchooser.di.DaggerOrganizationChooserComponent
import com.norrinor.organizationchooser.network.OrgChooserAPI

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrganizationSearchViewModel: ViewModel() {

    @Inject lateinit var orgChooserAPI: OrgChooserAPI
    @Inject lateinit var appState: AppState
    @Inject lateinit var navigator: Navigator

    enum class State { SETUP, MANAGE, SEARCH }

    val organizations = MutableLiveData<Resource<List<Organization>>>()
    val state = MutableLiveData<State>()
    val snackbarMessage = SnackbarMessage()
    val loading = MutableLiveData<Boolean>()
    val favouriteChanged = SingleLiveEvent<Pair<Int, String>>()

    init {
        // Injection has to run here, because every method reads the lateinit fields. state starts
        // as MANAGE until the favourites arrive.
        DaggerOrganizationChooserComponent.builder().commonComponent(CommonInjector.getComponent()).build().inject(this)
        state.value = State.MANAGE
    }

    fun loadFavouriteOrganizations() {
        orgChooserAPI.getFavouriteOrganizations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orgs ->
                organizations.value = Resource.success(orgs)
                orgs?.let {
                    appState.organizations = orgs.toMutableList()
                }
                // Only an empty non-null list switches to SETUP. For example, [] gives SETUP,
                // while null or a non-empty list gives MANAGE.
                state.value = if (orgs?.isEmpty() == true) {
                    State.SETUP
                } else {
                    State.MANAGE
                }
            }, {
            })
    }

    fun searchOrganizations(query: String) {
        // Loading is published on subscription, so the observer sees loading first and then either
        // success or error.
        orgChooserAPI.searchOrganization(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { organizations.value = Resource.loading() }
            .subscribe({ orgs -> organizations.value = Resource.success(orgs) },
                {
                    it.printStackTrace()
                    organizations.value = Resource.error("Error")
                })
    }


    // Избранные (добавление/удаление)
    fun addFavourite(orgId: Int) {
        orgChooserAPI.addFavouriteOrganization(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.value = true }
            .subscribe({
                loading.value = false
                // The name is looked up in the list currently shown. If the list is null or lacks
                // the id, an empty string is sent.
                val name =
                    organizations.value?.data?.firstOrNull { org -> org.id == orgId }?.name.orEmpty()
                // After the add succeeds, the favourites are fetched again so that
                // appState.organizations includes the new one.
                updateAppStateFavouriteOrgs()
                favouriteChanged.value = Pair(orgId, name)
            }, { loading.value = false })
    }

    /**
     * Refreshes only appState.organizations. The organizations LiveData and state are left
     * unchanged, and errors are ignored.
     */
    fun updateAppStateFavouriteOrgs() {
        orgChooserAPI.getFavouriteOrganizations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orgs ->
                orgs?.let {
                    appState.organizations = orgs.toMutableList()
                }
            }, {})
    }

    fun removeFromFavourites(orgId: Int) {
        orgChooserAPI.removeFavouriteOrganization(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val name = organizations.value?.data?.firstOrNull { org -> org.id == orgId }?.name.orEmpty()
                // The snackbar gets the string resource along with the organization name as its
                // format argument.
                snackbarMessage.value = Pair(R.string.organization_removed_msg, listOf(name))
                updateAppStateFavouriteOrgs() },
                { it.printStackTrace() })
    }

    fun selectOrganization(activity: Activity, organizationId: Int) {
        // The id is saved in appState first, so it is already set when navigateToSplash runs.
        appState.setSelectedOrgId(organizationId)
        navigator.navigateToSplash(activity, true)
    }
}
