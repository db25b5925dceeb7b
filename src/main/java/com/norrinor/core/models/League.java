/*
 * A league identified only by its JSON id.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class League {

    @Expose
    @SerializedName(value = "id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    /**
     * Two Leagues are equal when their ids are equal. hashCode uses the same id, with 0 for a null
     * id, so equal leagues hash alike.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof League)
            return ((League)other).getId().equals(this.getId());
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
