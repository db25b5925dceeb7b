/*
 * Pairs an integer id with a name. Gson fills them from the "id" and "name" keys, or they are set
 * through the constructor and setters. Committee builds on this class.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class IdName {

    @SerializedName(value = "id")
    @Expose
    int id;

    @Expose
    @SerializedName(value = "name")
    String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public IdName() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
