/*
 * Holds region-routing settings that Gson reads from JSON and that Android components pass around
 * as a Parcelable. The deployment map lives in a nested RegionalDeployments object. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them (string, flag byte,
 * nested parcelable), so the two must change together.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RegionSettings implements Parcelable {
    @SerializedName("WorldwideCentral")
    public String worldwideCentral;
    @SerializedName("IsWorldwideCentral")
    public boolean isWorldwideCentral;
    @SerializedName("RegionalDeployments")
    public RegionalDeployments regionalDeployments;

    /**
     * The defaults give a non-null, empty deployment holder, so isEmpty reports true and
     * getRegionUrls returns an empty map rather than null.
     */
    public RegionSettings() {
        worldwideCentral = "";
        isWorldwideCentral = false;
        regionalDeployments = new RegionalDeployments();
    }

    public RegionSettings(Parcel in) {
        worldwideCentral = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isWorldwideCentral = in.readByte() != 0;
        // Matches writeParcelable in writeToParcel
        regionalDeployments = in.readParcelable(RegionalDeployments.class.getClassLoader());
    }

    /**
     * Returns the holder's own map, not a copy, so a caller's changes show up in this object. The
     * result is null when the holder itself is null.
     */
    public Map<String, String> getRegionUrls() {
        if(regionalDeployments == null) {
            return null;
        }

        return regionalDeployments.regionUrls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(worldwideCentral);
        dest.writeByte((byte) (isWorldwideCentral ? 1 : 0));
        dest.writeParcelable(regionalDeployments, 0);
    }

    public static final Parcelable.Creator<RegionSettings> CREATOR = new Parcelable.Creator<RegionSettings>() {
        @Override
        public RegionSettings createFromParcel(Parcel in) {
            return new RegionSettings(in);
        }

        @Override
        public RegionSettings[] newArray(int size) {
            return new RegionSettings[size];
        }
    };

    /**
     * Only the deployment map decides emptiness; worldwideCentral and the flag play no part.
     */
    public boolean isEmpty() {
        return regionalDeployments == null || regionalDeployments.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
