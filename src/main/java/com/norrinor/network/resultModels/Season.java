/*
 * Gson model for a season: id, title and its tournament lists. Equality compares id only, so two
 * seasons with the same id but different titles are equal.
 */
package com.norrinor.network.resultModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Season {
    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "title")
    private String title;

    /**
     * Starts as an empty list, so it is not null when the JSON has no tournaments key.
     */
    @Expose
    @SerializedName(value = "tournaments")
    private List<TournamentList> tournaments = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Season) {
            Season season = (Season) obj;
            return (this.id == season.id);
        }

        return false;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns title; there is no separate name field.
     */
    public String getName() {
        return title;
    }

    public List<TournamentList> getTournaments() {
        return tournaments;
    }
}
