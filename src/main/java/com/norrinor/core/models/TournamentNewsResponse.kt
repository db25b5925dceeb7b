/*
 * Binds a tournament news reply, whose "news" array becomes a List of News or null when it is
 * absent.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TournamentNewsResponse(
        @field:Expose
        @field:SerializedName("news")
        var news: List<News>? = null
)
