/*
 * Parcels a wrapper that holds a list of gateway entities. writeToParcel writes entities() with
 * writeList, and CREATOR reads the list back with readArrayList and passes it to the constructor
 * as value.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_GatewayEntityWrapper extends $AutoValue_GatewayEntityWrapper {
    public static final Parcelable.Creator<AutoValue_GatewayEntityWrapper> CREATOR = new Parcelable.Creator<AutoValue_GatewayEntityWrapper>() {
        @Override public AutoValue_GatewayEntityWrapper createFromParcel(Parcel in) {
            return new AutoValue_GatewayEntityWrapper(
                in.readArrayList(GatewayEntityWrapper.class.getClassLoader())
            );
        }

        @Override public AutoValue_GatewayEntityWrapper[] newArray(int size) {
            return new AutoValue_GatewayEntityWrapper[size];
        }
    };

    AutoValue_GatewayEntityWrapper(ArrayList<GatewayEntity> value) {
        super(value);
    }

    /**
     * The list is the only content. A null list round-trips as null because writeList marks it
     * with length -1.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(entities());
    }

    @Override public int describeContents() {
        return 0;
    }
}
