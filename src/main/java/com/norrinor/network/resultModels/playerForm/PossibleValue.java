/*
 * Holds one choice offered by a form field, as read from JSON: an id and its display value, both
 * public and also readable through getters.
 */
package com.norrinor.network.resultModels.playerForm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PossibleValue {
    @Expose
    @SerializedName(value = "id")
    public String id;

    @Expose
    @SerializedName(value = "value")
    public String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
