/*
 * Gson target for one entry of a camera's links JSON, decoded in Camera.getCameraLinks.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class CameraLink {
    @SerializedName("type")
    public GatewayEntity.EntityType type;

    @SerializedName("source")
    public String source;

    @SerializedName("target")
    public String target;

    @SerializedName("id")
    public String id;
}
