/*
 * Carries one page of alarms across a Parcel. odataContext goes out as a plain string, the alarm
 * list through writeList and readArrayList, and odataNextLink behind a presence flag: 0 then the
 * value, or 1 for null. Reader and writer follow the same order, so neither can change alone.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_Alarms extends $AutoValue_Alarms {
    public static final Parcelable.Creator<AutoValue_Alarms> CREATOR = new Parcelable.Creator<AutoValue_Alarms>() {
        @Override public AutoValue_Alarms createFromParcel(Parcel in) {
            return new AutoValue_Alarms(
                in.readString(), 
                in.readArrayList(Alarms.class.getClassLoader()), 
                ((in.readInt() == 0) ? in.readString() : null)
            );
        }

        @Override public AutoValue_Alarms[] newArray(int size) {
            return new AutoValue_Alarms[size];
        }
    };

    AutoValue_Alarms(String odataContext, ArrayList<Alarm> value, String odataNextLink) {
        super(odataContext, value, odataNextLink);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(odataContext());
        dest.writeList(value());
        // A null next link writes only 1, and the reader returns null without reading a string.
        if (odataNextLink() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(odataNextLink());
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}
