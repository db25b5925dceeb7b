/*
 * Holds the single "token" string from a JSON object; there is no setter.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token {
    @SerializedName(value = "token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
