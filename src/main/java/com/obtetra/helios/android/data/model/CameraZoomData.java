/*
 * Zoom values for one camera id, with Gson keys id, amount and relative; the float held in
 * zoomAmount appears in JSON as amount.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class CameraZoomData {
    @SerializedName("id")
    public String id;

    @SerializedName("amount")
    public float zoomAmount;

    @SerializedName("relative")
    public boolean relative;

    public CameraZoomData(String id, float zoomAmount, boolean relative) {
        this.id = id;
        this.zoomAmount = zoomAmount;
        this.relative = relative;
    }
}
