/*
 * Loads the selected organization's info, then its page list, through ProManagerAPI on the io
 * scheduler, and handles each result on the main thread. Each outcome is reported as a
 * HomeActivityActions value through the single-fire actionEvent. If the info load fails,
 * GOTO_SPLASH is emitted and no page list is requested. If it succeeds, the info and permissions
 * are stored when a user exists, and the page list is fetched. The page list's success and its
 * failure both end in SHOW_ORG_CONTENT.
 */
package com.norrinor.activity.home

import android.arch.lifecycle.ViewModel
import com.norrinor.application.DaggerAppComponent
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.IdTitle
import com.norrinor.core.models.Organization
import com.norrinor.core.models.OrganizationInfo
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.network.ProManagerAPI
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class HomeActivityViewModel : ViewModel() {
    val actionEvent = SingleLiveEvent<HomeActivityActions>()

    @Inject lateinit var appState: AppState
    @Inject lateinit var proManagerAPI: ProManagerAPI

    /**
     * The framework creates ViewModels without injection, so fields are filled here before any
     * method runs; each instance builds its own component.
     */
    init {
        DaggerAppComponent.builder().setCommonComponent(CommonInjector.getComponent()).build().inject(this)
    }
    fun loadOrganizationInfo() {
        proManagerAPI
                .getOrganizationInfo(appState.getSelectedOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { info -> onOrganizationInfoLoaded(info) }, Action1 { throwable -> onOrganizationInfoError(throwable) })
    }

    private fun onOrganizationInfoLoaded(organizationInfo: OrganizationInfo) {
        val user = appState.user
        if (user != null) {
            appState.organizationInfo = organizationInfo
            user.permissions = organizationInfo.permissions
        }
        // Pages are fetched even when there is no user, in which case organizationInfo and
        // permissions stay unchanged.
        fetchPageList()

        if (!organizationInfo.isCommitteeSelected) {
            actionEvent.value = HomeActivityActions.SHOW_COMMITTEE_DIALOG
        }
    }

    private fun onOrganizationInfoError(throwable: Throwable) {
        throwable.printStackTrace()
        actionEvent.value = HomeActivityActions.GOTO_SPLASH
    }

    private fun fetchPageList() {

        proManagerAPI
                .getPageList(appState.getSelectedOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    idTitles -> onPagesLoaded(idTitles)
                },
                        Action1 { throwable -> onPagesError(throwable) })
    }

    private fun onPagesLoaded(idTitles: List<IdTitle>) {
        appState.idTitles = idTitles
        actionEvent.value = HomeActivityActions.SHOW_ORG_CONTENT
    }

    /**
     * The error is dropped, and content is shown with whatever idTitles appState already held.
     */
    private fun onPagesError(throwable: Throwable) {
        actionEvent.value = HomeActivityActions.SHOW_ORG_CONTENT
    }


    /**
     * Never null: when no organization matches the selected id, a placeholder with id 0, empty
     * strings and false is returned.
     */
    val currentOrganization: Organization
        get() {
            val organizationList = appState.organizations

            return organizationList.firstOrNull { o -> o.id == appState.getSelectedOrgId() } ?: Organization(0, "", "", "", "", "", "", false)

        }
}
