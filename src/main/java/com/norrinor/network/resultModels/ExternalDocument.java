package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tournament document (statement or form) that opens in an external viewer through its url.
 */
public class ExternalDocument {

    /**
     * A key missing from the JSON leaves its field at the default: 0 for id, null for title and
     * url.
     */
    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "url")
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
