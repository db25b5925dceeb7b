/*
 * Lets a NameValue travel in a Parcel by writing fields in a fixed order that read must mirror:
 * identity key, grouped flag and value, name, then value flag and int. IdentityCollection tracks
 * objects already written or read, so a repeated instance is written as its key alone and read
 * back as the same object. CREATOR rebuilds the wrapper from a parcel.
 */
package com.norrinor.network.resultModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NameValue$$Parcelable implements Parcelable, ParcelWrapper<com.norrinor.network.resultModels.NameValue> {

  private com.norrinor.network.resultModels.NameValue value;

  public NameValue$$Parcelable(com.norrinor.network.resultModels.NameValue value) {
    this.value = value;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(value, parcel, flags, new IdentityCollection());
  }

  public static void write(com.norrinor.network.resultModels.NameValue object, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an object not yet written; a known object is written as its key and
    // nothing more.
    int identity = identityMap.getKey(object);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(object));
      parcel.writeInt(object.getGrouped() == null ? -1 : 1);
      if (object.getGrouped() != null) {
        parcel.writeInt(object.getGrouped() ? 1 : 0);
      }
      parcel.writeString(object.getName());
      // A value of 5 writes 1 then 5; a null value writes -1 and nothing else, which read must
      // match.
      parcel.writeInt(object.getValue() == null ? -1 : 1);
      if (object.getValue() != null) {
        parcel.writeInt(object.getValue());
      }
    }
  }

  @Override
  public com.norrinor.network.resultModels.NameValue getParcel() {
    return value;
  }

  public static com.norrinor.network.resultModels.NameValue read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already seen: if it is still reserved, that object is being built, so reading cannot
    // finish; otherwise the earlier instance is returned.
    if (identityMap.containsKey(identity)) {
        if (identityMap.isReserved(identity)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (com.norrinor.network.resultModels.NameValue) identityMap.get(identity);
    }
    // The key is reserved before the object exists and filled right after, so any later reference
    // to this key gets the same instance.
    int currentIdentity = identityMap.reserve();
    com.norrinor.network.resultModels.NameValue object = new com.norrinor.network.resultModels.NameValue();
    identityMap.put(currentIdentity, object);
    // The presence flag is always 1 here because getGrouped never returns null; the 0 or 1 after
    // it is the value.
    boolean grouped = parcel.readInt() >= 0 && parcel.readInt() == 1;
    object.setGrouped(grouped);
    object.setName(parcel.readString());
    // The second readInt runs only when the flag is non-negative: a flag of -1 gives null and uses
    // up one int, matching write.
    Integer readValue = parcel.readInt() < 0
        ? null : parcel.readInt();
    object.setValue(readValue);
    return object;
  }

  public int describeContents() {
    return 0;
  }

  public static final NameValue$$Parcelable.ParcelCreator CREATOR = new NameValue$$Parcelable.ParcelCreator();

  public static final class ParcelCreator implements Parcelable.Creator<com.norrinor.network.resultModels.NameValue$$Parcelable> {

    public com.norrinor.network.resultModels.NameValue$$Parcelable createFromParcel(Parcel parcel) {
      // Each createFromParcel starts a fresh IdentityCollection, so identities are shared only
      // within one read.
      return new NameValue$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public com.norrinor.network.resultModels.NameValue$$Parcelable[] newArray(int size) {
      return new NameValue$$Parcelable[size];
    }
  }
}
