/*
 * A concrete preset list that can be written into an Android Parcel and recreated from one.
 * writeToParcel writes the list, then maxId, then minId, and CREATOR reads them back in that
 * order.
 */
package com.obtetra.helios.android.data.model.ptz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_PtzPresets extends $AutoValue_PtzPresets {
    public static final Creator<AutoValue_PtzPresets> CREATOR
            = new Creator<AutoValue_PtzPresets>() {
        @Override
        public AutoValue_PtzPresets createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the first readInt gives maxId and
            // the second gives minId, matching the write order. The list elements are loaded with
            // the class loader of PtzPresets.
            return new AutoValue_PtzPresets(in.readArrayList(PtzPresets.class.getClassLoader()), in.readInt(), in.readInt());
        }

        @Override
        public AutoValue_PtzPresets[] newArray(int size) {
            return new AutoValue_PtzPresets[size];
        }
    };

    AutoValue_PtzPresets(
            ArrayList<PTZControl> presets,
            int maxId,
            int minId) {
        super(presets, maxId, minId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(presets());
        dest.writeInt(maxId());
        dest.writeInt(minId());
    }
}
