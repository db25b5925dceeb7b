// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves in a usable form: keeps events and user properties in memory, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> userProperties = new ConcurrentHashMap<>();
    private volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * The params Bundle is ignored and only the event name is kept in memory, whereas Firebase
     * Analytics sends the event and its parameters.
     */
    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setUserProperty(String name, String value) {
        if (name == null) return;
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }
}
