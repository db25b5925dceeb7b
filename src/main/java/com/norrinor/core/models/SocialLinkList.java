/*
 * Gson target for a JSON object holding a "social" array; each SocialLink takes a "type" string
 * that maps to a socialTypes constant, and a "url".
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SocialLinkList {
    /**
     * Starts as an empty list, so getSocialLinks still returns a list when the JSON has no
     * "social" key.
     */
    @SerializedName(value = "social")
    @Expose
    private List<SocialLink> socialLinks = new ArrayList<>();

    public List<SocialLink> getSocialLinks() {
        return socialLinks;
    }


    public enum socialTypes {
        @SerializedName(value = "facebook")
        FACEBOOK,
        @SerializedName(value = "twitter")
        TWITTER,
        @SerializedName(value = "gplus")
        GPLUS,
        @SerializedName(value = "youtube")
        YOUTUBE
    }

    public class SocialLink {
        @SerializedName(value = "type")
        @Expose
        private socialTypes type;

        @SerializedName(value = "url")
        @Expose
        private String url;

        public socialTypes getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
