/*
 * Team data model that Gson fills from JSON. It holds a Player list, a sport IdName and a
 * Committee besides its plain fields. Equality and hashing rest only on the numeric id, so two
 * Team objects with the same id count as the same team in sets and maps, whatever their other
 * fields hold. Team$$Parcelable moves every field through the getters and setters, and
 * teamIsPlayer is reached through two getter/setter pairs.
 */
package com.norrinor.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Team {
    /**
     * Primitive, so it is 0 when the JSON omits "id", and all Teams without an id then compare
     * equal.
     */
    @Expose
    @SerializedName(value = "id")
    private int id;
    @Expose
    @SerializedName(value = "name")
    private String name;
    @Expose
    @SerializedName(value = "badgeimg")
    private String badgeImg;

    /**
     * Boxed so "not given" (null) differs from false; the Boxed accessors below read and write
     * this same field.
     */
    @Expose
    @SerializedName(value = "team_is_player")
    private Boolean teamIsPlayer;

    @Expose
    @SerializedName(value = "weburl")
    private String webUrl;
    @SerializedName(value = "teamphoto")
    @Expose
    private String teamPhoto;
    @SerializedName(value = "president")
    @Expose
    private String president;
    @SerializedName(value = "website")
    @Expose
    private String website;
    @SerializedName(value = "telephone")
    @Expose
    private String telephone;
    @Expose
    @SerializedName(value = "uniform_colors_a")
    private String uniformColorsA;
    @Expose
    @SerializedName(value = "uniform_colors_b")
    private String uniformColorsB;
    /**
     * Kept separately from players and not checked against its size anywhere here.
     */
    @Expose
    @SerializedName(value = "players_count")
    private Integer playersCount;
    @Expose
    @SerializedName(value = "ifollow")
    private boolean ifollow;
    @Expose
    @SerializedName(value = "foundation")
    private String foundation;

    /**
     * Filled from the JSON key "player"; it stays null when that key is absent.
     */
    @Expose
    @SerializedName(value = "player")
    private List<Player> players;

    @SerializedName(value = "sport_group_id")
    @Expose
    private int sportGroupId;
    @SerializedName(value = "sport")
    @Expose private IdName sport;
    @SerializedName(value = "committee")
    @Expose private Committee committee;


    @Override
    public boolean equals(Object other) {
        if (other instanceof Team)
            return this.id == ((Team) other).id;
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public IdName getSport() {
        return sport;
    }

    public void setSport(IdName sport) {
        this.sport = sport;
    }

    @Override
    public String toString() {
        return name;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public String getFoundation() {
        return foundation;
    }

    public void setFoundation(String foundation) {
        this.foundation = foundation;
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

    public String getBadgeImg() {
        return badgeImg;
    }

    public void setBadgeImg(String badgeImg) {
        this.badgeImg = badgeImg;
    }

    public Boolean getTeamIsPlayer() {
        return teamIsPlayer;
    }

    public void setTeamIsPlayer(Boolean teamIsPlayer) {
        this.teamIsPlayer = teamIsPlayer;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTeamPhoto() {
        return teamPhoto;
    }

    public void setTeamPhoto(String teamPhoto) {
        this.teamPhoto = teamPhoto;
    }

    public String getPresident() {
        return president;
    }

    public void setPresident(String president) {
        this.president = president;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUniformColorsA() {
        return uniformColorsA;
    }

    public void setUniformColorsA(String uniformColorsA) {
        this.uniformColorsA = uniformColorsA;
    }

    public String getUniformColorsB() {
        return uniformColorsB;
    }

    public void setUniformColorsB(String uniformColorsB) {
        this.uniformColorsB = uniformColorsB;
    }

    public Integer getPlayersCount() {
        return playersCount;
    }

    public void setPlayersCount(Integer playersCount) {
        this.playersCount = playersCount;
    }

    public boolean isIfollow() {
        return ifollow;
    }

    public void setIfollow(boolean ifollow) {
        this.ifollow = ifollow;
    }

    /**
     * Alias for getTeamIsPlayer that returns the same teamIsPlayer field.
     */
    public Boolean getTeamIsPlayerBoxed() {
        return teamIsPlayer;
    }

    public void setTeamIsPlayerBoxed(Boolean teamIsPlayerBoxed) {
        this.teamIsPlayer = teamIsPlayerBoxed;
    }

    public Committee getCommittee() {
        return committee;
    }

    public void setCommittee(Committee committee) {
        this.committee = committee;
    }

    public int getSportGroupId() {
        return sportGroupId;
    }

    public void setSportGroupId(int sportGroupId) {
        this.sportGroupId = sportGroupId;
    }
}
