/*
 * Flattens a Contact's three strings into a Parcel and rebuilds it through CREATOR; each value is
 * an int marker, 0 when present and 1 when null, followed by the string when present.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of Contact; each string is written behind a 0/1 null marker.
 */
final class AutoValue_Contact extends $AutoValue_Contact {
  public static final Parcelable.Creator<AutoValue_Contact> CREATOR
      = new Parcelable.Creator<AutoValue_Contact>() {
    @Override
    public AutoValue_Contact createFromParcel(Parcel in) {
      // Reads id, name and phoneNumber in the order writeToParcel wrote them; a marker of 1 yields
      // null without consuming a string.
      return new AutoValue_Contact(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null);
    }

    @Override
    public AutoValue_Contact[] newArray(int size) {
      return new AutoValue_Contact[size];
    }
  };

  AutoValue_Contact(
      String id,
      String name,
      String phoneNumber) {
    super(
        id,
        name,
        phoneNumber);
  }

  /**
   * No value is written bare here, so all three may be null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (id() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(id());
    }
    if (name() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(name());
    }
    if (phoneNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(phoneNumber());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
