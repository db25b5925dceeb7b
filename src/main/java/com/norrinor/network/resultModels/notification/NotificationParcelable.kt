/*
 * Wraps a Notification as an Android Parcelable so it can travel through a Parcel. writeToParcel
 * and createFromParcel each start a fresh IdentityCollection and delegate to writeNotification and
 * readNotification, which write and read the fields in one fixed order. The collection gives each
 * instance an index. An instance already seen within the same operation is then written or
 * resolved as that index alone instead of being copied again.
 */
package com.norrinor.network.resultModels.notification

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Notification$$Parcelable`(private val notification: Notification) : Parcelable, ParcelWrapper<Notification> {
    override fun describeContents(): Int {
        return 0
    }

    companion object{
        @JvmField val CREATOR = ParcelCreator()

        @JvmStatic
        fun writeNotification(
            notification: Notification,
            parcel: Parcel,
            flags: Int,
            collection: IdentityCollection
        )  {
            var __parcelID = -1

            __parcelID = collection.getKey(notification)

            // An instance already in the collection is written as its key alone, and
            // readNotification resolves that key back to the same object.
            if (__parcelID != -1) {
                parcel.writeInt(__parcelID)
                return
            }

            // Registering before the fields are written gives this instance its index, which is
            // written first so the reader can key its copy on it.
            val __index = collection.put(notification)
            parcel.writeInt(__index)
            // Parcel data is positional: these writes must stay in exactly the order
            // readNotification reads them.
            // The getter multiplies the stored value by 1000, so the stored value is written back.
            parcel.writeLong(notification.date / 1000)
            parcel.writeInt(notification.organizationId)
            parcel.writeString(notification.badgeUrl)
            parcel.writeString(notification.imageUrl)
            // The action is stored by constant name, so readNotification depends on the enum names
            // staying the same.
            parcel.writeString(notification.action.name)
            parcel.writeInt(notification.entityId)
            parcel.writeInt(notification.notificationId)
            parcel.writeString(notification.title)
            parcel.writeString(notification.body)
            // The Boolean travels as 1 or 0.
            parcel.writeInt(if (notification.open) 1 else 0)
        }

        @JvmStatic
        fun readNotification(
            parcel: Parcel,
            collection: IdentityCollection
        ): Notification  {
            var __instance: Notification? = null
            val __parcelableID = parcel.readInt()

            // A known id refers either to a finished instance, which is returned as is, or to one
            // still reserved and being built, which signals a reference loop and aborts.
            if (collection.containsKey(__parcelableID)) {
                if (collection.isReserved(__parcelableID)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return collection.get<Notification>(__parcelableID)
            }

            // Reserving the id and storing the empty instance before reading the fields lets later
            // references to the same id resolve to this object.
            val __identity = collection.reserve()
            __instance = Notification()
            collection.put(__identity, __instance)

            // There is no custom setter, so the value written (already divided by 1000) lands
            // directly in the field: a field of 5 reads as 5000, is written as 5 and restored as
            // 5.
            __instance.date = parcel.readLong()
            __instance.organizationId = parcel.readInt()
            __instance.badgeUrl = parcel.readString()
            __instance.imageUrl = parcel.readString()
            // valueOf throws if the name matches no constant, and the !! throws if the string read
            // is null.
            __instance.action = Notification.Companion.Action.valueOf(parcel.readString()!!)
            __instance.entityId = parcel.readInt()
            __instance.notificationId = parcel.readInt()
            __instance.title = parcel.readString()
            __instance.body = parcel.readString()
            __instance.open = parcel.readInt() == 1
            return __instance
        }
    }

    override fun getParcel(): Notification = notification

    class ParcelCreator : Parcelable.Creator<`Notification$$Parcelable`> {
        override fun newArray(size: Int): Array<`Notification$$Parcelable`?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): `Notification$$Parcelable` = createWrapper(parcel)

        /**
         * A fresh IdentityCollection per parcel means deduplication spans only this one read.
         */
        fun createWrapper(parcel: Parcel): `Notification$$Parcelable` = `Notification$$Parcelable`(readNotification(parcel, IdentityCollection()))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Mirrors createWrapper: a new collection per write, so shared-instance indexes are only
        // meaningful within this parcel.
        writeNotification(notification, parcel, flags, IdentityCollection())
    }


}
