/*
 * Carries an IdName through a Parcel by its package-private fields: a key from the
 * IdentityCollection, then the name, then the id, read back in the same order. Repeated instances
 * under one map are reduced to a key.
 */
package com.norrinor.core.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class IdName$$Parcelable
    implements Parcelable, ParcelWrapper<IdName>
{

  private IdName idName;
  /**
   * This public static CREATOR is the entry point Android uses to unmarshal the wrapper.
   */
  public static final IdName$$Parcelable.IdNameCreator CREATOR = new IdName$$Parcelable.IdNameCreator();

  public IdName$$Parcelable(IdName idName) {
    this.idName = idName;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    writeIdName(idName, parcel, flags, new IdentityCollection());
  }

  /**
   * Only IdName's own fields are written, and readIdName always builds a plain IdName. A subclass
   * instance such as a Committee therefore comes back as an IdName.
   */
  public static void writeIdName(IdName idName, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored as a reference to its key
    int identity = identityMap.getKey(idName);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(
              identityMap.put(idName)
      );
      parcel.writeString(idName.name);
      parcel.writeInt(idName.id);
    }
  }

  @Override
  public IdName getParcel() {
    return idName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static IdName readIdName(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // a known key refers to an instance already read or still being built
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (IdName) identityMap.get(identity);
    }
    // Binding the reserved key to the new instance before its fields are read lets later
    // references to it in the same parcel resolve to this object.
    int key = identityMap.reserve();
    IdName idName = new IdName();
    identityMap.put(key, idName);
    idName.name = parcel.readString();
    idName.id = parcel.readInt();
    return idName;
  }

  public static final class IdNameCreator
          implements android.os.Parcelable.Creator<IdName$$Parcelable>
  {


    @Override
    public IdName$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Each top-level decode uses a fresh map, matching the fresh map that writeToParcel starts
      // with.
      return new IdName$$Parcelable(IdName$$Parcelable.readIdName(parcel, new IdentityCollection()));
    }

    @Override
    public IdName$$Parcelable[] newArray(int size) {
      return new IdName$$Parcelable[size];
    }
  }

}
