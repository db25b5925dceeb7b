/*
 * Actions a response may grant; each JSON string maps to the constant of the same name.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class EnjPermissions {
    @SerializedName("CREATE") @Expose CREATE,
    @SerializedName("EDIT") @Expose EDIT,
    @SerializedName("DELETE") @Expose DELETE
}
