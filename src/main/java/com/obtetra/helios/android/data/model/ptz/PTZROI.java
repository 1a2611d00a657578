/*
 * A rectangular region given as double x, y, width and height. Gson sends it under those keys, and
 * it is Parcelable for passing between Android components.
 */
package com.obtetra.helios.android.data.model.ptz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTZROI implements Parcelable{

    @Expose
    @SerializedName("x")
    public double x;

    @Expose
    @SerializedName("y")
    public double y;

    @Expose
    @SerializedName("width")
    public double width;

    @Expose
    @SerializedName("height")
    public double height;

    public PTZROI(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Must read the fields in the same order writeToParcel writes them, x, y, width, height; any
     * mismatch mixes up the values without an error.
     */
    protected PTZROI(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
        width = in.readDouble();
        height = in.readDouble();
    }

    public static final Creator<PTZROI> CREATOR = new Creator<PTZROI>() {
        @Override
        public PTZROI createFromParcel(Parcel in) {
            return new PTZROI(in);
        }

        @Override
        public PTZROI[] newArray(int size) {
            return new PTZROI[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeDouble(width);
        dest.writeDouble(height);
    }
}
