/*
 * Writes an alarm activity log entry to a Parcel and reads it back in a fixed order. timestamp,
 * userId and action go out as plain strings, then context follows behind an int flag that is 0
 * when a value follows and 1 when it is null. CREATOR rebuilds the entry by reading in the same
 * order.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_AlarmActivityLog extends $AutoValue_AlarmActivityLog {
    public static final Parcelable.Creator<AutoValue_AlarmActivityLog> CREATOR = new Parcelable.Creator<AutoValue_AlarmActivityLog>() {
        @Override public AutoValue_AlarmActivityLog createFromParcel(Parcel in) {
            return new AutoValue_AlarmActivityLog(
                in.readString(), 
                in.readString(), 
                in.readString(), 
                ((in.readInt() == 0) ? in.readString() : null)
            );
        }

        @Override public AutoValue_AlarmActivityLog[] newArray(int size) {
            return new AutoValue_AlarmActivityLog[size];
        }
    };

    AutoValue_AlarmActivityLog(String timestamp, String userId, String action, String context) {
        super(timestamp, userId, action, context);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timestamp());
        dest.writeString(userId());
        dest.writeString(action());
        // A null context writes only the int 1, so the reader's ternary skips readString and
        // yields null.
        if (context() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(context());
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}
