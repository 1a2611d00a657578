/*
 * Parcels a Site value in this order: two required strings, a run of optional address and contact
 * strings, the admin user id, the time zone, two counts and a nested package subscription.
 * createFromParcel reads in exactly the order writeToParcel writes, so any change to one sequence
 * must be copied to the other. Each optional string carries an int marker first: 1 for null, or 0
 * followed by the value.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Site extends $AutoValue_Site {
  public static final Parcelable.Creator<AutoValue_Site> CREATOR = new Parcelable.Creator<AutoValue_Site>() {
    @Override
    public AutoValue_Site createFromParcel(Parcel in) {
      // adminUserId is the tenth value and is read bare, matching the unmarked writeString in
      // writeToParcel; the marked timeZone comes next. If one position is misaligned, every read
      // after it is shifted.
      return new AutoValue_Site(
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt(),
          in.readInt(),
          in.readParcelable(Site.class.getClassLoader()));
    }

    @Override
    public AutoValue_Site[] newArray(int size) {
      return new AutoValue_Site[size];
    }
  };

  /**
   * Forwards all fourteen values, in order, to the superclass constructor.
   */
  AutoValue_Site(
      String id,
      String name,
      String address,
      String address2,
      String city,
      String region,
      String country,
      String postalCode,
      String phoneNumber,
      String adminUserId,
      String timeZone,
      int deviceCount,
      int cameraCount,
      PackageSubscription packageSubscription) {
    super(
        id,
        name,
        address,
        address2,
        city,
        region,
        country,
        postalCode,
        phoneNumber,
        adminUserId,
        timeZone,
        deviceCount,
        cameraCount,
        packageSubscription);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id());
    dest.writeString(name());
    if (address() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(address());
    }
    if (address2() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(address2());
    }
    if (city() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(city());
    }
    if (region() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(region());
    }
    if (country() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(country());
    }
    if (postalCode() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(postalCode());
    }
    if (phoneNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(phoneNumber());
    }
    dest.writeString(adminUserId());
    if (timeZone() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(timeZone());
    }
    // The counts are primitive ints and need no marker; a count of 0 round-trips as 0.
    dest.writeInt(deviceCount());
    dest.writeInt(cameraCount());
    // The subscription writes itself using the same flags; readParcelable on the other side uses
    // Site's class loader to find its CREATOR.
    dest.writeParcelable(packageSubscription(), flags);
  }

  /**
   * 0 means the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
