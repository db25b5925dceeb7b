/*
 * Decides the splash screen's next destination from session and server data, and publishes it as a
 * navigation target for SplashActivity to observe. Without a token it goes straight to login.
 * Otherwise it loads the logged user, then pending documents, then either one configured
 * organization or the favourites, with each request feeding the next. Pending documents stop the
 * chain at document review; otherwise the loaded organizations decide between choosing an
 * organization and finishing. Any error in the chain clears the session and sends the user to
 * login.
 */
package com.norrinor.activity.splash

import android.arch.lifecycle.ViewModel

import com.norrinor.application.DaggerAppComponent
import com.norrinor.core.CommonConfig
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Document
import com.norrinor.core.models.Organization
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.CrashlyticsHelper
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.network.ProManagerAPI
import com.norrinor.service.MyFirebaseInstanceIdService

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import javax.inject.Inject

class SplashViewModel : ViewModel() {

    companion object {
        enum class SplashNavigationTargets {
            LOGIN,
            CHOOSE_ORG,
            REVIEW_DOCUMENTS,
            FINISH
        }
    }

    @Inject lateinit var norrinorAPI: NorrinorAPI
    @Inject lateinit var proManagerAPI: ProManagerAPI
    @Inject lateinit var appState: AppState
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var commonConfig: CommonConfig
    /**
     * SplashActivity observes this. The value is set with postValue inside the request chain and
     * with setValue elsewhere.
     */
    val navigationTargets = SingleLiveEvent<SplashNavigationTargets>()
    /**
     * Filled only when pending documents exist, and read by the activity when it handles
     * REVIEW_DOCUMENTS.
     */
    var documents: List<Document> = emptyList()

    init {
        DaggerAppComponent.builder().setCommonComponent(CommonInjector.getComponent()).build().inject(this)
    }

    fun startNavigation() {

        // No request is made at all when there is no token.
        if (!appState.hasToken()) {
            navigationTargets.setValue(SplashNavigationTargets.LOGIN)
            return
        }
        // A positive orgId means a single organization is fetched instead of the favourites list.
        val orgId = commonConfig.orgId

        // load user profile

        norrinorAPI.loggedUser
                .flatMap { user ->
                    appState.user = user
                    MyFirebaseInstanceIdService.registerToken(norrinorAPI)
                    CrashlyticsHelper.setUserInfo(appState.user)

                    // load user pending actions

                    norrinorAPI.getPendingDocumentList(null)
                }
                .flatMap<Any> { response ->
                    if (!response.data.isNullOrEmpty()) {
                        // The documents are stored before posting so the activity reads this list
                        // when the target arrives. postValue is used because this block runs
                        // before the observeOn switch and may be off the main thread, where
                        // setValue is not allowed.
                        documents = response.data!!
                        navigationTargets.postValue(SplashNavigationTargets.REVIEW_DOCUMENTS)
                        // Emitting null makes the subscriber return early, so no later target is
                        // sent after REVIEW_DOCUMENTS.
                        return@flatMap Single.just(null)
                    }

                    // load user organizations

                    if (orgId > 0) {
                        proManagerAPI.getOrganization(orgId)
                    } else {
                        proManagerAPI.favouriteOrganizations
                    }

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) {
                        return@subscribe
                    }

                    // user organizations loaded

                    val organizations = ArrayList<Organization>()
                    // The result is one Organization when orgId was positive, or a list otherwise.
                    // For example, a favourites list with two organizations yields a two-item list
                    // and FINISH, while an empty list yields CHOOSE_ORG.
                    if (it is Organization) {
                        organizations.add(it)
                    } else if (it is List<*>) {
                        // filterIsInstance drops any element that is not an Organization, so a
                        // list with no Organization elements also ends in CHOOSE_ORG.
                        organizations.addAll(it.filterIsInstance(Organization::class.java))
                    }
                    if (organizations.isEmpty()) {
                        navigationTargets.setValue(SplashNavigationTargets.CHOOSE_ORG)
                        return@subscribe
                    }
                    appState.organizations = organizations
                    navigationTargets.setValue(SplashNavigationTargets.FINISH)
                }, {
            // error loading user data
            appState.clearSession()
            // On error, login is reached through the navigator directly rather than through
            // navigationTargets.
            navigator.navigateToLogin()
        }
                )
    }
}
