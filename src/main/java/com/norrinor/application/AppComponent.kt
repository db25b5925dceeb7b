/*
 * Declares the app-level Dagger graph, whose generated builder takes a CommonComponent instance
 * before build(). Alongside the getters, each inject method fills the @Inject members of the
 * instance passed to it.
 */
package com.norrinor.application

import com.norrinor.activity.FragmentActivity
import com.norrinor.activity.home.HomeActivity
import com.norrinor.activity.home.HomeActivityViewModel
import com.norrinor.activity.splash.SplashActivity
import com.norrinor.activity.splash.SplashViewModel
import com.norrinor.core.di.CommonComponent
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import com.norrinor.network.di.ProManagerApiModule
import com.norrinor.service.MyFirebaseInstanceIdService
import com.norrinor.ui.committee.CommitteeChoiceDialog
import dagger.Component

/**
 * Takes its bindings from CommonComponent and ProManagerApiModule. The getters expose these APIs and the app
 * state to code that holds only this component.
 */
@Component(
        dependencies = [CommonComponent::class],
        modules = [ProManagerApiModule::class]
)
/**
 * Scoped bindings are created once per component instance, and NorrinorApp keeps a single instance
 * for the life of the app object.
 */
@NorrinorAppScope
interface AppComponent {

    fun norrinorAPI(): NorrinorAPI

    fun proManagerAPI(): ProManagerAPI

    fun appState(): AppState

    fun inject(target: MyFirebaseInstanceIdService)

    fun inject(target: SplashViewModel)

    fun inject(target: SplashActivity)

    fun inject(target: HomeActivityViewModel)

    fun inject(target: HomeActivity)

    fun inject(target: FragmentActivity)

    fun inject(target: CommitteeChoiceDialog)
}
