/*
 * Pairs a numeric id with an optional title, defaulting to 0 and null.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IdTitle(
    @SerializedName("id") @Expose val id: Int = 0,
    @SerializedName("title") @Expose val title: String? = null
)
