/*
 * A BasePost variant in which Gson parses the JSON "entity" object into an Adv.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvPost extends BasePost {

    @Expose
    @SerializedName(value = "entity")
    Adv entity;


    public Adv getEntity() {
        return entity;
    }
}
