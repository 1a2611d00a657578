/*
 * Holds one row for BottomTimeSheet (an icon resource id, an icon URL and a description) and is
 * Parcelable so that a list of rows can be stored in the fragment's argument bundle. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.os.Parcel;
import android.os.Parcelable;

public class BottomTimeSheetPair implements Parcelable{

    // ------------------------------------------------------
    // Static
    // ------------------------------------------------------

    public static final Creator<BottomTimeSheetPair> CREATOR = new Creator<BottomTimeSheetPair>() {
        @Override
        public BottomTimeSheetPair createFromParcel(Parcel in) {
            return new BottomTimeSheetPair(in);
        }

        @Override
        public BottomTimeSheetPair[] newArray(int size) {
            return new BottomTimeSheetPair[size];
        }
    };

    // ------------------------------------------------------
    // Member variables
    // ------------------------------------------------------

    private int iconResId;
    /**
     * The two non-Parcel constructors never leave this null: a missing URL becomes the empty
     * string, which the sheet treats as no URL and hides the URL icon.
     */
    private String iconUrl;
    private String lineDescription;

    // ------------------------------------------------------
    // Constructor
    // ------------------------------------------------------

    public BottomTimeSheetPair(int iconResId, String lineDescription){
        // Rows built from only a resource id get an empty URL, so only the resource icon can show.
        this.iconResId = iconResId;
        this.lineDescription = lineDescription;
        this.iconUrl = "";
    }

    public BottomTimeSheetPair(int iconResId, String iconUrl, String lineDescription){
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
        this.lineDescription = lineDescription;

        // A null URL is replaced after the assignment; e.g. (0, null, "Now") stores "" as the URL.
        if(iconUrl == null){
            this.iconUrl = "";
        }
    }

    public BottomTimeSheetPair(Parcel in) {
        // Order must match writeToParcel (int, then URL, then description); reordering either side
        // scrambles the fields.
        iconResId = in.readInt();
        iconUrl = in.readString();
        lineDescription = in.readString();
    }

    // ------------------------------------------------------
    // Parcelable
    // ------------------------------------------------------

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeString(iconUrl);
        dest.writeString(lineDescription);
    }

    // ------------------------------------------------------
    // Getters
    // ------------------------------------------------------

    public int getIconResId() {
        return iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLineDescription() {
        return lineDescription;
    }
}
