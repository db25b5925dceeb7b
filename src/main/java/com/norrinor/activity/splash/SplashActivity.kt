/*
 * Splash screen that decides where the app goes at launch. On each resume it runs the version
 * check, and only when that check reports back does it ask SplashViewModel to start navigation.
 * The view model's navigation targets are observed in onCreate and turned into screen changes
 * here. The login and document-review targets leave this screen on the back stack, while the
 * organization-choice and finish targets close it. On finish, any notification passed in the
 * launch intent is forwarded to HomeActivity through extrasBundle.
 */
package com.norrinor.activity.splash

import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.norrinor.activity.home.HomeActivity
import com.norrinor.activity.splash.SplashViewModel.Companion.SplashNavigationTargets
import com.norrinor.application.NorrinorApp
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.di.Navigator
import com.norrinor.core.ui.document.DocumentActivity
import com.norrinor.extensions.isBrandedFlavor
import com.norrinor.network.VersionCheckService
import com.norrinor.network.resultModels.notification.Notification

import kotlinx.android.synthetic.main.activity_splash.splash_logo

import org.parceler.Parcels

import javax.inject.Inject

class SplashActivity : AppCompatActivity() {

    @Inject lateinit var versionCheckService: VersionCheckService
    @Inject lateinit var navigator: Navigator
    private lateinit var viewModel: SplashViewModel
    /**
     * Holds the extras for HomeActivity. handleNotificationIntent fills it just before the home
     * intent is built, so it stays empty unless the launch intent carried a notification parcel.
     */
    val extrasBundle = Bundle()

    private fun injectDependencies() {
        (application as NorrinorApp).appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        viewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        // The shared app state is cleared before any navigation starts, which happens later in
        // onResume.
        viewModel.appState.clearState()
        // Only branded flavors get a layout and the animated logo. Other flavors set no content
        // view here.
        if (isBrandedFlavor()) {
            setContentView(R.layout.activity_splash)
            Glide.with(this)
                    .load(R.drawable.ic_splashlogo_anim)
                    .into(GlideDrawableImageViewTarget(splash_logo))
        }

        viewModel.navigationTargets.observe(this, object : Observer<SplashNavigationTargets> {
            override fun onChanged(t: SplashNavigationTargets?) = handleNavigationTarget(t)

            fun handleNavigationTarget(target: SplashNavigationTargets?) {
                when (target) {
                    SplashNavigationTargets.LOGIN -> navigator.navigateToLogin(this@SplashActivity)
                    // The view model stores its documents before posting this target, so the list
                    // copied here is the one just loaded.
                    SplashNavigationTargets.REVIEW_DOCUMENTS -> startActivity(DocumentActivity.createIntent(this@SplashActivity,
                            ArrayList(viewModel.documents)))
                    SplashNavigationTargets.CHOOSE_ORG -> {
                        navigator.navigateToOrganizationChooser(this@SplashActivity)
                        finish()
                    }
                    SplashNavigationTargets.FINISH -> {
                        handleNotificationIntent()
                        val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                        intent.putExtras(extrasBundle)
                        startActivity(intent)
                        finish()
                    }
                    null -> {}
                }
            }
        })
    }

    /**
     * This runs on every resume. Returning to this screen, for example from document review,
     * checks the version again and restarts navigation once the listener fires.
     */
    override fun onResume() {
        super.onResume()
        versionCheckService.setVersionCheckedListener(object : VersionCheckService.OnVersionCheckedListener {
            override fun onVersionChecked() = viewModel.startNavigation()
        }
        )
        versionCheckService.setUITarget(this)
        versionCheckService.checkVersion()
    }

    // selects the notification's organization and forwards the notification to the home screen
    private fun handleNotificationIntent() {
        if (intent == null) return
        val parcelableExtra = intent.getParcelableExtra<Parcelable>(Notification.parcelKey)
        if (parcelableExtra != null) {
            val parcelNotification = Parcels.unwrap<Notification>(parcelableExtra)
            // An id of zero or below leaves the selected organization unchanged, but the
            // notification is still forwarded below.
            if (parcelNotification.organizationId > 0) {
                viewModel.appState.setSelectedOrgId(parcelNotification.organizationId)
            }
            extrasBundle.putParcelable(Notification.parcelKey, parcelableExtra)
        }
    }
}
