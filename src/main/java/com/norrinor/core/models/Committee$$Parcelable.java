/*
 * Wraps a Committee for Parcel transfer through its public getters and setters. writeCommittee
 * writes a key, then the name, then the id. readCommittee reads them back in that order and reuses
 * instances already read, looking them up by key in the shared IdentityCollection.
 */
package com.norrinor.core.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Committee$$Parcelable
    implements Parcelable, ParcelWrapper<Committee>
{

  private Committee committee;
  /**
   * Android reads this public static CREATOR to recreate the wrapper from a parcel.
   */
  public static final Committee$$Parcelable.CommitteeCreator CREATOR = new Committee$$Parcelable.CommitteeCreator();

  public Committee$$Parcelable(Committee committee) {
    this.committee = committee;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    writeCommittee(committee, parcel, flags, new IdentityCollection());
  }

  public static void writeCommittee(Committee committee, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored as a reference to its key
    int identity = identityMap.getKey(committee);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(
              identityMap.put(committee)
      );
      // The name comes before the id both here and in readCommittee. Changing one order without
      // the other would misalign every read that follows.
      parcel.writeString(committee.getName());
      parcel.writeInt(committee.getId());
    }
  }

  @Override
  public Committee getParcel() {
    return committee;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static Committee readCommittee(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // a known key refers to an instance already read or still being built
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Committee) identityMap.get(identity);
    }
    // Binding the reserved key to the new Committee before its fields are read lets later
    // references in the same parcel resolve to this instance.
    int key = identityMap.reserve();
    Committee committee = new Committee();
    identityMap.put(key, committee);
    committee.setName(parcel.readString());
    committee.setId(parcel.readInt());
    return committee;
  }

  public static final class CommitteeCreator
          implements android.os.Parcelable.Creator<Committee$$Parcelable>
  {


    @Override
    public Committee$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Using a fresh map for each top-level decode keeps keys from separate parcels apart.
      return new Committee$$Parcelable(Committee$$Parcelable.readCommittee(parcel, new IdentityCollection()));
    }

    @Override
    public Committee$$Parcelable[] newArray(int size) {
      return new Committee$$Parcelable[size];
    }
  }

}
