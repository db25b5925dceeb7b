package it.telvitec.mclibmodule.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import it.telvitec.mclibmodule.rest.HandlerInterface;
import it.telvitec.mclibmodule.rest.RestClient;

import java.util.HashMap;

/**
 * Activity that talks to a REST backend through RestClient. setupRest gives the base URL that
 * every request path is appended to and the values sent with every request; the activity's own
 * requests report back on the main thread through onStart, onSuccess and onError (what 0, 1, 2),
 * with onLoadingChanged around them.
 */
public abstract class RestActivity extends MaterialActivity implements HandlerInterface {

    /**
     * Otto bus of the activity, on which its fragments post events.
     */
    public final Bus eventBus = new Bus(ThreadEnforcer.ANY);

    /**
     * Filled by setupRest; callers only ever get copies of it.
     */
    private final HashMap<String, String> requestParams = new HashMap<>();
    private RestClient restClient;
    private Handler handler;

    /**
     * Sets the base URL of all RestClient requests and the values that go as headers with each of
     * them.
     */
    public void setupRest(String baseUrl, HashMap<String, String> params) {
        RestClient.setBaseUrl(baseUrl);
        // A new client every time, replacing any client getRestClient built earlier.
        restClient = new RestClient(this);
        // Cleared so that values from an earlier call don't remain when params is null or smaller.
        requestParams.clear();
        if (params != null) {
            requestParams.putAll(params);
            for (String key : params.keySet()) {
                restClient.addDefaultHeader(key, params.get(key));
            }
        }
    }

    public RestClient getRestClient() {
        // Without setupRest the client is built on first use, with no headers added here.
        if (restClient == null) {
            restClient = new RestClient(this);
        }
        return restClient;
    }

    /**
     * A new map holding the values given to setupRest, for the caller to add its own.
     */
    public HashMap<String, String> getRequestParams() {
        // A copy, so what callers add never reaches the stored values.
        return new HashMap<>(requestParams);
    }

    /**
     * Whether fragments cancel their pending requests when they stop.
     */
    public boolean isCancelRequestsOnStop() {
        // Always true here; a subclass can override it to keep requests running.
        return true;
    }

    /**
     * Sends a POST whose outcome comes back through onStart, onSuccess and onError.
     */
    public void postRequest(String path, HashMap<String, String> headers, HashMap<String, String> body) {
        getRestClient().post(path, headers, body);
    }

    /**
     * Reports an event (such as an advert click) to the backend with a POST.
     */
    public void trackEvent(String path, HashMap<String, String> headers, HashMap<String, String> params) {
        postRequest(path, headers, params);
    }

    /**
     * Called when notifications are asked again from the server; this activity shows none, so it
     * does nothing unless a subclass shows them.
     */
    public void refreshNotifications() {
    }

    /**
     * The app's version name ("" when unknown).
     */
    public String getVersion() {
        try {
            // Flags 0 ask only for the basic package info, which holds versionName.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void dispatchMessage(Message message) {
        // Bound to the main looper, so the callbacks run on the main thread whichever thread calls
        // this.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // what: 0 = request started, 1 = success, 2 = error
                    switch (msg.what) {
                        case 0:
                            // Loading turns on before onStart; success and error turn it off
                            // before their callbacks.
                            onLoadingChanged(true);
                            onStart(msg);
                            break;
                        case 1:
                            onLoadingChanged(false);
                            onSuccess(msg);
                            break;
                        case 2:
                            onLoadingChanged(false);
                            onError(msg);
                            break;
                        // Any other code reaches no callback.
                        default:
                            break;
                    }
                }
            };
        }
        // Queued, so the callback runs after this returns, even on the main thread.
        handler.sendMessage(message);
    }

    protected abstract void onStart(Message msg);

    protected abstract void onLoadingChanged(boolean loading);

    protected abstract void onSuccess(Message message);

    protected abstract void onError(Message message);
}
