/*
 * PTZ details read from JSON: capability strings, lists of presets, tours and patterns, and a lock
 * session id. The lock state is derived from the session id, not stored separately. The class is
 * also Parcelable, and its Parcel constructor and writeToParcel must keep the same field order.
 */
package com.obtetra.helios.android.data.model.ptz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PTZInfo implements Parcelable {

    @Expose
    @SerializedName("capabilities")
    private ArrayList<String> mCapabilities;

    @SerializedName("presets")
    private ArrayList<PTZControl> mPresets;

    @SerializedName("tours")
    private ArrayList<PTZControl> mTours;

    @SerializedName("patterns")
    private ArrayList<PTZControl> mPatterns;

    @SerializedName("lockSessionId")
    private String mLockSession;

    protected PTZInfo(Parcel in) {
        // Fields are read back in the same order writeToParcel writes them.
        mCapabilities = in.createStringArrayList();
        // readParcelableList fills a list that is passed in, so each list is created before it is
        // read.
        mPresets = new ArrayList<>();
        in.readParcelableList(mPresets, PTZControl.class.getClassLoader());
        mTours = new ArrayList<>();
        in.readParcelableList(mTours, PTZControl.class.getClassLoader());
        mPatterns = new ArrayList<>();
        in.readParcelableList(mPatterns, PTZControl.class.getClassLoader());
        mLockSession = in.readString();
    }

    public static final Creator<PTZInfo> CREATOR = new Creator<PTZInfo>() {
        @Override
        public PTZInfo createFromParcel(Parcel in) {
            return new PTZInfo(in);
        }

        @Override
        public PTZInfo[] newArray(int size) {
            return new PTZInfo[size];
        }
    };

    public ArrayList<String> getCapabilities() {
        return mCapabilities;
    }

    public ArrayList<PTZControl> getPresets() {
        return mPresets;
    }

    public ArrayList<PTZControl> getTours() {
        return mTours;
    }

    public ArrayList<PTZControl> getPatterns() {
        return mPatterns;
    }

    /**
     * Counts as locked only when the session id is non-null and non-empty; for example, "" gives
     * false.
     */
    public boolean isPTZLocked() {
        return mLockSession != null && mLockSession.length() != 0;
    }

    public String getPTZLockSession() {
        // Returns "" in place of null, so callers can use the result without a null check.
        return mLockSession == null ? "" : mLockSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the capabilities, presets, tours, patterns and session in that order, which is
        // the order the Parcel constructor reads them.
        dest.writeStringList(mCapabilities);
        dest.writeParcelableList(mPresets, 0);
        dest.writeParcelableList(mTours, 0);
        dest.writeParcelableList(mPatterns, 0);
        dest.writeString(mLockSession);
    }
}
