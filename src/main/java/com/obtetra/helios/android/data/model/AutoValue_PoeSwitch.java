/*
 * Writes a PoE switch entry to a Parcel as speed, port, hwaddr and the status name, and CREATOR
 * reads them back in that order. None of the values carries a presence flag.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_PoeSwitch extends $AutoValue_PoeSwitch {
    public static final Parcelable.Creator<AutoValue_PoeSwitch> CREATOR = new Parcelable.Creator<AutoValue_PoeSwitch>() {
        @Override public AutoValue_PoeSwitch createFromParcel(Parcel in) {
            return new AutoValue_PoeSwitch(
                in.readInt(), 
                in.readInt(), 
                in.readString(), 
                Enum.valueOf(Status.class,in.readString())
            );
        }

        @Override public AutoValue_PoeSwitch[] newArray(int size) {
            return new AutoValue_PoeSwitch[size];
        }
    };

    AutoValue_PoeSwitch(int speed, int port, String hwaddr, Status status) {
        super(speed, port, hwaddr, status);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(speed());
        dest.writeInt(port());
        dest.writeString(hwaddr());
        // status is written with name() and read back with Enum.valueOf, with no flag. It must
        // therefore be non-null when writing, and the stored name must match a Status constant
        // when reading.
        dest.writeString(status().name());
    }

    @Override public int describeContents() {
        return 0;
    }
}
