/*
 * A request for continuous pan, tilt and zoom movement: three amounts plus a START or STOP action,
 * which Gson serializes under the field names.
 */
package com.obtetra.helios.android.data.model.ptz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTZContinuous {

    /**
     * Gson writes the enum by its constant name, either "START" or "STOP".
     */
    public enum Action {
        START,
        STOP
    }

    @Expose
    @SerializedName("panAmount")
    public double panAmount;

    @Expose
    @SerializedName("tiltAmount")
    public double tiltAmount;

    @Expose
    @SerializedName("zoomAmount")
    public double zoomAmount;

    @Expose
    @SerializedName("action")
    public Action action;

    public PTZContinuous(double panAmount, double tiltAmount, double zoomAmount, Action action) {
        this.panAmount = panAmount;
        this.tiltAmount = tiltAmount;
        this.zoomAmount = zoomAmount;
        this.action = action;
    }
}
