/*
 * Writes a PoE port description to a Parcel and rebuilds it through CREATOR in the same order.
 * power travels as 1 or 0 and budget as a plain int. classbudget and usage are Integers behind a
 * presence flag, and status is an enum name behind a presence flag.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_PoePort extends $AutoValue_PoePort {
    public static final Parcelable.Creator<AutoValue_PoePort> CREATOR = new Parcelable.Creator<AutoValue_PoePort>() {
        @Override public AutoValue_PoePort createFromParcel(Parcel in) {
            return new AutoValue_PoePort(
                (in.readInt() == 1),
                in.readInt(),
                ((in.readInt() == 0) ? in.readInt() : null),
                ((in.readInt() == 0) ? in.readInt() : null),
                ((in.readInt() == 0) ? Enum.valueOf(PoePort.Status.class,in.readString()) : null)
            );
        }

        @Override public AutoValue_PoePort[] newArray(int size) {
            return new AutoValue_PoePort[size];
        }
    };

    AutoValue_PoePort(boolean power, int budget, Integer classbudget, Integer usage, Status status) {
        super(power, budget, classbudget, usage, status);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(power() ? 1 : 0);
        dest.writeInt(budget());
        // Writes flag 0 then the int for a value, or 1 alone for null. For example, a classbudget
        // of 15 writes 0 then 15, while null writes just 1. The null check comes before writeInt
        // so that a null Integer is never unboxed.
        if (classbudget() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(classbudget());
        }
        if (usage() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(usage());
        }
        if (status() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(status().name());
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}
