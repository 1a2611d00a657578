/*
 * Parcels stream connection details: four optional values, one of them a boxed Integer port,
 * followed by two strings written without markers. writeToParcel and createFromParcel walk the
 * same sequence, with each optional field led by an int marker (1 for null, 0 when a value
 * follows), so the two methods must stay in step.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_StreamDetails extends $AutoValue_StreamDetails {
  public static final Parcelable.Creator<AutoValue_StreamDetails> CREATOR
      = new Parcelable.Creator<AutoValue_StreamDetails>() {
    @Override
    public AutoValue_StreamDetails createFromParcel(Parcel in) {
      // The port is read as an int and boxed; the conditional's type is Integer, so the null
      // branch stays null instead of being unboxed.
      return new AutoValue_StreamDetails(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readInt() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readString()
      );
    }

    @Override
    public AutoValue_StreamDetails[] newArray(int size) {
      return new AutoValue_StreamDetails[size];
    }
  };

  AutoValue_StreamDetails(
      String ersUri,
      Integer ersPort,
      String authCode,
      String sessionKey,
      String room,
      String streamName) {
    super(
        ersUri,
        ersPort,
        authCode,
        sessionKey,
        room,
        streamName);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (ersUri() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ersUri());
    }
    if (ersPort() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      // ersPort() is unboxed only after the null check above, so a missing port never reaches
      // writeInt.
      dest.writeInt(ersPort());
    }
    if (authCode() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(authCode());
    }
    if (sessionKey() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(sessionKey());
    }
    dest.writeString(room());
    dest.writeString(streamName());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
