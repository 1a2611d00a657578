/*
 * A point with double x and y, which Gson sends under the keys x and y. The second constructor
 * widens the float coordinates of a PointF.
 */
package com.obtetra.helios.android.data.model.ptz;

import android.graphics.PointF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTZPoint {


    @Expose
    @SerializedName("x")
    public double x;

    @Expose
    @SerializedName("y")
    public double y;

    public PTZPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Throws NullPointerException if pointF is null.
     */
    public PTZPoint(PointF pointF) {
        this.x = pointF.x;
        this.y = pointF.y;
    }
}
