/*
 * Moves an Organization's 17 string properties through an Android Parcel. writeToParcel writes id,
 * name, status, type and administratorId as plain strings and puts an int marker before each of
 * the other twelve: 0 when a string follows, 1 when the value is null. CREATOR.createFromParcel
 * reads them back position by position into a new AutoValue_Organization. Every value is a string,
 * so a shift of one position on either side could silently place values in the wrong properties.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of Organization. The five required strings are written bare, every other one
 * behind a 0/1 null marker; the read order mirrors the write order.
 */
final class AutoValue_Organization extends $AutoValue_Organization {
  public static final Parcelable.Creator<AutoValue_Organization> CREATOR
      = new Parcelable.Creator<AutoValue_Organization>() {
    @Override
    public AutoValue_Organization createFromParcel(Parcel in) {
      // The second and third arguments show the mix: name is read bare, then address is read only
      // when its marker is 0 and is null otherwise.
      return new AutoValue_Organization(
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null);
    }

    @Override
    public AutoValue_Organization[] newArray(int size) {
      return new AutoValue_Organization[size];
    }
  };

  /**
   * Package-private; hands the 17 strings to $AutoValue_Organization in the same order CREATOR
   * reads them.
   */
  AutoValue_Organization(
      String id,
      String name,
      String address,
      String status,
      String type,
      String administratorId,
      String administratorName,
      String administratorPhone,
      String administratorEmail,
      String delearId,
      String delearName,
      String delearAddress,
      String delearPhone,
      String providerId,
      String providerName,
      String providerAddress,
      String providerPhone) {
    super(
        id,
        name,
        address,
        status,
        type,
        administratorId,
        administratorName,
        administratorPhone,
        administratorEmail,
        delearId,
        delearName,
        delearAddress,
        delearPhone,
        providerId,
        providerName,
        providerAddress,
        providerPhone);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // id and name are written directly with no marker; the reader takes them with a plain
    // readString.
    dest.writeString(id());
    dest.writeString(name());
    // A non-null address writes int 0 then the string, while a null address writes only int 1 and
    // no string.
    if (address() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(address());
    }
    // status, type and administratorId follow address with no markers, matching the three
    // consecutive readString calls in createFromParcel.
    dest.writeString(status());
    dest.writeString(type());
    dest.writeString(administratorId());
    if (administratorName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(administratorName());
    }
    if (administratorPhone() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(administratorPhone());
    }
    if (administratorEmail() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(administratorEmail());
    }
    // The four delear fields, then the four provider fields, all take the marker form and appear
    // in constructor order.
    if (delearId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(delearId());
    }
    if (delearName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(delearName());
    }
    if (delearAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(delearAddress());
    }
    if (delearPhone() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(delearPhone());
    }
    if (providerId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(providerId());
    }
    if (providerName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(providerName());
    }
    if (providerAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(providerAddress());
    }
    if (providerPhone() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(providerPhone());
    }
  }

  /**
   * Returns 0; only strings and ints are written, so no file descriptors are involved.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
