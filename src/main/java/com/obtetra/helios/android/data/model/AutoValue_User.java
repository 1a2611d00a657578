/*
 * Parcels a User's id, first name and last name, writing them bare in a fixed order that
 * createFromParcel reads back by position. Neither side uses null markers.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_User extends $AutoValue_User {
  public static final Parcelable.Creator<AutoValue_User> CREATOR
      = new Parcelable.Creator<AutoValue_User>() {
    @Override
    public AutoValue_User createFromParcel(Parcel in) {
      return new AutoValue_User(
          in.readString(),
          in.readString(),
          in.readString()
      );
    }

    @Override
    public AutoValue_User[] newArray(int size) {
      return new AutoValue_User[size];
    }
  };

  AutoValue_User(
      String id,
      String firstName,
      String lastName) {
    super(
        id,
        firstName,
        lastName);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Swapping two of these writes would swap the names on the receiving side without any error.
    dest.writeString(id());
    dest.writeString(firstName());
    dest.writeString(lastName());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
