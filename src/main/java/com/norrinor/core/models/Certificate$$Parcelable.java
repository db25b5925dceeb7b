/*
 * Wraps a Certificate so it can cross a Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and call the static writeCertificate or readCertificate, which other wrappers
 * can also call with a shared map. Both sides keep one order: key, expire date, file address, then
 * status name.
 */
package com.norrinor.core.models;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Certificate$$Parcelable
    implements Parcelable, ParcelWrapper<Certificate>
{

  private Certificate certificate;
  /**
   * Android finds this public static CREATOR by name when it rebuilds the wrapper from a parcel.
   */
  public static final Certificate$$Parcelable.CertificateCreator CREATOR = new Certificate$$Parcelable.CertificateCreator();

  public Certificate$$Parcelable(Certificate certificate) {
    this.certificate = certificate;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    writeCertificate(certificate, parcel, flags, new IdentityCollection());
  }

  public static void writeCertificate(Certificate certificate, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored as a reference to its key
    int identity = identityMap.getKey(certificate);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(
              identityMap.put(certificate)
      );
      parcel.writeString(certificate.getExpireDate());
      parcel.writeString(certificate.getFileUrl());
      // Status is written as its constant name, or as a null string. readCertificate restores it
      // with Enum.valueOf.
      Certificate.Status status = certificate.getStatus();
      parcel.writeString(
              ((status == null) ? null : status.name())
      );
    }
  }

  @Override
  public Certificate getParcel() {
    return certificate;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static Certificate readCertificate(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // a known key refers to an instance already read or still being built
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Certificate) identityMap.get(identity);
    }
    // The key is reserved and bound to the new Certificate before any field is read. Later
    // references to the same key in this parcel then resolve to this same object.
    int key = identityMap.reserve();
    Certificate certificate = new Certificate();
    identityMap.put(key, certificate);
    certificate.setExpireDate(parcel.readString());
    certificate.setFileUrl(parcel.readString());
    String statusName = parcel.readString();
    // Enum.valueOf throws IllegalArgumentException when the name matches no Status constant. A
    // null name leaves status null.
    certificate.setStatus(
            ((statusName == null) ? null : (Certificate.Status) Enum.valueOf(Certificate.Status.class, statusName))
    );
    return certificate;
  }

  public static final class CertificateCreator
          implements android.os.Parcelable.Creator<Certificate$$Parcelable>
  {


    @Override
    public Certificate$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Each top-level read starts with its own empty map, matching the fresh map that
      // writeToParcel uses.
      return new Certificate$$Parcelable(Certificate$$Parcelable.readCertificate(parcel, new IdentityCollection()));
    }

    @Override
    public Certificate$$Parcelable[] newArray(int size) {
      return new Certificate$$Parcelable[size];
    }
  }

}
