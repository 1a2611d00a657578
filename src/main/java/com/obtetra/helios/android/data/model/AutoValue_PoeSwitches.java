/*
 * Parcels a list of PoE switch entries as its only content. writeToParcel passes ports() to
 * writeList, and CREATOR reads the list back with readArrayList using the PoeSwitches class
 * loader.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_PoeSwitches extends $AutoValue_PoeSwitches {
    public static final Parcelable.Creator<AutoValue_PoeSwitches> CREATOR = new Parcelable.Creator<AutoValue_PoeSwitches>() {
        @Override public AutoValue_PoeSwitches createFromParcel(Parcel in) {
            return new AutoValue_PoeSwitches(
                in.readArrayList(PoeSwitches.class.getClassLoader())
            );
        }

        @Override public AutoValue_PoeSwitches[] newArray(int size) {
            return new AutoValue_PoeSwitches[size];
        }
    };

    AutoValue_PoeSwitches(ArrayList<PoeSwitch> ports) {
        super(ports);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1 and read back as null.
        dest.writeList(ports());
    }

    @Override public int describeContents() {
        return 0;
    }
}
