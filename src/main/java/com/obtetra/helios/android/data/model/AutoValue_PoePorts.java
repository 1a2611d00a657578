/*
 * Parcels a list of PoE ports plus an optional budgetmax. The list goes out with writeList and
 * comes back with readArrayList. budgetmax follows as flag 0 and the int, or 1 alone for null.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_PoePorts extends $AutoValue_PoePorts {
    public static final Parcelable.Creator<AutoValue_PoePorts> CREATOR = new Parcelable.Creator<AutoValue_PoePorts>() {
        @Override public AutoValue_PoePorts createFromParcel(Parcel in) {
            return new AutoValue_PoePorts(
                in.readArrayList(PoePorts.class.getClassLoader()),
                ((in.readInt() == 0) ? in.readInt() : null)
            );
        }

        @Override public AutoValue_PoePorts[] newArray(int size) {
            return new AutoValue_PoePorts[size];
        }
    };

    AutoValue_PoePorts(List<PoePort> ports, Integer budgetmax) {
        super(ports, budgetmax);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(ports());
        // The check comes before writeInt so a null Integer is never unboxed, and the reader's
        // ternary reads the int only after flag 0.
        if (budgetmax() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(budgetmax());
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}
