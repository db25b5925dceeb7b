package com.norrinor.service

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.norrinor.application.NorrinorApp
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * Sends the device's push token to the server when Firebase gives a new one, and after each login
 * through registerToken.
 */
class MyFirebaseInstanceIdService : FirebaseInstanceIdService() {

    @Inject lateinit var norrinorAPI: NorrinorAPI
    @Inject lateinit var appState: AppState

    companion object {
        private val TAG = MyFirebaseInstanceIdService::class.java.simpleName

        /**
         * POST push/token with the current token; nothing is sent while Firebase has no token yet.
         */
        @JvmStatic
        fun registerToken(norrinorAPI: NorrinorAPI) {
            val token = FirebaseInstanceId.getInstance().token ?: return
            // No observeOn is set, so both callbacks run on the io thread and only log. The
            // subscription is not kept, so nothing cancels it.
            norrinorAPI.saveDeviceToken(token)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ Log.d(TAG, "Push token registered") },
                            { Log.e(TAG, "Push token not registered", it) })
        }
    }

    override fun onCreate() {
        // Injection must happen here, before onTokenRefresh reads the lateinit fields. Reading
        // them earlier throws.
        super.onCreate()
        (application as NorrinorApp).appComponent.inject(this)
    }

    override fun onTokenRefresh() {
        // The server binds the token to the user of the Authorization header, so it is sent only
        // while someone is logged in.
        if (appState.hasToken()) {
            registerToken(norrinorAPI)
        }
    }
}
