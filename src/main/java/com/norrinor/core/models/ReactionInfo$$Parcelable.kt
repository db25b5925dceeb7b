/*
 * Wraps a ReactionInfo so that Parceler can carry it across Android parcel boundaries. Each write
 * and each read starts with an empty IdentityCollection, and an instance that appears again within
 * one parcel is written only as its key. After the key come the summary map and then the selected
 * string, and readReactionInfo must consume them in exactly that order.
 */
package com.norrinor.core.models

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.HashMap

class `ReactionInfo$$Parcelable`(private var reactionInfo: ReactionInfo?): Parcelable, ParcelWrapper<ReactionInfo?> {
    override fun getParcel(): ReactionInfo? = unwrap()

    fun unwrap() = reactionInfo

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeReactionInfo(reactionInfo, parcel, flags, IdentityCollection())
    }

    companion object {
        @JvmField val CREATOR = ReactionInfoCreator()

        @JvmStatic
        fun writeReactionInfo(
            `object`: ReactionInfo?, parcel: Parcel?, parcelFlags: Int, seen: IdentityCollection
        ) {
            // An instance that was already written is stored only as its identity key
            val id: Int = seen.getKey(`object`)
            if (id != -1) {
                parcel!!.writeInt(id)
                return
            }
            parcel!!.writeInt(seen.put(`object`))
            val map: Map<String, Int?>? = `object`!!.summary
            // A null map is written as size -1, so the reader can tell it apart from an empty map,
            // which is written as size 0.
            if (map == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(map.size)
                // Each entry is its key, then -1 for a null value, or 1 followed by the value. For
                // example, like=3 and love=null are written as like, 1, 3, love, -1.
                for ((key, value) in map) {
                    parcel.writeString(key)
                    if (value == null) {
                        parcel.writeInt(-1)
                    } else {
                        parcel.writeInt(1)
                        parcel.writeInt(value)
                    }
                }
            }
            // The selected string comes last, after every map entry.
            parcel.writeString(`object`.selected)
        }

        @JvmStatic
        fun readReactionInfo(
            parcel: Parcel,
            seen: IdentityCollection
        ): ReactionInfo? {
            val id = parcel.readInt()
            if (seen.containsKey(id)) {
                if (seen.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return seen.get<ReactionInfo>(id)
            }
            // The key is reserved before the fields are read, so that loops are detected
            val reservation = seen.reserve()
            val copy = ReactionInfo()
            seen.put(reservation, copy)
            var summary: MutableMap<String?, Int?>? = null
            val size: Int = parcel.readInt()
            // A negative size restores a null map, while a size of zero gives an empty map.
            if (size >= 0) {
                summary = HashMap<String?, Int?>(size)
                for (i in 0 until size) {
                    // The first readInt is the presence marker. The value is read only when the
                    // marker is not negative, which keeps the reader in step with the writer.
                    summary[parcel.readString()] = if (parcel.readInt() < 0) null else parcel.readInt()
                }
            }
            // readString returns nullable keys, so the map is built with nullable types and then
            // cast to the declared Map type.
            @Suppress("UNCHECKED_CAST")
            copy.summary = summary as Map<String, Int?>?
            copy.selected = parcel.readString()
            return copy
        }
    }

    class ReactionInfoCreator : Parcelable.Creator<`ReactionInfo$$Parcelable`> {
        override  fun createFromParcel(parcel: Parcel) = readFromParcel(parcel)

        override  fun newArray(size: Int) = createArray(size)

        fun readFromParcel(parcel: Parcel) =
            `ReactionInfo$$Parcelable`(`ReactionInfo$$Parcelable`.readReactionInfo(parcel, IdentityCollection()))

        fun createArray(size: Int): Array<`ReactionInfo$$Parcelable`?> =
            arrayOfNulls<`ReactionInfo$$Parcelable`?>(size)
    }
}
