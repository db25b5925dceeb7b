package com.norrinor.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Pattern;

/**
 * A helper class for Firebase Analytics
 */
public class FirebaseAnalyticsHelper
{

    private FirebaseAnalytics analytics;

    public FirebaseAnalyticsHelper(FirebaseAnalytics analytics)
    {
        this.analytics = analytics;
    }

    /**
     * Track screen. Generates a screen name from the package of the given class below "ui.",
     * or from its simple name otherwise, and logs it as "s_" followed by that name.
     *
     * @param clazz the class the screen name is derived from
     */
    public void trackScreen(Class clazz)
    {
        trackScreenNamed(null, clazz);
    }

    /**
     * An explicit non-empty name wins; otherwise the name comes from the class. Example: package
     * com.norrinor.ui.admin.team.list gives "adm.team.list", then "adm_team_list", logged as
     * "s_adm_team_list". Outside ".ui.", TeamListPageFragment gives "TeamListPage".
     */
    public void trackScreenNamed(String named, Class clazz)
    {
        String screenName = named;
        if (screenName == null || screenName.isEmpty())
        {
            String packageName = clazz.getPackage().getName();
            if(packageName.contains(".ui.")) {
                // Index 1 is the text after the first "ui."; any later "ui." would split further
                // and be dropped.
                screenName = packageName.split(Pattern.quote("ui."))[1];
                if (screenName.contains("admin.")) {
                    screenName = "adm." + screenName.split(Pattern.quote("admin."))[1];
                }
                screenName = screenName.replace(".", "_");
            } else {
                screenName = clazz.getSimpleName();
                if(screenName.contains("Fragment")) { screenName = screenName.replace("Fragment", ""); }
            }

        }

        String trackName = "s_" + screenName;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, trackName);
        // The same "s_" name is used as the event name and as the item name parameter.
        analytics.logEvent(trackName, bundle);
    }

}
