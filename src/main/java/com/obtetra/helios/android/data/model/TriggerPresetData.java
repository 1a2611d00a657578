/*
 * Gson body pairing an id with a preset number. The constructor's int is boxed into the field, so
 * presetId is never null here.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class TriggerPresetData {
    @SerializedName("id")
    public String id;
    @SerializedName("presetId")
    public Integer presetId;

    public TriggerPresetData(String id, int presetId) {
        this.id = id;
        this.presetId = presetId;
    }
}
