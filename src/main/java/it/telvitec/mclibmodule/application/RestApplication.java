/*
 * Holds the app's single Volley request queue and the running Application instance. onCreate
 * records the instance, so getInstance returns null until it has run. The queue is built on first
 * use, and requests are queued and cancelled by tag.
 */
package it.telvitec.mclibmodule.application;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RestApplication extends Application {

    public static final String TAG = "RestApplication";

    private RequestQueue requestQueue;
    private static RestApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized RestApplication getInstance() {
        return instance;
    }
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue is not tied to any activity's
            // lifetime.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelAll(Object tag){
        // Before anything has been queued the queue does not exist yet, so there is nothing to
        // cancel.
        if(requestQueue != null){
            requestQueue.cancelAll(tag);
        }
    }
}
