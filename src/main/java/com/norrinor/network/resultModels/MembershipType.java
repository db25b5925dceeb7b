package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of membership a player can be registered with for a season, with its price as shown to
 * the user. Also sent back as the body of a membership request.
 */
public class MembershipType {

    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "name")
    private String name;

    /**
     * The price is kept as the string the server sends and shown as is; no arithmetic is done with
     * it here.
     */
    @Expose
    @SerializedName(value = "price")
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
