package it.telvitec.mclibmodule.tools;

import android.util.Log;

/**
 * Debug logger of the library: every message goes to logcat at debug level under the given tag.
 */
public class MyLog {

    private MyLog() {
    }

    public static void log(String tag, String message) {
        // Joined with "" so a null message logs as "null"; Log.d throws on a null message.
        Log.d(tag, "" + message);
    }
}
