/*
 * Wraps a response payload of any type together with the permissions granted on it; either may be
 * null.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnjResponse<T>(

    @SerializedName("data") @Expose
    val data: T? = null,

    @SerializedName("permissions") @Expose
    val permissions: List<EnjPermissions>? = null
)
