/*
 * Lets a DocumentType enum travel in an Android Parcel, using Parceler's IdentityCollection to
 * track values already written. write() stores an integer identity, followed by the enum's name
 * the first time a value appears. read() consumes the identity first and reuses a known instance;
 * otherwise it rebuilds the constant from its name. writeToParcel and CREATOR each start with a
 * fresh IdentityCollection. So the static write and read must see values in the same order.
 */
package com.norrinor.ui.tournament.document;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TournamentDocumentFragment$DocumentType$$Parcelable implements Parcelable, ParcelWrapper<TournamentDocumentFragment.DocumentType> {

  private TournamentDocumentFragment.DocumentType value;

  public TournamentDocumentFragment$DocumentType$$Parcelable(TournamentDocumentFragment.DocumentType documentType) {
    this.value = documentType;
  }

  @Override
  public TournamentDocumentFragment.DocumentType getParcel() {
    return value;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(value, parcel, flags, new IdentityCollection());
  }

  public static void write(TournamentDocumentFragment.DocumentType documentType, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for a value not yet recorded in this collection.
    int identity = identityMap.getKey(documentType);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // A new identity is recorded and written ahead of the name, so read() can tell a
      // back-reference from a fresh value.
      parcel.writeInt(identityMap.put(documentType));
      // A null enum is written as a null string, and read() maps that back to null.
      parcel.writeString(documentType == null ? null : (documentType.name()));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final DocumentTypeCreator CREATOR = new DocumentTypeCreator();

  public static TournamentDocumentFragment.DocumentType read(Parcel parcel, IdentityCollection identityMap) {
    // This is the identity that write() emitted first.
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved identity belongs to a value that is still being built. Reading it again would
      // loop, so deserialisation stops with ParcelerRuntimeException.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((TournamentDocumentFragment.DocumentType)identityMap.get(identity));
    } else {
      String name = parcel.readString();
      // The stored name must match a current constant; otherwise Enum.valueOf throws
      // IllegalArgumentException, for example after a constant is renamed.
      return (name == null ? null : Enum.valueOf(TournamentDocumentFragment.DocumentType.class, name));
    }
  }

  public static final class DocumentTypeCreator implements Parcelable.Creator<TournamentDocumentFragment$DocumentType$$Parcelable> {
    @Override
    public TournamentDocumentFragment$DocumentType$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level unparcel uses its own identity collection, matching writeToParcel.
      return new TournamentDocumentFragment$DocumentType$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public TournamentDocumentFragment$DocumentType$$Parcelable[] newArray(int size) {
      return new TournamentDocumentFragment$DocumentType$$Parcelable[size];
    }
  }

}
