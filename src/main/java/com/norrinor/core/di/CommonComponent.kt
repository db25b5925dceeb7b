/*
 * Dagger singleton component assembled from CommonModule, CommonConfigModule and NetworkModule.
 * Its properties let code outside the graph fetch shared objects. The inject methods fill the
 * @Inject members of objects built elsewhere, such as view models and services, after those
 * objects exist.
 */
package com.norrinor.core.di

import android.content.Context
import com.norrinor.core.CommonConfig
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.NetworkModule
import com.norrinor.core.services.UploadImageService
import com.norrinor.core.ui.document.DocumentViewModel
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.FirebaseAnalyticsHelper
import com.norrinor.core.utils.ReactionsHelper
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import dagger.Component
import retrofit2.Retrofit
import javax.inject.Singleton

@Singleton
@Component(modules = [CommonModule::class, CommonConfigModule::class, NetworkModule::class])
interface CommonComponent {
    val commonConfig: CommonConfig
    val appState: AppState
    val norrinorApi: NorrinorAPI
    val retrofit: Retrofit
    val gson: Gson
    val firebaseAnalytics: FirebaseAnalytics
    val firebaseAnalyticsHelper: FirebaseAnalyticsHelper

    val context: Context

    /**
     * Each inject method must be called on an instance before its injected members are read; until
     * then those members are not assigned.
     */
    fun injectDocumentViewModel(documentViewModel: DocumentViewModel)
    fun injectReactionsHelper(reactionsHelper: ReactionsHelper)
    fun injectSocialBarUtils(socialBarUtils: SocialBarUtils)
    fun injectUploadImageService(uploadImageService: UploadImageService)
}
