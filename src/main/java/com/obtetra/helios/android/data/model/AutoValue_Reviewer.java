/*
 * Writes a Reviewer's id, first name and last name into a Parcel and reads them back through
 * CREATOR in the same order. The two sides must change together.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Reviewer extends $AutoValue_Reviewer {
  public static final Parcelable.Creator<AutoValue_Reviewer> CREATOR
      = new Parcelable.Creator<AutoValue_Reviewer>() {
    @Override
    public AutoValue_Reviewer createFromParcel(Parcel in) {
      return new AutoValue_Reviewer(
          in.readString(),
          in.readString(),
          in.readString()
      );
    }

    @Override
    public AutoValue_Reviewer[] newArray(int size) {
      return new AutoValue_Reviewer[size];
    }
  };

  AutoValue_Reviewer(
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
    // There are no null markers here; each field goes straight through writeString, which can
    // carry a null string by itself.
    dest.writeString(id());
    dest.writeString(firstName());
    dest.writeString(lastName());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
