package com.obtetra.helios.android.data.model.ptz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One PTZ preset (or tour, or pattern) of a camera: the id the camera knows it by and its name.
 */
public class PTZControl implements Parcelable {

    @Expose
    @SerializedName("id")
    private int mId;

    @Expose
    @SerializedName("name")
    private String mName;

    /**
     * The field order id, name must match writeToParcel exactly.
     */
    protected PTZControl(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a PTZControl from a Parcel. newArray
     * only allocates, so every slot starts null.
     */
    public static final Creator<PTZControl> CREATOR = new Creator<PTZControl>() {
        @Override
        public PTZControl createFromParcel(Parcel in) {
            return new PTZControl(in);
        }

        @Override
        public PTZControl[] newArray(int size) {
            return new PTZControl[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        // mName may be null; writeString and readString carry a null through unchanged.
        dest.writeString(mName);
    }
}
