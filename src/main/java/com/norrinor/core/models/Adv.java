/*
 * Holds one advertisement parsed from JSON by Gson: a title, a description, an image address, and
 * a call-to-action link with its button text. Each value is exposed through a read-only getter.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Adv {

    /**
     * There are no setters, so these package-private fields are filled by Gson or by code in this
     * package.
     */
    @SerializedName(value = "title")
    @Expose String title;

    @SerializedName(value = "description")
    @Expose String description;

    @SerializedName(value = "photo_url")
    @Expose String photoUrl;

    @SerializedName(value = "action_url")
    @Expose String actionUrl;

    @SerializedName(value = "action_text")
    @Expose String actionText;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getActionText() {
        return actionText;
    }
}
