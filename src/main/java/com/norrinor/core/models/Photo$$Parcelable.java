/*
 * Writes a Photo to a Parcel and rebuilds it. An IdentityCollection ensures a Photo that occurs
 * more than once in one parcel is written once and afterwards referred to by its integer key.
 * Fields are read and assigned directly, because Photo has getters but no setters and both classes
 * share a package. readPhoto must take thumb, id and full in the same order writePhoto writes
 * them.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Photo$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.Photo>
{

    private com.norrinor.core.models.Photo photo;
    public static final PhotoCreator CREATOR = new PhotoCreator();

    public Photo$$Parcelable(com.norrinor.core.models.Photo photo) {
        this.photo = photo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection means keys only collapse repeats within this one parcel.
        writePhoto(photo, parcel, flags, (new IdentityCollection()));
    }

    public static void writePhoto(com.norrinor.core.models.Photo photo, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(photo);
        // A Photo already keyed in this parcel is written as just its key.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(photo));
            parcel .writeString(photo .thumb);
            parcel .writeInt(photo .id);
            parcel .writeString(photo .full);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.Photo getParcel() {
        return photo;
    }

    public static com.norrinor.core.models.Photo readPhoto(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        com.norrinor.core.models.Photo photo;
        if (identityMap .containsKey(identity)) {
            // A key seen but still only reserved means the instance was needed before it was
            // registered, so reading stops with ParcelerRuntimeException.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            photo = ((com.norrinor.core.models.Photo) identityMap .get(identity));
        } else {
            // The empty Photo is registered under its key before its fields are read, so later
            // occurrences of that key in this parcel return this instance.
            int reservation = identityMap .reserve();
            photo = new com.norrinor.core.models.Photo();
            identityMap .put(reservation, photo);
            photo .thumb = parcel .readString();
            photo .id = parcel .readInt();
            photo .full = parcel .readString();
        }
        return photo;
    }

    public static final class PhotoCreator implements Parcelable.Creator<Photo$$Parcelable> {

        @Override
        public Photo$$Parcelable createFromParcel(Parcel parcel) {
            // Each call starts an empty collection, matching writeToParcel.
            return new Photo$$Parcelable(readPhoto(parcel, (new IdentityCollection())));
        }

        @Override
        public Photo$$Parcelable[] newArray(int size) {
            return new Photo$$Parcelable[size] ;
        }

    }

}
