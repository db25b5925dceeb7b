/*
 * Describes an organization read from JSON, with its name, photo, city, colors and organizer. It
 * can be passed in a Parcel through code that Parcelize generates from the constructor properties.
 */
package com.norrinor.core.models

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Lint's check for a missing CREATOR is suppressed; Parcelize supplies the CREATOR.
 */
@Parcelize @SuppressLint("ParcelCreator")
data class Organization(
    @SerializedName("id") @Expose val id: Int,
    @SerializedName("name") @Expose val name: String,
    @SerializedName("photo") @Expose val photo: String,
    @SerializedName("city") @Expose val city: String,
    @SerializedName("color") @Expose val color: String,
    @SerializedName("font_color") @Expose val fontColor: String,
    @SerializedName("organizer_name") @Expose val organizerName: String,
    @SerializedName("followed") @Expose var isFollowed: Boolean
): Parcelable
