/*
 * Describes a field-of-view request: the panel size, a region, and an optional point built from an
 * Android PointF.
 */
package com.obtetra.helios.android.data.model.ptz;

import android.graphics.PointF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTZFieldOfView {

    @Expose
    @SerializedName("imagePanelSize")
    public PTZImagePanelSize imagePanelSize;

    public PTZROI ROI;

    @Expose
    @SerializedName("point")
    public PTZPoint point;

    public PTZFieldOfView(PTZImagePanelSize imagePanelSize, PTZROI roi, PointF pointF) {
        this.imagePanelSize = imagePanelSize;
        this.ROI = roi;
        // With no PointF, point stays null; otherwise its float coordinates are copied into a
        // PTZPoint.
        if(null != pointF) {
            this.point = new PTZPoint(pointF);
        }
    }
}
