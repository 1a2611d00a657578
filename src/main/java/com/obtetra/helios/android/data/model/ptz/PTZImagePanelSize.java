/*
 * Holds the width and height of an image panel as doubles. Gson sends it as JSON, and it is also
 * Parcelable so it can pass between Android components.
 */
package com.obtetra.helios.android.data.model.ptz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTZImagePanelSize implements Parcelable {

    @Expose
    @SerializedName("width")
    public double width;

    @Expose
    @SerializedName("height")
    public double height;

    public PTZImagePanelSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Must read the fields in the same order writeToParcel writes them, width and then height; if
     * the two sides disagree, the values are swapped without any error.
     */
    protected PTZImagePanelSize(Parcel in) {
        width = in.readDouble();
        height = in.readDouble();
    }

    public static final Creator<PTZImagePanelSize> CREATOR = new Creator<PTZImagePanelSize>() {
        @Override
        public PTZImagePanelSize createFromParcel(Parcel in) {
            return new PTZImagePanelSize(in);
        }

        @Override
        public PTZImagePanelSize[] newArray(int size) {
            return new PTZImagePanelSize[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
         dest.writeDouble(width);
         dest.writeDouble(height);
    }
}
