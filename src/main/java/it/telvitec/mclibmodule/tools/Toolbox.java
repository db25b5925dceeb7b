package it.telvitec.mclibmodule.tools;

import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small static helpers of the library.
 */
public class Toolbox {

    /**
     * Package name looked up to tell whether the Facebook app is present.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private Toolbox() {
    }

    /**
     * True when the Facebook app is installed on the device.
     */
    public static boolean isFacebookAppInstalled(PackageManager packageManager) {
        try {
            // Only whether this throws matters: the returned info is unused, and an absent package
            // throws NameNotFoundException.
            packageManager.getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFacebookInstalled(PackageManager packageManager) {
        return isFacebookAppInstalled(packageManager);
    }

    /**
     * Upper-cases the first letter, so "home" becomes "Home"; null and "" are returned as they are.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Uses the device locale, so under a Turkish locale "i" becomes a dotted capital I.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Escapes backslashes and double quotes so the text can stand inside a JSON string; null gives "".
     */
    public static String escapeQuotes(String text) {
        if (text == null) {
            return "";
        }
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash added for each quote.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Joins the three date parts with the separator, e.g. ("/", "dd", "MMM", "yyyy") gives the
     * pattern "dd/MMM/yyyy".
     */
    public static SimpleDateFormat createDateFormat(String separator, String day, String month, String year) {
        return new SimpleDateFormat(day + separator + month + separator + year, Locale.getDefault());
    }
}
