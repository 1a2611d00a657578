/*
 * Represents one deployment entry of the V2 region settings: Gson fills the name, locale, URL and
 * flag URL, and the entry travels in Parcels as an element of RegionSettingsV2's typed list. The
 * Parcel layout is a count, then that many key/value string pairs from regionUrls, then the four
 * strings. The Parcel constructor reads them back in that same order.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RegionalDeploymentV2 implements Parcelable {
    @SerializedName("Name")
    public String regionName;

    @SerializedName("Locale")
    public String countryLocale;

    @SerializedName("URL")
    public String url;

    @SerializedName("FlagURL")
    public String flagUrl;

    /**
     * This map is the one getUrl consults. It is carried through Parcels and is separate from the
     * url field.
     */
    public Map<String, String> regionUrls = new HashMap<>();


    public RegionalDeploymentV2() {
    }


    protected RegionalDeploymentV2(Parcel in) {
        int size = in.readInt();

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            regionUrls.put(key, value);
        }

        regionName = in.readString();
        countryLocale = in.readString();
        url = in.readString();
        flagUrl = in.readString();
    }


    public static final Creator<RegionalDeploymentV2> CREATOR = new Creator<RegionalDeploymentV2>() {
        @Override
        public RegionalDeploymentV2 createFromParcel(Parcel in) {
            return new RegionalDeploymentV2(in);
        }

        @Override
        public RegionalDeploymentV2[] newArray(int size) {
            return new RegionalDeploymentV2[size];
        }
    };

    public String getUrl(String region) {
        return regionUrls.get(region);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keys and values are lowercased on the way out, so after a Parcel round trip a key
        // written as "EU" is found by getUrl only as "eu".
        parcel.writeInt(regionUrls.size());

        for (Map.Entry<String, String> entry : regionUrls.entrySet()) {
            parcel.writeString(entry.getKey().toLowerCase());
            parcel.writeString(entry.getValue().toLowerCase());
        }

        parcel.writeString(regionName);
        parcel.writeString(countryLocale);
        parcel.writeString(url);
        parcel.writeString(flagUrl);
    }
}
