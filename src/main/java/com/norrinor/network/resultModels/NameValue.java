/*
 * Gson model pairing a name with an optional Integer value and a grouped flag. getGrouped boxes a
 * primitive field, so a missing grouped key reads as false rather than null, while a missing value
 * stays null.
 */
package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NameValue {

    @Expose
    @SerializedName(value = "name")
    private String name;
    @Expose
    @SerializedName(value = "value")
    private Integer value;
    @Expose
    @SerializedName(value = "grouped")
    private boolean grouped;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getGrouped() {
        return this.grouped;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
