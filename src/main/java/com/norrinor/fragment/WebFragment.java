/*
 * Shows HTML in a WebView, taken either from a field of a JSON response (FROM_ENDPOINT) or from a
 * URL loaded directly (FROM_URL). Everything, including the title, endpoint, share field and
 * whether a toolbar is used, comes from the fragment's arguments. onCreate reads the arguments,
 * onCreateView sets up the views and starts loading, and the REST callbacks fill the WebView and
 * the share text. Links using http or https leave the WebView and are opened through an
 * ACTION_VIEW intent.
 */
package com.norrinor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.beachsoccerostia.R;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.HashMap;

import org.json.JSONObject;

public class WebFragment extends LegacyRestFragment {
    private View rootView;
    private FragmentActivity activity;
    HashMap<String, String> headers;
    private WebView webView;
    private ProgressBar progressBar;
    private String title = "";
    private String endpoint = "";
    /**
     * Only "FROM_ENDPOINT" and "FROM_URL" load anything; any other value leaves the WebView empty.
     */
    private String type = "";
    /**
     * Name of the JSON field that holds the HTML; set only in FROM_ENDPOINT mode, defaulting to
     * "html".
     */
    private String htmlKey = "";

    private boolean toolbarEnabled = true;

    private Toolbar toolbar;
    /**
     * Name of the response field that supplies the share text; when it is non-empty the share item
     * is shown and shareText is filled in onSuccess.
     */
    private String shareKey = "";
    private String shareText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivity) getActivity();
        Bundle bun = getArguments();

        if (bun != null) {
            title = bun.getString("HTML_TITLE", "");
            type = bun.getString("HTML_TYPE", "");
            shareKey = bun.getString("HTML_SHARE", "");
            endpoint = bun.getString("HTML_ENDPOINT", "");
            if (type.equals("FROM_ENDPOINT"))
                htmlKey = bun.getString("HTML_TAG", "html");

            // fragment without header
            toolbarEnabled = bun.getBoolean("TOOLBAR_ENABLE", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_html, container, false);
        setHasOptionsMenu(true);

        initViews();

        headers = activity.getAuthHeaders();

        loadContent();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is applied again on every resume, not only when the view is created.
        if (toolbar != null && toolbarEnabled)
            toolbar.setTitle(title);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (toolbarEnabled) {
            inflater.inflate(R.menu.web_menu, menu);
            // The share item shows as soon as a key is set, before shareText has arrived; until
            // then a tap does nothing because of the empty check below.
            setShareVisible(!shareKey.isEmpty());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.myshare) {
            if (!shareText.isEmpty())
                activity.share(title, shareText);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbarEnabled) {
            toolbar.setVisibility(View.VISIBLE);
            activity.setupToolbar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        progressBar = rootView.findViewById(R.id.loaderBar);

        CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setFitsSystemWindows(toolbarEnabled);

        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(false);
        // Caching is off, so each load fetches the content fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Adds 16px of body padding after every finished page; this depends on JavaScript
                // being enabled above.
                view.loadUrl("javascript:(function(){ document.body.style.padding = '16px'})();");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For http and https links, returning true stops the WebView from loading them
                // itself; other schemes stay inside it. Calls to loadUrl from the app do not pass
                // through this callback, so the FROM_URL page itself still loads here.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void loadContent() {
        if (type.equals("FROM_ENDPOINT")) {
            get(endpoint, "REST_HTML", headers);
        } else if (type.equals("FROM_URL")) {
            if (!endpoint.isEmpty())
                webView.loadUrl(endpoint);
        }
    }

    private void setShareVisible(boolean flag) {
        // Looks for the share item in the toolbar's own menu; if it is not found, nothing changes.
        MenuItem m = activity.findMenuItem(toolbar.getMenu(), R.id.myshare);
        if (m != null) {
            m.setVisible(flag);
        }
    }

    @Override
    protected void onStart(Message msg) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSuccess(Message msg) {
        JSONObject req = getResponseJson();
        if (getRequestTag().equals("REST_HTML")) {
            String htmlContent = JsonTool.optString(req, htmlKey);
            if (htmlContent != null) {
                // A null base URL means relative links in the fetched HTML are not resolved
                // against the endpoint.
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            }
            if (!shareKey.isEmpty()) {
                shareText = JsonTool.optString(req, shareKey, "");
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onError(Message msg) {
        // On failure, the raw response text is rendered as the page content.
        webView.loadData(getResponseText(), "text/html", "utf-8");
        progressBar.setVisibility(View.GONE);
    }
}
