/*
 * Binds a season's JSON to an id, an optional title and its Tournament list; a Tournament can in
 * turn point back to its Season.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Season(
    @field:Expose
    @field:SerializedName("id")
    val id: Int = 0,

    @field:Expose
    @field:SerializedName("title")
    val title: String? = null,

    @field:Expose
    @field:SerializedName("tournaments")
    val tournaments: List<Tournament> = listOf()
)
