/*
 * Sends HTTP calls through the Volley queue held by RestApplication and reports on them in one of
 * two ways. get, the tagged delete, post, postWithBody and postJson store the response on the
 * instance and send the HandlerInterface callback a Message with what 0 on start, 1 on success and
 * 2 on error. The methods that take Volley listeners instead pass the raw string straight to those
 * listeners and send no messages. Every URL is baseUrl plus the given path, and the static helpers
 * fill bracketed placeholders in such paths.
 */
package it.telvitec.mclibmodule.rest;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import it.telvitec.mclibmodule.application.RestApplication;
import it.telvitec.mclibmodule.tools.MyLog;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps Volley requests. Each call overwrites requestTag, headers and body on this instance, so
 * the response getters reflect only the most recent call; each request keeps its own headers and
 * body. baseUrl and defaultHeaders are static and shared by every instance.
 */
public class RestClient {

    public static final String TAG = "RestClient";

    /**
     * Prepended to every request path. It is static, so setBaseUrl changes it for every client.
     */
    private static String baseUrl;
    /**
     * Static, so addDefaultHeader on any instance adds the header to requests from all instances.
     */
    protected static HashMap<String, String> defaultHeaders = new HashMap<>();

    /**
     * Null when built with the no-arg constructor; results are then stored but never dispatched.
     */
    protected HandlerInterface callback = null;
    private boolean loaded = false;
    private boolean pending = false;
    protected HashMap<String, String> headers = null;
    protected HashMap<String, String> body = null;
    private String responseText = null;
    private JSONObject responseJson = null;
    private String errorMessage = null;
    private String requestTag = null;

    public RestClient() {
        loaded = false;
    }

    public RestClient(HandlerInterface cb) {
        loaded = false;
        callback = cb;
    }

    public String generateTag(){
        SecureRandom random = new SecureRandom();
        // 130 random bits written in base 32, up to 26 characters, so two generated tags are very
        // unlikely to match.
        return new BigInteger(130, random).toString(32);
    }

    public static void setBaseUrl(String baseUrl) {
        RestClient.baseUrl = baseUrl;
    }

    public void addDefaultHeader(String key, String value){
        defaultHeaders.put(key, value);
    }

    public void get(String request, String tag, HashMap<String, String> headers) {
        this.requestTag = tag;
        this.headers = headers;
        executeRequest(Request.Method.GET, request, tag);
    }

    public void get(String request, String tag, HashMap<String, String> headers, HashMap<String, String> params){
        this.requestTag = tag;
        this.headers = headers;
        // buildUrl appends params as a query string before baseUrl is prefixed.
        executeRequest(Request.Method.GET, buildUrl(request, params), tag);
    }

    public void postJson(String request, String tag, HashMap<String, String> headers, JSONObject jo) {
        this.requestTag = tag;
        this.headers = headers;
        executeJsonRequest(Request.Method.POST, request, tag, jo);
    }

    public void getAbsolute(final boolean useRestApplicationInstance, String request, HashMap<String, String> headers, HashMap<String, String> params,
                            Response.Listener<String> responseListener, Response.ErrorListener errorListener){
        this.requestTag = generateTag();
        this.headers = headers;
        request =  buildUrl(request, params);
        // baseUrl is cleared only while executeRequest builds the StringRequest, which reads it
        // right away. So request must be a full URL, and other clients see the base URL again once
        // this returns.
        String savedBaseUrl = baseUrl;
        baseUrl = "";
        executeRequest(Request.Method.GET, request, requestTag, responseListener, errorListener);
        baseUrl = savedBaseUrl;
    }

    public void delete(String request, HashMap<String, String> headers, HashMap<String, String> params, Response.Listener<String> responseListener,
                    Response.ErrorListener errorListener){
        this.requestTag = generateTag();
        this.headers = headers;
        executeRequest(Request.Method.DELETE, buildUrl(request, params), requestTag, responseListener, errorListener);
    }

