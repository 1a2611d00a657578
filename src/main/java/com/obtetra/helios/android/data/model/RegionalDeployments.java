/*
 * Maps region names to deployment URLs for RegionSettings. The nested Deserializer builds the map
 * from a flat JSON object whose keys are region names and whose values are strings. The Parcelable
 * methods write the map as an entry count followed by key/value pairs, and the Parcel constructor
 * reads them back in the same order.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RegionalDeployments implements Parcelable {
    /**
     * The field is package-private so that RegionSettings.getRegionUrls can hand this map out
     * directly.
     */
    Map<String, String> regionUrls = new HashMap<>();

    public RegionalDeployments() {
    }

    /**
     * Reads exactly the count that writeToParcel wrote; a count of 0 leaves the map empty.
     */
    protected RegionalDeployments(Parcel in) {
        int size = in.readInt();

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            regionUrls.put(key, value);
        }
    }

    public boolean isEmpty() {
        return regionUrls == null || regionUrls.isEmpty();
    }

    public static final Creator<RegionalDeployments> CREATOR = new Creator<RegionalDeployments>() {
        @Override
        public RegionalDeployments createFromParcel(Parcel in) {
            return new RegionalDeployments(in);
        }

        @Override
        public RegionalDeployments[] newArray(int size) {
            return new RegionalDeployments[size];
        }
    };

    /**
     * Exact-match lookup.
     */
    public String getUrl(String region) {
        return regionUrls.get(region);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For example, the map {A: u1, B: u2} is written as 2 followed by the pairs in HashMap
        // iteration order, such as A, u1, B, u2.
        parcel.writeInt(regionUrls.size());

        for (Map.Entry<String, String> entry : regionUrls.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

    public static class Deserializer implements JsonDeserializer<RegionalDeployments> {

        @Override
        public RegionalDeployments deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            RegionalDeployments regionalDeployments = new RegionalDeployments();
            JsonObject regionalDeploymentsObject = json.getAsJsonObject();

            Set<Map.Entry<String, JsonElement>> entries = regionalDeploymentsObject.entrySet();

            for (Map.Entry<String, JsonElement> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue().getAsString();

                regionalDeployments.regionUrls.put(key, value);
            }
            return regionalDeployments;
        }
    }
}
