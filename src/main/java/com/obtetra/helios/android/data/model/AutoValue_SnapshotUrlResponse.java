/*
 * Parcels a snapshot URL response made of a status string and a result string, both optional. Each
 * string is preceded by an int marker, 1 for null or 0 when a string follows. createFromParcel
 * reads status and then result, in the same order that writeToParcel writes them.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_SnapshotUrlResponse extends $AutoValue_SnapshotUrlResponse {
  public static final Parcelable.Creator<AutoValue_SnapshotUrlResponse> CREATOR
      = new Parcelable.Creator<AutoValue_SnapshotUrlResponse>() {
    @Override
    public AutoValue_SnapshotUrlResponse createFromParcel(Parcel in) {
      return new AutoValue_SnapshotUrlResponse(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null
      );
    }

    @Override
    public AutoValue_SnapshotUrlResponse[] newArray(int size) {
      return new AutoValue_SnapshotUrlResponse[size];
    }
  };

  AutoValue_SnapshotUrlResponse(
      String status,
      String result) {
    super(
        status,
        result);
  }

  /**
   * Example: status "ok" with a null result is written as 0, "ok", 1.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (status() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(status());
    }
    if (result() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(result());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