    public void delete(String request, String tag, HashMap<String, String> headers) {
        this.requestTag = tag;
        this.headers = headers;
        executeRequest(Request.Method.DELETE, request, tag);
    }

    public void post(String request, HashMap<String, String> headers, HashMap<String, String> body){
        // Goes through postWithBody with a fresh random tag, so the callback still gets the usual
        // messages.
        this.postWithBody(request, generateTag(), headers, body);
    }

    public void postAsync(String request, HashMap<String, String> headers, HashMap<String, String> body,
                          Response.Listener<String> responseListener, Response.ErrorListener errorListener){
        // Unlike postWithBody, results go only to the given listeners and no start message is
        // sent.
        this.requestTag = generateTag();
        this.headers = headers;
        this.body = body;
        executeRequest(Request.Method.POST, request, requestTag, responseListener, errorListener);
    }

    public void postWithBody(String request, String tag, HashMap<String, String> headers, HashMap<String, String> body) {
        this.requestTag = tag;
        this.headers = headers;
        this.body = body;
        executeRequest(Request.Method.POST, request, tag);
    }

    private void setResponseJson(JSONObject response) {
        responseJson = response;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public String getResponseText() {
        return responseText;
    }

   /**
    * For example, "/users[/id]/posts" with id=5 becomes "/users/5/posts". Any placeholder left
    * without a value is then dropped by removeBrackets, so "/users[/id]" with no params becomes
    * "/users".
    */
   public static String replaceParams(String url, HashMap<String, String> params){
        Set<String> ps = params.keySet();
        for(String key : ps){
            url = replaceParam(url, key, params.get(key));
        }
        url = removeBrackets(url);
        return url;
    }

    public static String replaceParam(String url, String name, int value){
        return replaceParam(url, name, ""+value);
    }

    public static String replaceParam(String url, String name, String value){
        // The bracketed "[/name]" form is filled first so its slash is kept. After that, every
        // other occurrence of the name text in the URL is replaced as well.
        url = url.replace("[/"+name+"]", "/"+value);
        url = url.replace(name, value);
        return url;
    }

    public static String removeBrackets(String url){
        // Non-greedy, so "a[/x]b[/y]" becomes "ab" instead of losing the b between the two groups.
        return url.replaceAll("\\[.*?\\]","");
    }

    private void executeRequest(int requestType, String request, String tag) {
        MyLog.log(TAG, "executeRequest: " + baseUrl + request);
        // Sent before the request is queued, so onStart always comes before onSuccess or onError.
        notifyStart();
        // This call's headers and body are kept with its request, so a later call on this client
        // can't change what it sends.
        final HashMap<String, String> requestHeaders = headers != null ? headers : new HashMap<>();
        final HashMap<String, String> requestBody = body;
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                setResponseText(response);
                try {
                    // Only a JSON object counts as success. A body such as plain text goes to
                    // handleError with the parse message, even though responseText already holds
                    // it.
                    handleSuccess(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError(e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Joins the message, the cause and the localized message with spaces; any of them
                // that is null appears as the text "null".
                handleError(error.getMessage() + " " + error.getCause() +" " + error.getLocalizedMessage());
            }
        };
        StringRequest stringRequest = new StringRequest(requestType, baseUrl + request, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Defaults go in first and per-call headers after, so a per-call key overrides a
                // default of the same name. Accept-Language is set to the device language code,
                // for example "it", inside requestHeaders, which is the caller's own map when one
                // was passed.
                HashMap<String, String> tmp = new HashMap<>();
                Set<String> keys = defaultHeaders.keySet();
                for(String key : keys){
                    tmp.put(key, defaultHeaders.get(key));
                }
                requestHeaders.put("Accept-Language", Locale.getDefault().getLanguage());
                keys = requestHeaders.keySet();
                for(String key : keys){
                    tmp.put(key, requestHeaders.get(key));
                }
                return tmp;
            }
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the body of a POST; null means no body is sent.
                return requestBody;
            }
        };
        // Uses an 8000 ms timeout and up to 2 retries. With multiplier 1.0 Volley doubles the
        // timeout on each retry, so the attempts wait 8, 16 and 32 seconds before the error
        // listener runs.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        8000,
                        2,
                        1.0F));
        RestApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * Builds the same request as the three-argument version, but sends no start message, and the
     * given listeners receive the raw string instead of the messages.
     */
    private void executeRequest(int requestType, String request, String tag, Response.Listener<String> successListener, Response.ErrorListener errorListener){
        MyLog.log(TAG, "executeRequest: " + baseUrl + request);
        // This call's headers and body are kept with its request, so a later call on this client
        // can't change what it sends.
        final HashMap<String, String> requestHeaders = headers != null ? headers : new HashMap<>();
        final HashMap<String, String> requestBody = body;
        StringRequest stringRequest = new StringRequest(requestType, baseUrl+request, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> tmp = new HashMap<>();
                Set<String> keys = defaultHeaders.keySet();
                for(String key : keys){
                    tmp.put(key, defaultHeaders.get(key));
                }
                requestHeaders.put("Accept-Language", Locale.getDefault().getLanguage());
                keys = requestHeaders.keySet();
                for(String key : keys){
                    tmp.put(key, requestHeaders.get(key));
                }
                return tmp;
            }
            @Override
            protected Map<String, String> getParams() {
                return requestBody;
            }
        };

        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        8000,
                        2,
                        1.0F));
        RestApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    private void executeJsonRequest(int requestType, String request, String tag, JSONObject jo){
        MyLog.log(TAG, "executeRequest: " + baseUrl + request);
        notifyStart();
        final HashMap<String, String> requestHeaders = headers != null ? headers : new HashMap<>();
        // The method is fixed to POST here whatever requestType holds, and jo is sent as the JSON
        // body.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, baseUrl+request, jo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setResponseText(response.toString());
                handleSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> tmp = new HashMap<>();
                Set<String> keys = defaultHeaders.keySet();
                for(String key : keys){
                    tmp.put(key, defaultHeaders.get(key));
                }
                requestHeaders.put("Accept-Language", Locale.getDefault().getLanguage());
                keys = requestHeaders.keySet();
                for(String key : keys){
                    tmp.put(key, requestHeaders.get(key));
                }
                // Added after the merged headers, so these values override any Content-Type or
                // charset set as a default or per call.
                tmp.put("Content-Type", "application/json");
                tmp.put("charset", "utf-8");
                return tmp;
            }
        };
        objectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        8000,
                        2,
                        1.0F));
        // Queued under the given tag, so cancelAll on that tag also stops JSON posts.
        RestApplication.getInstance().addToRequestQueue(objectRequest, tag);
    }

    private void notifyStart(){
        Message msg = new Message();
        msg.what = 0;
        if(callback != null) callback.dispatchMessage(msg);
    }

    /**
     * The text and JSON are stored before the message is sent, so the callback can read them
     * through the getters.
     */
    private void handleSuccess(JSONObject o){
        Message msg = new Message();
        setResponseText(o.toString());
        setResponseJson(o);
        msg.what = 1;
        if(callback != null) callback.dispatchMessage(msg);
    }

    private void handleError(String message){
        Message msg = new Message();
        // The message carries only what 2, and the error text stays in errorMessage.
        setErrorMessage(message);
        msg.what = 2;
        if(callback != null) callback.dispatchMessage(msg);
    }

    private String buildUrl(String request, HashMap<String, String> params){
        // Null or empty params leave request unchanged. Pairs are joined in HashMap order and
        // values are appended as given, so {q=a, n=2} can give "items?q=a&n=2" or "items?n=2&q=a".
        if(params != null && params.size() > 0){
            Iterator<String> it = params.keySet().iterator();
            request += "?";
            while (it.hasNext()){
                String key = it.next();
                String value = params.get(key);
                request += key+"="+value;
                if(it.hasNext()){
                    request += "&";
                }
            }
        }
        return request;
    }
}
