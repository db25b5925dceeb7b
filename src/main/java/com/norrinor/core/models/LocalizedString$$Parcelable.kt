/*
 * Wraps a LocalizedString so that Parceler can carry it across Android parcel boundaries. Each
 * write and each read starts with an empty IdentityCollection, so object identity is tracked only
 * within a single parcel. Within one parcel, an instance that appears again is written only as its
 * key. Each record is an int key followed by the en, it and es strings, and readLocalString must
 * consume them in exactly that order.
 */
package com.norrinor.core.models

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `LocalizedString$$Parcelable`(private var localString: LocalizedString?): Parcelable, ParcelWrapper<LocalizedString?> {
    override fun getParcel(): LocalizedString? = unwrap()

    fun unwrap() = localString

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeLocalString(localString, parcel, flags, IdentityCollection())
    }

    companion object {
        @JvmField val CREATOR = LocalizedStringCreator()

        @JvmStatic
        fun writeLocalString(
            `object`: LocalizedString?, parcel: Parcel?,
            parcelFlags: Int, seen: IdentityCollection
        ) {
            // An instance that was already written is stored only as its identity key
            val id: Int = seen.getKey(`object`)
            if (id != -1) {
                parcel!!.writeInt(id)
                return
            }
            // A new instance gets a fresh key, and that key is written before its three strings.
            parcel!!.writeInt(seen.put(`object`))
            parcel.writeString(`object`!!.en)
            parcel.writeString(`object`.it)
            parcel.writeString(`object`.es)
        }

        @JvmStatic
        fun readLocalString(
            parcel: Parcel,
            seen: IdentityCollection
        ): LocalizedString? {
            val id = parcel.readInt()
            // A known key refers to an instance already read from this parcel, and that same
            // instance is returned.
            if (seen.containsKey(id)) {
                if (seen.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return seen.get<LocalizedString>(id)
            }
            // The key is reserved before the fields are read, so that loops are detected
            val reservation = seen.reserve()
            val copy = LocalizedString()
            seen.put(reservation, copy)
            // Strings are read in the en, it, es order used by writeLocalString. The non-null
            // assertions rely on the writer having written the non-null String fields.
            copy.en = parcel.readString()!!
            copy.it = parcel.readString()!!
            copy.es = parcel.readString()!!
            return copy
        }
    }

    class LocalizedStringCreator : Parcelable.Creator<`LocalizedString$$Parcelable`> {
        override fun createFromParcel(parcel: Parcel) = readFromParcel(parcel)

        override fun newArray(size: Int) = createArray(size)

        fun readFromParcel(parcel: Parcel): `LocalizedString$$Parcelable` =
            `LocalizedString$$Parcelable`(`LocalizedString$$Parcelable`.readLocalString(parcel, IdentityCollection()))

        fun createArray(size: Int): Array<`LocalizedString$$Parcelable`?> = arrayOfNulls(size)
    }
}
