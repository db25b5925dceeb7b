/*
 * Shows the matches returned by the manage-matches endpoint in a vertical list. onCreateView
 * builds the toolbar, the swipe layout and an empty MatchAdapter, then starts the first load.
 * Every load goes through the base class's get with the REST_GET_MATCHES tag. The base class then
 * calls onStart, onSuccess or onError, which show a loader, refill the adapter and clear both
 * loading indicators.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.MatchAdapter;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.object.ManageMatch;

import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lista dei match che l'utente gestisce (drawer "Matches", permesso NEXT_MATCHES): ogni riga apre
 * il MatchFragment della partita. Swipe down reloads the list.
 */
public class ListMatchFragment extends LegacyRestFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * onSuccess compares this tag with getRequestTag(), so a response to any other request leaves
     * the list as it is.
     */
    private static final String REST_GET_MATCHES = "REST_GET_MATCHES";

    private FragmentActivity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView placeholderDesc;
    private MatchAdapter adapter;
    /**
     * Taken once from the activity in onCreateView and sent unchanged with every reload.
     */
    private HashMap<String, String> params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_match, container, false);
        activity = (FragmentActivity) getActivity();

        Toolbar toolbar = (Toolbar) rootView.findViewById(com.norrinor.R.id.toolbar);
        toolbar.setTitle(getString(com.norrinor.core.R.string.drawer_matches));
        activity.setupToolbar(toolbar);

        placeholderDesc = (TextView) rootView.findViewById(com.norrinor.R.id.placeholderDesc);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.norrinor.R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(com.norrinor.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MatchAdapter(activity, new ArrayList<ManageMatch>());
        recyclerView.setAdapter(adapter);

        // params must be set before loadMatches runs, because the request sends them.
        params = activity.getRequestParams();
        loadMatches();

        return rootView;
    }

    @Override
    public void onRefresh() {
        loadMatches();
    }

    private void loadMatches() {
        get(activity.getString(R.string.ep_manage_matches), REST_GET_MATCHES, params);
    }

    @Override
    protected void onStart(Message msg) {
        // The pull-to-refresh wheel already shows the loading.
        if (!swipeRefreshLayout.isRefreshing()) {
            activity.showLoader();
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        if (REST_GET_MATCHES.equals(getRequestTag())) {
            // The adapter is cleared before it is refilled, so a refresh replaces the rows instead
            // of appending duplicates.
            adapter.clearMatches();
            JSONArray matches = JsonTool.getArray(getResponseJson(), "matches");
            try {
                // A missing "matches" array leaves matches null, so the loop runs zero times and
                // the list stays empty. A malformed entry throws, which ends the loop at that
                // entry and keeps the rows already added.
                for (int i = 0; matches != null && i < matches.length(); i++) {
                    adapter.addMatch(new ManageMatch(matches.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The placeholder shows only when no rows remain. For example, 0 matches parsed gives
            // VISIBLE.
            placeholderDesc.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        // This runs for any tag, so the loaders are cleared even when the response belongs to
        // another request.
        stopLoading();
    }

    @Override
    protected void onError(Message msg) {
        // On failure the adapter keeps the rows of the last successful load, so the placeholder
        // appears only if there were none.
        placeholderDesc.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        stopLoading();
    }

    private void stopLoading() {
        // Both indicators are stopped, because onStart showed either the swipe wheel or the
        // activity loader and this call cannot tell which.
        swipeRefreshLayout.setRefreshing(false);
        activity.hideLoader();
    }
}
