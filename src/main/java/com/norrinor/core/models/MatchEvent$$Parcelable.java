/*
 * Writes a MatchEvent to a Parcel and rebuilds it. An IdentityCollection gives each object a key
 * on first write, a repeated object writes only that key, and readEvent returns the instance
 * already built for a known key. Nested LocalizedString and EventType values go through their own
 * helpers with the shared collection. readEvent must read fields in exactly the order writeEvent
 * writes them, including the length-prefixed entity id array.
 */
package com.norrinor.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MatchEvent$$Parcelable
    implements Parcelable, ParcelWrapper<com.norrinor.core.models.MatchEvent>
{

    private com.norrinor.core.models.MatchEvent event;
    public static final MatchEventCreator CREATOR = new MatchEventCreator();

    public MatchEvent$$Parcelable(com.norrinor.core.models.MatchEvent event) {
        this.event = event;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection means keys only collapse repeats within this one parcel.
        writeEvent(event, parcel, flags, (new IdentityCollection()));
    }

    public static void writeEvent(com.norrinor.core.models.MatchEvent event, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 marks an event not yet written in this parcel.
        int identity = identityMap .getKey(event);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // The key precedes the fields so the reader can register the instance before reading
            // nested objects.
            parcel .writeInt(identityMap .put(event));
            parcel .writeInt(event .getExtraMinute());
            parcel .writeString(event .getPhoto());
            // Comment and title are written as LocalizedString records, as readEvent reads them.
            LocalizedString$$Parcelable.writeLocalString(event .comment, parcel, flags, identityMap);
            parcel .writeInt(event .getId());
            // The field is passed rather than getTitle, because getTitle returns a String, not the
            // LocalizedString this helper writes.
            LocalizedString$$Parcelable.writeLocalString(event .title, parcel, flags, identityMap);
            EventType$$Parcelable.writeEventType(event .getType(), parcel, flags, identityMap);
            // A null array is written as length -1 and an empty one as 0, so the reader can tell
            // them apart. For example, {7, 9} is written as 2, 7, 9.
            if (event .getEntityIds() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(event .getEntityIds().length);
                for (int entityId : event .getEntityIds()) {
                    parcel .writeInt(entityId);
                }
            }
            parcel .writeString(event .getUrl());
            parcel .writeInt(event .getMinute());
            // timestamp is the only long here, so readEvent must use readLong at this point to
            // stay aligned.
            parcel .writeLong(event .getTimestamp());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.norrinor.core.models.MatchEvent getParcel() {
        return event;
    }

    public static com.norrinor.core.models.MatchEvent readEvent(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        com.norrinor.core.models.MatchEvent event;
        // A key already seen returns the earlier instance. A key that is still only reserved means
        // the instance was needed before it was registered, and reading stops with
        // ParcelerRuntimeException.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            event = ((com.norrinor.core.models.MatchEvent) identityMap .get(identity));
        } else {
            // Registering the empty event before reading its fields lets nested objects that point
            // back to it receive this same instance.
            int reservation = identityMap .reserve();
            event = new com.norrinor.core.models.MatchEvent();
            identityMap .put(reservation, event);
            event .setExtraMinute(parcel .readInt());
            event .setPhoto(parcel .readString());
            // setComment takes the LocalizedString itself, matching what writeEvent wrote.
            event .setComment(LocalizedString$$Parcelable.readLocalString(parcel, identityMap));
            event .setId(parcel .readInt());
            event .setTitle(LocalizedString$$Parcelable.readLocalString(parcel, identityMap));
            event .setType(EventType$$Parcelable.readEventType(parcel, identityMap));
            int length = parcel .readInt();
            int[] array;
            // A negative length, as written for null, restores null; zero gives an empty array.
            if (length < 0) {
                array = null;
            } else {
                array = new int[length] ;
                for (int i = 0; (i <array .length); i ++) {
                    array [i] = parcel .readInt();
                }
            }
            event .setEntityIds(array);
            event .setUrl(parcel .readString());
            event .setMinute(parcel .readInt());
            event .setTimestamp(parcel .readLong());
        }
        return event;
    }

    public static final class MatchEventCreator implements Parcelable.Creator<MatchEvent$$Parcelable> {

        @Override
        public MatchEvent$$Parcelable createFromParcel(Parcel parcel) {
            // Each call starts an empty collection, matching writeToParcel.
            return new MatchEvent$$Parcelable(readEvent(parcel, (new IdentityCollection())));
        }

        @Override
        public MatchEvent$$Parcelable[] newArray(int size) {
            return new MatchEvent$$Parcelable[size] ;
        }

    }

}
