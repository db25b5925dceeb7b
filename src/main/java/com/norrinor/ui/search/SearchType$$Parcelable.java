/*
 * Wraps a SearchType enum value so that it can travel in a Parcel, as an identity number followed
 * by its constant name. write and read share an IdentityCollection, so a value already handled in
 * the same pass is written and read as its number alone. CREATOR rebuilds the wrapper through
 * read.
 */
package com.norrinor.ui.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchType$$Parcelable implements Parcelable, ParcelWrapper<SearchType> {

  private SearchType value;

  public SearchType$$Parcelable(SearchType searchType) {
    this.value = searchType;
  }

  @Override
  public SearchType getParcel() {
    return value;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(value, parcel, flags, new IdentityCollection());
  }

  public static void write(SearchType searchType, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means the value has not been written in this pass. Any other result is the earlier
    // identity, and only that number is written.
    int identity = identityMap.getKey(searchType);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(searchType));
      // A null value is written as a null name and is read back as null.
      parcel.writeString(searchType == null ? null : (searchType.name()));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final SearchTypeCreator CREATOR = new SearchTypeCreator();

  public static SearchType read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved identity marks an object that is still being built, so meeting it again means
      // there is a reference loop.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((SearchType)identityMap.get(identity));
    } else {
      String name = parcel.readString();
      // Enum.valueOf throws if the name matches no constant of SearchType.
      SearchType searchType = (name == null ? null : Enum.valueOf(SearchType.class, name));
      identityMap.put(identity, searchType);
      return searchType;
    }
  }

  public static final class SearchTypeCreator implements Parcelable.Creator<SearchType$$Parcelable> {
    @Override
    public SearchType$$Parcelable createFromParcel(Parcel parcel) {
      return new SearchType$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public SearchType$$Parcelable[] newArray(int size) {
      return new SearchType$$Parcelable[size];
    }
  }

}
