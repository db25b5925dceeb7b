/*
 * Sends screen events and user properties to Firebase Analytics. logScreen takes a custom name or,
 * failing that, builds one from the class's package or simple name. It then adds the prefix s_ and
 * logs an event under that name, with the same name as the item name. setUserProperties copies a
 * user's id, name and permissions.
 */
package com.norrinor.core.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.norrinor.core.models.User;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Pattern;

public class FirebaseAnalyticsHelper {

    private FirebaseAnalytics analytics;

    public FirebaseAnalyticsHelper(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Passing null makes the screen name come from cls alone.
     */
    public void logScreen(Class cls) {
        logScreen(null, cls);
    }

    public void logScreen(String customScreenName, Class cls) {
        String screenName = customScreenName;

        if (screenName == null || screenName.isEmpty()) {
            Package fullPackage = cls.getPackage();
            String packageName = fullPackage.getName();

            // Worked example: package com.norrinor.core.ui.admin.users.list splits on "ui." to
            // admin.users.list. The admin. part becomes adm.users.list, the dots become
            // underscores, and the event is s_adm_users_list.
            if (packageName.contains(".ui.")) {
                String[] packageStr = fullPackage.getName().split(Pattern.quote("ui."));
                screenName = packageStr[1];

                if (screenName.contains("admin.")) {
                    packageStr = screenName.split(Pattern.quote("admin."));
                    screenName = "adm." + packageStr[1];
                }

                screenName = screenName.replace(".", "_");
            } else {
                // Outside a ui package, the simple name is used with every "Fragment" removed, so
                // HomeFragment gives s_Home.
                screenName = cls.getSimpleName();
                if (screenName.contains("Fragment")) {
                    screenName = screenName.replace("Fragment", "");
                }
            }
        }

        screenName = "s_" + screenName;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        analytics.logEvent(screenName, bundle);
    }

    public void setUserProperties(User user) {
        analytics.setUserId(String.valueOf(user.getId()));
        analytics.setUserProperty("id", String.valueOf(user.getId()));
        analytics.setUserProperty("name", user.getName());

        // Null permissions leave that property unset.
        if (user.getPermissions() != null) {
            analytics.setUserProperty("permissions", TextUtils.join(", ", user.getPermissions()));
        }
    }
}
