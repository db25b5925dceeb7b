/*
 * Holds the single "url" string from a JSON object; there is no setter.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url {
    @SerializedName(value = "url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
