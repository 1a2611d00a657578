/*
 * Gson body pairing an id with a tour number, sent under the keys id and tourId.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class TriggerTourData {
    @SerializedName("id")
    public String id;
    @SerializedName("tourId")
    public int tourId;

    public TriggerTourData(String id, int tourId) {
        this.id = id;
        this.tourId = tourId;
    }
}
