/*
 * A BasePost variant in which Gson parses the JSON "entity" object into a Gallery album.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlbumPost extends BasePost{

    @SerializedName(value = "entity")
    @Expose
    Gallery entity;

    public Gallery getEntity() {
        return entity;
    }
}
