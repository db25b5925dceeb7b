/*
 * Binds a tournament's JSON to nullable fields: its follow and admin flags, sport, location,
 * winning team and the Season and League it belongs to.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Tournament(
        @field:Expose
        @field:SerializedName("tid")
        val tid: Int? = null,

        @field:Expose
        @field:SerializedName("title")
        val title: String? = null,

        @field:Expose
        @field:SerializedName("ifollow")
        val ifollow: Boolean? = null,

        @field:Expose
        @field:SerializedName("admin")
        val admin: Boolean? = null,

        @field:Expose
        @field:SerializedName("sport")
        val sport: String? = null,

        @field:Expose
        @field:SerializedName("enjorersCount")
        val enjorersCount: Int? = null,

        @field:Expose
        @field:SerializedName("badge")
        val badge: String? = null,

        @field:Expose
        @field:SerializedName("distance")
        val distance: String? = null,

        @field:Expose
        @field:SerializedName("locality")
        val locality: String? = null,

        @field:Expose
        @field:SerializedName("winner_team_id")
        val winnerTeamId: Int? = null,

        @field:Expose
        @field:SerializedName("season")
        val season: Season? = null,

        @field:Expose
        @field:SerializedName("league")
        val league: League? = null,

        val isheader: Boolean? = null

)
