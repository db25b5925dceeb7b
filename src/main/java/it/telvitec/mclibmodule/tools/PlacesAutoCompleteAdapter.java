/*
 * Backs an AutoCompleteTextView with Places predictions. The Filter downloads predictions off the
 * UI thread and returns descriptions and place IDs as two index-aligned lists. publishResults
 * swaps both lists in at once on the UI thread; getCount and getItem read descriptions, and
 * fetchDetails reads the place ID at the same position. fetchDetails downloads on a new thread and
 * hands the JSON to the listener through the main-looper handler.
 */
package it.telvitec.mclibmodule.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for an AutoCompleteTextView from the Google Places autocomplete web service; the
 * item layout must be a TextView. fetchDetails asks the details service for a suggestion and hands
 * the raw JSON answer to the listener on the main thread.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final String PLACES_API = "https://maps.googleapis.com/maps/api/place";

    public interface OnDetailsListener {
        void onDetails(String json);
    }

    private final String apiKey;
    /**
     * Bound to the main looper, so onDetails always runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Parallel to placeIds: entry i of each list describes the same prediction.
     */
    private List<String> descriptions = new ArrayList<>();
    private List<String> placeIds = new ArrayList<>();
    /**
     * Cap on kept predictions. With 8 returned and the default 5, the first 5 are kept.
     */
    private int maxResults = 5;
    /**
     * Shorter input returns empty results with no values. publishResults then invalidates the view
     * and keeps the previous lists.
     */
    private int minLength = 1;

    public PlacesAutoCompleteAdapter(Context context, int layoutRes, int apiKeyStringRes) {
        super(context, layoutRes);
        this.apiKey = context.getString(apiKeyStringRes);
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    @Override
    public int getCount() {
        // Items live in descriptions, not in ArrayAdapter's own list, which this class never
        // fills.
        return descriptions.size();
    }

    @Override
    public String getItem(int position) {
        return descriptions.get(position);
    }

    /**
     * Asks the details of the suggestion at position; nothing is called back when the request fails.
     */
    public void fetchDetails(final int position, final OnDetailsListener listener) {
        // Read on the caller's thread before the download starts, so a later swap of placeIds
        // cannot change which place is fetched. The position must be in the current list.
        final String placeId = placeIds.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both values are URL-encoded, because place IDs and keys go straight into the
                    // query string.
                    final String json = download(PLACES_API + "/details/json?placeid="
                            + URLEncoder.encode(placeId, "UTF-8") + "&key=" + URLEncoder.encode(apiKey, "UTF-8"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetails(json);
                        }
                    });
                } catch (Exception e) {
                    // On failure the error is only logged, and the listener never hears back.
                    MyLog.log("PlacesAutoComplete", "details failed: " + e);
                }
            }
        }).start();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint == null || constraint.length() < minLength) {
                    return results;
                }
                List<String> foundDescriptions = new ArrayList<>();
                List<String> foundIds = new ArrayList<>();
                try {
                    String json = download(PLACES_API + "/autocomplete/json?input="
                            + URLEncoder.encode(constraint.toString(), "UTF-8")
                            + "&key=" + URLEncoder.encode(apiKey, "UTF-8"));
                    // A reply without "predictions" leaves both lists empty.
                    JSONArray predictions = new JSONObject(json).optJSONArray("predictions");
                    for (int i = 0; predictions != null && i < predictions.length() && i < maxResults; i++) {
                        JSONObject prediction = predictions.getJSONObject(i);
                        foundDescriptions.add(prediction.optString("description"));
                        foundIds.add(prediction.optString("place_id"));
                    }
                } catch (Exception e) {
                    // Whatever was parsed before the error is still published. For example, a
                    // failed download gives count 0 and clears the suggestions.
                    MyLog.log("PlacesAutoComplete", "autocomplete failed: " + e);
                }
                // FilterResults carries a single object, so both lists travel together in one
                // array.
                results.values = new List[]{foundDescriptions, foundIds};
                results.count = foundDescriptions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    List[] lists = (List[]) results.values;
                    // The lists are replaced rather than mutated, so a filter still running builds
                    // into its own lists.
                    descriptions = lists[0];
                    placeIds = lists[1];
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * HttpURLConnection throws from getInputStream on an error status, and callers catch it like
     * any other failure.
     */
    private static String download(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators; JSON parsing does not need them.
                text.append(line);
            }
            return text.toString();
        } finally {
            // Runs in finally, so the connection is released on both success and failure.
            connection.disconnect();
        }
    }
}
