/*
 * Writes a firmware upgrade status to a Parcel and reads it back. state, timestamp, progress and
 * error are all strings, and each one is preceded by an int flag: 0 when the string follows, 1
 * when it is null. CREATOR reads the four flag-and-value pairs in the same order, so all four
 * values may be null.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_FirmwareUpgradeStatus extends $AutoValue_FirmwareUpgradeStatus {
    public static final Parcelable.Creator<AutoValue_FirmwareUpgradeStatus> CREATOR = new Parcelable.Creator<AutoValue_FirmwareUpgradeStatus>() {
        @Override public AutoValue_FirmwareUpgradeStatus createFromParcel(Parcel in) {
            // Each ternary reads a flag and reads a string only when the flag is 0. For a status
            // written with a null state and the other three set, the flags read are 1, 0, 0, 0,
            // which gives null, timestamp, progress and error.
            return new AutoValue_FirmwareUpgradeStatus(
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null)
            );
        }

        @Override public AutoValue_FirmwareUpgradeStatus[] newArray(int size) {
            return new AutoValue_FirmwareUpgradeStatus[size];
        }
    };

    AutoValue_FirmwareUpgradeStatus(String state, String timestamp, String progress, String error) {
        super(state, timestamp, progress, error);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        if (state() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(state());
        }
        if (timestamp() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(timestamp());
        }
        if (progress() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(progress());
        }
        if (error() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(error());
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}
