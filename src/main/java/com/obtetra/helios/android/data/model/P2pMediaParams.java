/*
 * Gson-serialized parameters for a peer-to-peer media request, naming the camera, media kind,
 * quality and a time value. The three-argument constructor sets the time to "live", and the
 * four-argument one takes it from the caller.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class P2pMediaParams {

    /*
    t: if not specified, it is set to live.
    */

    public P2pMediaParams(String cameraId, String media, String quality) {
        this.cameraId = cameraId;
        this.media = media;
        this.quality = quality;
        this.time = "live";
    }

    public P2pMediaParams(String cameraId, String media, String quality, String time) {
        this.cameraId = cameraId;
        this.media = media;
        this.quality = quality;
        this.time = time;
    }

    @SerializedName("cameraId")
    public String cameraId;

    @SerializedName("media")
    public String media;

    @SerializedName("quality")
    public String quality;

    /**
     * Written under the one-letter key "t", so the JSON carries "t", not "time".
     */
    @SerializedName("t")
    public String time;
}
