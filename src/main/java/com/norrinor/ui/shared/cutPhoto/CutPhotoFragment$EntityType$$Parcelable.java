/*
 * Wraps CutPhotoFragment.EntityType so it can travel in a Parcel, writing an identity id followed
 * by the constant's name and reading it back the same way.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CutPhotoFragment$EntityType$$Parcelable implements Parcelable, ParcelWrapper<CutPhotoFragment.EntityType> {

  public static final EntityTypeCreator CREATOR = new EntityTypeCreator();
  private CutPhotoFragment.EntityType entityType;

  public CutPhotoFragment$EntityType$$Parcelable(CutPhotoFragment.EntityType entityType) {
    this.entityType = entityType;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    writeEntityType(entityType, parcel, flags, new IdentityCollection());
  }

  public static void writeEntityType(CutPhotoFragment.EntityType entityType, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for a value not yet written in this IdentityCollection.
    int id = identityMap.getKey(entityType);
    if (id != -1) {
      // Already written: only the id is emitted, and the reader resolves it from its own map.
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityMap.put(entityType));
      // A null value writes a null string, which readEntityType turns back into null.
      parcel.writeString(entityType == null ? null : entityType.name());
    }
  }

  @Override
  public CutPhotoFragment.EntityType getParcel() {
    return entityType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static CutPhotoFragment.EntityType readEntityType(Parcel parcel, IdentityCollection identityMap) {
    CutPhotoFragment.EntityType entityType;
    int id = parcel.readInt();
    if (identityMap.containsKey(id)) {
      // A reserved id means the value is still being built, i.e. a reference loop.
      if (identityMap.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      entityType = (CutPhotoFragment.EntityType) identityMap.get(id);
    } else {
      String name = parcel.readString();
      // Enum.valueOf throws IllegalArgumentException for a name that is not a current constant.
      entityType = name == null ? null : Enum.valueOf(CutPhotoFragment.EntityType.class, name);
    }
    return entityType;
  }

  public static final class EntityTypeCreator implements Parcelable.Creator<CutPhotoFragment$EntityType$$Parcelable> {

    @Override
    public CutPhotoFragment$EntityType$$Parcelable createFromParcel(Parcel parcel) {
      // A fresh IdentityCollection per read, matching the fresh one used in writeToParcel.
      return new CutPhotoFragment$EntityType$$Parcelable(readEntityType(parcel, new IdentityCollection()));
    }

    @Override
    public CutPhotoFragment$EntityType$$Parcelable[] newArray(int size) {
      return new CutPhotoFragment$EntityType$$Parcelable[size];
    }
  }
}
