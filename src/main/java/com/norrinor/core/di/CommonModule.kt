/*
 * Supplies the graph's shared Android and Firebase objects, each scoped @Singleton so the
 * component creates it once and reuses it. AppState is built from the analytics helper and the
 * injected CommonConfig, so it depends on CommonConfigModule being part of the same component.
 */
package com.norrinor.core.di

import android.content.Context
import com.norrinor.core.CommonConfig
import com.norrinor.core.bus.RxBus
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.FirebaseAnalyticsHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CommonModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideApplicationContext(): Context = context.applicationContext

    @Provides
    @Singleton
    fun provideAppState(
        analyticsHelper: FirebaseAnalyticsHelper,
        commonConfig: CommonConfig
    ): AppState {
        return AppState(analyticsHelper, commonConfig)
    }

    // Firebase
    @Provides
    @Singleton
    fun provideFirebaseAnalytics(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideFirebaseAnalyticsHelper(firebaseAnalytics: FirebaseAnalytics): FirebaseAnalyticsHelper {
        return FirebaseAnalyticsHelper(firebaseAnalytics)
    }

    @Provides
    @Singleton
    fun provideFirestoreDatabase(): FirebaseFirestore {
        val db = FirebaseFirestore.getInstance()
        // With persistence off, Firestore keeps no offline cache on the device.
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(false)
            .build()
        // Firestore accepts settings only before the instance is first used, so nothing may touch
        // FirebaseFirestore.getInstance() before this provider runs.
        db.setFirestoreSettings(settings)
        return db
    }

    // RxBus
    @Provides
    @Singleton
    fun provideRxBus(): RxBus {
        return RxBus()
    }

}
