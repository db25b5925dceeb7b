/*
 * Holds permission, committee, player and news-display settings for an organization, each
 * defaulting to null, false or 0.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OrganizationInfo(
    @SerializedName("permission") @Expose val permissions: List<User.UserPermissions>? = null,
    @SerializedName("selected_committee") @Expose val isCommitteeSelected: Boolean = false,
    @SerializedName("committee_id") @Expose val committeeId: Int = 0,
    @SerializedName("player_id") @Expose val playerId: Int = 0,
    @SerializedName("show_news") @Expose val showNews: Boolean = false
)
