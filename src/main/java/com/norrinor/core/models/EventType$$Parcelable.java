/*
 * Carries an EventType through a Parcel by reading and writing its package-private fields
 * directly. The writer emits a key, then the int and string fields, and then the title through
 * LocalizedString's own helper on the same identity map. Next come the entity as its constant name
 * and the properties as a serialized HashMap. The reader mirrors this order step for step.
 */
package com.norrinor.core.models;

import android.os.Parcelable;

import java.util.HashMap;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EventType$$Parcelable
    implements Parcelable, ParcelWrapper<EventType>
{

  private EventType eventType;
  /**
   * CREATOR must stay public and static so Android can find it when unmarshalling.
   */
  public static final EventType$$Parcelable.EventTypeCreator CREATOR = new EventType$$Parcelable.EventTypeCreator();

  public EventType$$Parcelable(EventType eventType) {
    this.eventType = eventType;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    writeEventType(eventType, parcel, flags, new IdentityCollection());
  }

  public static void writeEventType(EventType eventType, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored as a reference to its key
    int identity = identityMap.getKey(eventType);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(
              identityMap.put(eventType)
      );
      parcel.writeInt(eventType.timeEnd);
      parcel.writeString(eventType.badge);
      // The boolean is written as an int: true becomes 1 and false becomes 0. The reader treats
      // only 1 as true.
      parcel.writeInt(eventType.current ? 1 : 0);
      parcel.writeInt(eventType.timeStart);
      parcel.writeInt(eventType.viewTypeId);
      parcel.writeInt(eventType.id);
      // Sharing identityMap means a LocalizedString that already appeared in this parcel is
      // written as its key alone.
      LocalizedString$$Parcelable.writeLocalString(eventType.title, parcel, flags, identityMap);
      EventType.Entity entity = eventType.entity;
      parcel.writeString(
              ((entity == null) ? null : entity.name())
      );
      // writeSerializable needs every key and value in properties to be Serializable, or the write
      // throws.
      parcel.writeSerializable(eventType.properties);
    }
  }

  @Override
  public EventType getParcel() {
    return eventType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static EventType readEventType(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // a known key refers to an instance already read or still being built
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (EventType) identityMap.get(identity);
    }
    // The key is bound to the empty EventType before the title is read. A nested reference back to
    // this key therefore resolves to this instance.
    int key = identityMap.reserve();
    EventType eventType = new EventType();
    identityMap.put(key, eventType);
    eventType.timeEnd = parcel.readInt();
    eventType.badge = parcel.readString();
    eventType.current = parcel.readInt() == 1;
    eventType.timeStart = parcel.readInt();
    eventType.viewTypeId = parcel.readInt();
    eventType.id = parcel.readInt();
    eventType.title = LocalizedString$$Parcelable.readLocalString(parcel, identityMap);
    String entityName = parcel.readString();
    // An unknown constant name makes Enum.valueOf throw IllegalArgumentException. A null name
    // leaves entity null.
    eventType.entity = ((entityName == null) ? null : (EventType.Entity) Enum.valueOf(EventType.Entity.class, entityName));
    // The raw HashMap cast is unchecked. readSerializable returns whatever map was written, or
    // null.
    eventType.properties = (HashMap)parcel.readSerializable();
    return eventType;
  }

  public static final class EventTypeCreator
          implements android.os.Parcelable.Creator<EventType$$Parcelable>
  {


    @Override
    public EventType$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new EventType$$Parcelable(EventType$$Parcelable.readEventType(parcel, new IdentityCollection()));
    }

    @Override
    public EventType$$Parcelable[] newArray(int size) {
      return new EventType$$Parcelable[size];
    }
  }

}
