/*
 * Holds region-routing settings as a list, where each RegionalDeploymentV2 carries a name, a URL
 * and a flag URL. Gson fills the public fields, and the region-to-URL and region-to-flag maps are
 * built from the list on first request and then cached. Only the two header fields and the list go
 * into a Parcel, so after unparceling the caches start empty and are rebuilt from the list.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionSettingsV2 implements Parcelable {

    @SerializedName("WorldwideCentral")
    public String worldwideCentral;
    @SerializedName("IsWorldwideCentral")
    public boolean isWorldwideCentral;
    @SerializedName("RegionalDeployments")
    public List<RegionalDeploymentV2> regionalDeployments;

    /**
     * These caches are keyed by region name, are filled by the getters below and are never written
     * to a Parcel.
     */
    private Map<String, String> regionUrls = new HashMap<>();
    private Map<String, String> regionFlagUrls = new HashMap<>();


    public RegionSettingsV2() {
        worldwideCentral = "";
        isWorldwideCentral = false;

        regionalDeployments = new ArrayList<>();
        regionUrls = new HashMap<>();
        regionFlagUrls = new HashMap<>();

    }

    public RegionSettingsV2(Parcel in) {
        worldwideCentral = in.readString();
        isWorldwideCentral = in.readByte() != 0;

        regionalDeployments = new ArrayList<>();
        // The list is created here and filled through RegionalDeploymentV2.CREATOR, matching
        // writeTypedList in writeToParcel.
        in.readTypedList(regionalDeployments, RegionalDeploymentV2.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(worldwideCentral);
        dest.writeByte((byte) (isWorldwideCentral ? 1 : 0));

        dest.writeTypedList(regionalDeployments);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<RegionSettingsV2> CREATOR = new Parcelable.Creator<RegionSettingsV2>() {
        @Override
        public RegionSettingsV2 createFromParcel(Parcel in) {
            return new RegionSettingsV2(in);
        }

        @Override
        public RegionSettingsV2[] newArray(int size) {
            return new RegionSettingsV2[size];
        }
    };

    public boolean isEmpty() {
        return regionalDeployments == null || regionalDeployments.isEmpty();
    }


    /**
     * The map is built only while it is empty, so once filled it no longer follows later changes
     * to regionalDeployments. Duplicate region names keep the last entry: A→flag1 followed by
     * A→flag2 gives {A: flag2}.
     */
    public Map<String, String> getRegionFlagUrls() {
        if(regionFlagUrls.size() == 0) {
            if (regionalDeployments != null) {
                for (RegionalDeploymentV2 deployment : regionalDeployments) {
                    regionFlagUrls.put(deployment.regionName, deployment.flagUrl);
                }
            }
        }
        return regionFlagUrls;
    }

    /**
     * Uses the same lazy build as getRegionFlagUrls, mapping each region name to its url. An empty
     * or null list leaves the map empty, so the build is retried on every call.
     */
    public Map<String, String> getRegionUrls() {
        if(regionUrls.size() == 0) {
            if (regionalDeployments != null) {
                for (RegionalDeploymentV2 deployment : regionalDeployments) {
                    regionUrls.put(deployment.regionName, deployment.url);
                }
            }
        }

        return regionUrls;
    }

}
