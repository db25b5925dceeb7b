/*
 * Binds a user's JSON, including a list of permission names that hasPermission checks; the nested
 * enum maps those names to constants.
 */
package com.norrinor.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("photo")
    var photo: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    /**
     * This is null when the key is absent, and hasPermission then reports every permission as
     * missing.
     */
    @Expose
    @SerializedName("permissions")
    var permissions: List<UserPermissions>? = null


    /**
     * Returns true only if the list exists and contains the given constant; a null list gives
     * false instead of throwing.
     */
    fun hasPermission(permission: UserPermissions): Boolean {
        return permissions?.contains(permission) ?: false
    }

    enum class UserPermissions {

        @SerializedName("photo")
        @Expose
        PHOTO,

        @SerializedName("report")
        @Expose
        REPORT,

        @SerializedName("reactions")
        @Expose
        REACTIONS,

        @SerializedName("NEXT_MATCHES")
        @Expose
        NEXT_MATCHES,

        @SerializedName("MANAGE_TEAM")
        @Expose
        MANAGE_TEAM,

        @SerializedName("CREATE_TEAM")
        @Expose
        CREATE_TEAM,

        /**
         * The JSON name differs from the constant here: "CAN_MANAGE_CERTIFICATE" becomes
         * MANAGE_CERTIFICATE, and membership below works the same way.
         */
        @SerializedName("CAN_MANAGE_CERTIFICATE")
        @Expose
        MANAGE_CERTIFICATE,

        @SerializedName("CAN_MANAGE_MEMBERSHIP")
        @Expose
        MANAGE_MEMBERSHIP;
    }
}
