/*
 * Serializes a connection status to a Parcel and rebuilds it through CREATOR, which reads values
 * in the order writeToParcel writes them. The boolean active travels as 1 or 0 and isConnectable
 * as a plain string. The two ConnectionState values travel as constant names behind presence
 * flags, errorFlags as a Parcel list, and startTime behind a presence flag.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_ConnectionStatus extends $AutoValue_ConnectionStatus {
    public static final Parcelable.Creator<AutoValue_ConnectionStatus> CREATOR = new Parcelable.Creator<AutoValue_ConnectionStatus>() {
        @Override public AutoValue_ConnectionStatus createFromParcel(Parcel in) {
            return new AutoValue_ConnectionStatus(
                (in.readInt() == 1), 
                in.readString(), 
                ((in.readInt() == 0) ? Enum.valueOf(ConnectionState.class,in.readString()) : null), 
                in.readArrayList(ConnectionStatus.class.getClassLoader()),
                ((in.readInt() == 0) ? in.readString() : null),
                ((in.readInt() == 0) ? Enum.valueOf(ConnectionState.class,in.readString()) : null)
            );
        }

        @Override public AutoValue_ConnectionStatus[] newArray(int size) {
            return new AutoValue_ConnectionStatus[size];
        }
    };

    AutoValue_ConnectionStatus(boolean active, String isConnectable, ConnectionState state, ArrayList<String> errorFlags, String startTime, ConnectionState originalState) {
        super(active, isConnectable, state, errorFlags, startTime, originalState);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(active() ? 1 : 0);
        dest.writeString(isConnectable());
        // state and originalState each write 0 followed by name(), or 1 alone when null, matching
        // the two enum ternaries in createFromParcel.
        if (state() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(state().name());
        }
        dest.writeList(errorFlags());
        if (startTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(startTime());
        }
        if (originalState() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(originalState().name());
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}
