/*
 * Abstract fragment that sends REST calls through one RestClient and turns that client's messages
 * into onStart, onSuccess and onError calls. Every request tag is prefixed with requestCodeBase
 * and recorded. This lets getRequestTag strip the prefix again and lets onStop cancel this
 * fragment's requests. RestClient calls dispatchMessage, which passes the message to a Handler
 * created in onCreate. The message carries only its what code, so subclasses read results through
 * getResponseJson, getResponseText and getRequestTag. onCreate must have run before any request
 * method is called.
 */
package it.telvitec.mclibmodule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.activity.RestActivity;
import it.telvitec.mclibmodule.application.RestApplication;
import it.telvitec.mclibmodule.rest.HandlerInterface;
import it.telvitec.mclibmodule.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class RestFragment extends BaseFragment implements HandlerInterface{

    public static final String TAG = "RestFragment";

    private RestClient restClient;
    private boolean cancelOnStop;
    private Handler handler;
    private List<String> pendingRequestTags;
    private RestActivity restActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a RestActivity. Its cancel-on-stop setting is read once here
        // and is not re-read later.
        restActivity = (RestActivity)getActivity();
        cancelOnStop = restActivity.isCancelRequestsOnStop();
        restClient = new RestClient(this);
        pendingRequestTags = new ArrayList<>();
        // A Handler built without a Looper binds to the thread that runs onCreate, so the three
        // callbacks run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // what: 0 = request started, 1 = success, 2 = error
                switch (msg.what) {
                    case 0:
                        onStart(msg);
                        break;
                    case 1:
                        onSuccess(msg);
                        break;
                    case 2:
                        onError(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MaterialActivity)getActivity()).hideLoader();
        // When cancelOnStop is set, cancels every tag this fragment queued. The list is only
        // appended to, so it also holds tags of requests that already finished.
        if(cancelOnStop){
            for(String t : pendingRequestTags){
                RestApplication.getInstance().cancelAll(t);
            }
        }
    }

    @Override
    public void dispatchMessage(Message message) {
        // RestClient calls this for start, success and error, and the Handler then picks the
        // callback from msg.what.
        handler.sendMessage(message);
    }

    public void get(String request, String tag, HashMap<String, String> headers){
        // For example, requestCodeBase 30000 and tag "users" give "30000users", which is also the
        // Volley tag used for cancelling.
        String t = requestCodeBase + tag;
        pendingRequestTags.add(t);
        restClient.get(request, t, headers);
    }

    public void getWithHeaders(String url, String tag, HashMap<String, String> headers, HashMap<String, String> params){
        // Only this method replaces a null or empty tag with a random one from generateTag.
        if(tag == null || tag.isEmpty()) tag = restClient.generateTag();
        String t = requestCodeBase + tag;
        pendingRequestTags.add(t);
        restClient.get(url, t, headers, params);
    }

    public void delete(String request, String tag, HashMap<String, String> headers) {
        String t = requestCodeBase + tag;
        pendingRequestTags.add(t);
        restClient.delete(request, t, headers);
    }

    public void post(String request, String tag, HashMap<String, String> body) {
        String t = requestCodeBase + tag;
        pendingRequestTags.add(t);
        // An empty header map is passed, so only the default headers and Accept-Language are sent.
        restClient.postWithBody(request, t, new HashMap<String, String>(), body);
    }

    public void postWithHeaders(String request, String tag, HashMap<String, String> headers, HashMap<String, String> body){
        String t = requestCodeBase + tag;
        pendingRequestTags.add(t);
        restClient.postWithBody(request, t, headers, body);
    }

    public void postJson(String request, String tag, HashMap<String, String> headers, JSONObject jo) {
        String t = requestCodeBase + tag;
        pendingRequestTags.add(t);
        restClient.postJson(request, t, headers, jo);
    }

    public JSONObject getResponseJson() {
        // One RestClient serves every request of this fragment, so this holds the most recent
        // response that client stored.
        return restClient.getResponseJson();
    }

    public String getResponseText() {
        return restClient.getResponseText();
    }

    public String getRequestTag(){
        // Removes the prefix, so "30000users" gives "users". Every occurrence of the prefix text
        // is removed, not only the leading one.
        return restClient.getRequestTag().replace(requestCodeBase+"", "");
    }
    public RestClient getRestClient() {
        return restClient;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called with what 0, before the request is queued.
     */
    protected abstract void onStart(Message msg);

    protected abstract void onSuccess(Message msg);

    protected abstract void onError(Message msg);

}
