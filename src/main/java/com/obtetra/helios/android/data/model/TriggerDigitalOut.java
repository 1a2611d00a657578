/*
 * Gson body holding entityId, id and an isToggle flag, each sent under the camel-case key set by
 * @SerializedName.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class TriggerDigitalOut {
    @SerializedName("entityId")
    public String entityId;
    @SerializedName("id")
    public String id;
    @SerializedName("isToggle")
    public boolean isToggle;

    public TriggerDigitalOut(String entityId, String id, boolean isToggle) {
        this.entityId = entityId;
        this.id = id;
        this.isToggle = isToggle;
    }
}
