/*
 * A read-only id and value pair parsed from JSON, with both parts held as strings. CityList uses
 * it for its city entries.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdValueResult {

    @SerializedName(value = "id")
    @Expose
    private String id;

    @SerializedName(value = "value")
    @Expose
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
