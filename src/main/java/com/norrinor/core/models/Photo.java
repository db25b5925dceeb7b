/*
 * Holds a photo's id along with its thumb and full strings as read by Gson. It has only getters,
 * so Photo$$Parcelable assigns its package-visible fields directly when rebuilding it.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photo {

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("thumb")
    @Expose
    String thumb;
    @SerializedName("full")
    @Expose
    String full;

    public String getFull() {
        return full;
    }

    public int getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }
}
