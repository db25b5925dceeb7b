/*
 * Wraps the JSON "city" array as IdValueResult items. The list starts empty, so a response without
 * the key gives an empty list rather than null.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityList {
    @Expose
    @SerializedName(value = "city")
    private List<IdValueResult> cities = new ArrayList<>();

    public List<IdValueResult> getCities() {
        return cities;
    }
}
