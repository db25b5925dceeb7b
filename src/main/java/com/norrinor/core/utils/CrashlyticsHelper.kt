/*
 * Forwards app context to Crashlytics: the user's id, name and email when a user is given, and the
 * preferred locale list and current app language as string keys.
 */
package com.norrinor.core.utils

import android.support.v4.os.LocaleListCompat
import com.crashlytics.android.Crashlytics
import com.norrinor.core.models.User
import java.util.Locale

class CrashlyticsHelper {

    companion object {
        /**
         * Run once at start, after Fabric: records the language keys that every report carries.
         */
        fun init() {
            setLanguageKeys()
        }

        fun setUserInfo(user: User?) {
            // A null user is ignored, so identifiers set for an earlier user stay attached to
            // reports.
            user?.let {
                Crashlytics.setUserIdentifier(it.id.toString())
                Crashlytics.setUserName(it.name)
                Crashlytics.setUserEmail(it.email)
            }
        }

        fun setLanguageKeys() {
            val preferredLanguages = LocaleListCompat.getDefault().toString()
            Crashlytics.setString("PREFERRED_LANGUAGES", preferredLanguages)
            val appLanguage = Locale.getDefault().language
            Crashlytics.setString("APP_LANGUAGE", appLanguage)
        }
    }
}
