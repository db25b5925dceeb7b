/*
 * Carries a Gallery through a Parcel. Nested ReactionInfo and Photo objects are written by their
 * own helpers on the same IdentityCollection, so shared instances are stored once. The photo list
 * goes as a count followed by each photo, with -1 standing for a null list. The reader rebuilds
 * the fields in write order: cover, manage flag, reaction, id, title, photos, photo count.
 */
package com.norrinor.core.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Gallery$$Parcelable
    implements Parcelable, ParcelWrapper<Gallery>
{

  private Gallery gallery;
  /**
   * Android finds this public static CREATOR by name when it recreates the wrapper from a parcel.
   */
  public static final Gallery$$Parcelable.GalleryCreator CREATOR = new Gallery$$Parcelable.GalleryCreator();

  public Gallery$$Parcelable(Gallery gallery) {
    this.gallery = gallery;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    writeGallery(gallery, parcel, flags, new IdentityCollection());
  }

  public static void writeGallery(Gallery gallery, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored as a reference to its key
    int identity = identityMap.getKey(gallery);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(
              identityMap.put(gallery)
      );
      parcel.writeString(gallery.coverUrl);
      parcel.writeInt(gallery.canManage ? 1 : 0);
      // Passing the same identityMap means a ReactionInfo written earlier in this parcel is stored
      // as its key alone.
      ReactionInfo$$Parcelable.writeReactionInfo(gallery.reaction, parcel, flags, identityMap);
      parcel.writeInt(gallery.id);
      parcel.writeString(gallery.title);
      // -1 marks a null list, so it comes back as null rather than empty. An empty list writes 0
      // and comes back as an empty ArrayList.
      if (gallery.photos == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(gallery.photos.size());
        for (Photo photo : gallery.photos) {
          Photo$$Parcelable.writePhoto(photo, parcel, flags, identityMap);
        }
      }
      parcel.writeInt(gallery.photoCount);
    }
  }

  @Override
  public Gallery getParcel() {
    return gallery;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static Gallery readGallery(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // a known key refers to an instance already read or still being built
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Gallery) identityMap.get(identity);
    }
    // The key is bound to this Gallery before the reaction and photos are read, so back-references
    // from them resolve to it.
    int key = identityMap.reserve();
    Gallery gallery = new Gallery();
    identityMap.put(key, gallery);
    gallery.coverUrl = parcel.readString();
    gallery.canManage = parcel.readInt() == 1;
    gallery.reaction = ReactionInfo$$Parcelable.readReactionInfo(parcel, identityMap);
    gallery.id = parcel.readInt();
    gallery.title = parcel.readString();
    int size = parcel.readInt();
    java.util.ArrayList<Photo> list;
    // Any negative size, not only -1, is read as a null list.
    if (size < 0) {
      list = null;
    } else {
      // For example, a count of 3 pre-sizes the ArrayList to 3 and then reads three photos in
      // their written order.
      list = new java.util.ArrayList<Photo>(size);
      for (int i = 0; i < size; i++) {
        list.add(Photo$$Parcelable.readPhoto(parcel, identityMap));
      }
    }
    gallery.photos = list;
    gallery.photoCount = parcel.readInt();
    return gallery;
  }

  public static final class GalleryCreator
          implements android.os.Parcelable.Creator<Gallery$$Parcelable>
  {


    @Override
    public Gallery$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new Gallery$$Parcelable(Gallery$$Parcelable.readGallery(parcel, new IdentityCollection()));
    }

    @Override
    public Gallery$$Parcelable[] newArray(int size) {
      return new Gallery$$Parcelable[size];
    }
  }

}
