/*
 * Stack of Serializable items that Android can pass in a Parcel. writeToParcel writes the element
 * count, then each item from the bottom up. The Parcel constructor reads the count back and pushes
 * that many items, which rebuilds the stack in the same order. CREATOR makes Android use that
 * constructor when it unparcels.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Stack;

public final class ParcelableStack<F extends Serializable> extends Stack<F> implements Parcelable {


    /**
     * Must read in the same layout writeToParcel wrote, the int count first and then exactly that
     * many serializables, or the Parcel position goes out of step.
     */
    public ParcelableStack(Parcel in) {
        int size = in.readInt();
        while (size-- > 0) {
            // Unchecked cast: the element type is not recorded in the Parcel, so each item comes
            // back as whatever type was serialized.
            push((F) in.readSerializable());
        }
    }

    public ParcelableStack() {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int size = size();
        out.writeInt(size);
        // The items are written bottom first and left in place, so reading them back keeps the
        // order.
        for (F item : this) {
            out.writeSerializable(item);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }


    /**
     * Raw-typed creator that Android looks up by the field name CREATOR; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<ParcelableStack> CREATOR = new Creator<ParcelableStack>() {
        @Override
        public ParcelableStack createFromParcel(Parcel in) {
            return new ParcelableStack<>(in);
        }

        @Override
        public ParcelableStack[] newArray(int size) {
            return new ParcelableStack[size];
        }
    };


}
