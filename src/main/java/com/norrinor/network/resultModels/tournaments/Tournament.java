/*
 * Holds one tournament as Gson reads it from JSON. Each field is bound to a JSON key by
 * @SerializedName, such as "tid" to tournamentId and "winner_team_id" to winnerTeamId. @Expose
 * marks the field for Gson setups that skip unannotated fields. The boxed Integer and Boolean
 * types let a missing key stay null instead of becoming 0 or false.
 */
package com.norrinor.network.resultModels.tournaments;

import com.norrinor.network.resultModels.Season;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tournament {
    @Expose
    @SerializedName(value = "tid")
    private Integer tournamentId;
    @Expose
    @SerializedName(value = "title")
    private String title;
    @Expose
    @SerializedName(value = "ifollow")
    private Boolean ifollow;
    @Expose
    @SerializedName(value = "sport")
    private String sport;
    @Expose
    @SerializedName(value = "badge")
    private String badge;
    @Expose
    @SerializedName(value = "distance")
    private String distance;
    @Expose
    @SerializedName(value = "locality")
    private String locality;
    @Expose
    @SerializedName(value = "winner_team_id")
    private Integer winnerTeamId;
    @Expose
    @SerializedName(value = "season")
    private Season season;


    public String getBadge() {
        return badge;
    }

    public Boolean getIfollow() {
        return ifollow;
    }

    public void setIfollow(Boolean ifollow){
        this.ifollow=ifollow;
    }

    public String getLocality() {
        return locality;
    }

    public String getSport() {
        return sport;
    }

    public Integer getTournamentId() {
        return tournamentId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getWinnerTeamId() {
        return winnerTeamId;
    }

    public String getDistance() {
        return distance;
    }

    public Season getSeason() {
        return season;
    }
}
