/*
 * Holds reaction summary values and the selected key; hasSelection is false when the selection is
 * null or empty.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReactionInfo {
    @SerializedName("selected") @Expose var selected: String? = null
    @SerializedName("summary") @Expose var summary: Map<String, Int?>? = null

    fun hasSelection(): Boolean = !selected.isNullOrEmpty()
}
