/*
 * Carries an error code and message from JSON, both defaulting to empty strings.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnjError(
    @SerializedName("code") @Expose
    val code: String = "",
    @SerializedName("message") @Expose
    val message: String = ""
)
