/*
 * Wraps a Match as the entity of a post, read by Gson from the "entity" key. Equality and hashing
 * look only at that entity, so posts with equal matches are equal whatever their inherited
 * BasePost state holds.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchPost extends BasePost{

    @SerializedName("entity")
    @Expose
    Match entity;

    public MatchPost() {
    }

    public Match getEntity() {
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MatchPost)) return false;

        MatchPost matchPost = (MatchPost) o;

        return !(getEntity() != null ? !getEntity().equals(matchPost.getEntity()) : matchPost.getEntity() != null);

    }

    @Override
    public int hashCode() {
        return getEntity() != null ? getEntity().hashCode() : 0;
    }
}
