/*
 * Describes a named document with a mandatory flag, read from JSON and passed between Android
 * components as a Parcelable written by hand.
 */
package com.norrinor.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Document(
    @SerializedName("name") @Expose val name: String,
    @SerializedName("mandatory") @Expose val mandatory: Boolean
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Document> =
            object : Parcelable.Creator<Document> {
                // Reads the name, then the flag, in the same order writeToParcel writes them; any
                // nonzero int counts as true.
                override fun createFromParcel(parcel: Parcel) = Document(parcel.readString()!!, parcel.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<Document?>(size)
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (mandatory) 1 else 0)
    }
}
