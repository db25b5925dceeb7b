/*
 * Sets up process-wide libraries and settings when the app starts, and builds the app's Dagger
 * component on demand. onCreate first applies the language override. It then sets up crash
 * reporting and the Facebook SDK, notification channels on Android O and later, Hawk storage,
 * login settings, the shared injector, and finally the drawer image loader. The endpoint helper
 * builds the versioned API root from a string resource and the build flavor.
 */
package com.norrinor.application

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.support.multidex.MultiDex
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.norrinor.BuildConfig
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.CommonConfig
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.utils.CrashlyticsHelper
import com.norrinor.login.LoginLibConfig
import com.norrinor.network.resultModels.notification.Notification
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.orhanobut.hawk.Hawk
import io.fabric.sdk.android.Fabric
import it.telvitec.mclibmodule.application.RestApplication
import me.leolin.shortcutbadger.ShortcutBadger
import java.util.Locale

class NorrinorApp : RestApplication() {
    
    /**
     * Built on the first read of appComponent rather than at construction, so getComponent() runs
     * after CommonInjector.init in onCreate as long as nothing reads appComponent earlier.
     */
    private val appComponentLazy by lazy {
        DaggerAppComponent.builder()
                .setCommonComponent(CommonInjector.getComponent())
                .build()
    }
    
    /**
     * Appends a slash, then the version segment except on the localwl flavor, then another slash.
     * Example: a root of api gives api/, then api/v3.5, then api/v3.5/. On localwl it stays api/.
     */
    fun getApiEndpoint(): String {
        var endpoint =  getString(R.string.endpoint_root)
        if (!endpoint.endsWith("/"))
            endpoint += "/"
        
        if (BuildConfig.FLAVOR != "localwl")
            endpoint += "v3.5"
        
        if (!endpoint.endsWith("/"))
            endpoint += "/"
        
        return endpoint
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before the rest of setup so that strings read later in onCreate, such as the app
        // name given to CommonInjector, come from the overridden locale.
        applyWhiteLabelLanguage()

        ShortcutBadger.isBadgeCounterSupported(this)

        Fabric.with(this, Crashlytics.Builder()
            .core(CrashlyticsCore.Builder().disabled(false).build())
            .build()
        )
        CrashlyticsHelper.init()

        // The SDK's init provider runs before onCreate on a device but not on every host; a second
        // initialization does nothing.
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)

        // Notification channels exist only from Android O on, and this check guards the call
        // marked for that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannels()

        Hawk.init(this)
            .build()

        LoginLibConfig.apply {
            logoRes = R.drawable.login_logo
            showBackButton = false
        }

        // Receives the raw endpoint_root string, not the result of getApiEndpoint.
        CommonInjector.init(
                applicationContext,
                CommonConfig(
                        BuildConfig.ORG_ID,
                        112,
                        "3.5",
                        getString(com.norrinor.news.R.string.app_name),
                        getString(R.string.endpoint_root),
                        getString(R.string.white_label_name),
                        BuildConfig.reactions
                )
        )
        
        initDrawerImageLoader()
    }
    
    private fun initDrawerImageLoader() {
        // Drawer images load through Glide with a gray placeholder. cancel clears any pending
        // Glide load on a view before it is reused.
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            override fun placeholder(ctx: Context): Drawable =
                ColorDrawable(ContextCompat.getColor(ctx, com.norrinor.news.R.color.gray_200))
    
            override fun placeholder(ctx: Context, tag: String?): Drawable =
                ColorDrawable(ContextCompat.getColor(ctx, com.norrinor.news.R.color.gray_200))
            
            override fun cancel(view: ImageView?) {
                Glide.clear(view)
            }
            
            override fun set(imageView: ImageView, uri: Uri?, drawable: Drawable?, tag: String?) {
                Glide.with(imageView.context)
                        .load(uri)
                        .placeholder(drawable)
                        .into(imageView)
            }
        })
    }

    private fun applyWhiteLabelLanguage() {
        // Splits the comma list and drops trailing empty entries. Example: it,en, gives [it, en].
        // An empty string gives an empty array, which skips the override.
        val supportedLanguages: Array<String> = getString(R.string.lang_supported)
                .split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

        if (resources.getBoolean(R.bool.is_whitelabel) && supportedLanguages.isNotEmpty()) {

            val phoneConfiguration: Configuration = resources.configuration

            if (phoneConfiguration.locale != null) {
                val phoneLocale: Locale = phoneConfiguration.locale
                var phoneLanguage: String? = phoneLocale.language

                if (phoneLanguage != null && !phoneLanguage.isEmpty() && phoneLanguage.length > 2) {
                    phoneLanguage = phoneLanguage.substring(0, 2)
                }

                // A language not in the list is replaced by the first entry, lowercased, as both
                // app and default locale. With it,en and a phone in de, the app switches to it.
                if (phoneLanguage == null || !supportedLanguages.contains(phoneLanguage)) {
                    val appLanguage: String = supportedLanguages[0].toLowerCase()
                    phoneConfiguration.locale = Locale(appLanguage)
                    Locale.setDefault(phoneConfiguration.locale)
                    resources.updateConfiguration(phoneConfiguration, resources.displayMetrics)
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannels() {
        // Creates one channel per Notification.Companion.Action value. The safe cast skips
        // registration if the service is not a NotificationManager.
        val channels = Notification.Companion.Action.values()
                .map { it.getChannel() }
                .toList()

        getSystemService(Context.NOTIFICATION_SERVICE).let { it as? NotificationManager }?.apply {
            createNotificationChannels(channels)
        }
    }
    
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so MultiDex is installed before the setup there
        // loads classes.
        MultiDex.install(this)
    }

    /**
     * Each read returns the same lazily built component.
     */
    val appComponent: AppComponent
        get() = appComponentLazy
}
