/*
 * Holds PTZ values for one camera id, a field-of-view part and a continuous-motion part, under the
 * Gson keys id, fieldOfView and continuous.
 */
package com.obtetra.helios.android.data.model;

import com.obtetra.helios.android.data.model.ptz.PTZContinuous;
import com.obtetra.helios.android.data.model.ptz.PTZFieldOfView;
import com.google.gson.annotations.SerializedName;

public class CameraPtzData {
    @SerializedName("id")
    public String id;

    @SerializedName("fieldOfView")
    public PTZFieldOfView fieldOfView;

    @SerializedName("continuous")
    public PTZContinuous continuous;

    /**
     * Stores all three arguments as given; nulls are kept unchanged.
     */
    public CameraPtzData(String id, PTZFieldOfView fieldOfView, PTZContinuous continuous) {
        this.id = id;
        this.fieldOfView = fieldOfView;
        this.continuous = continuous;
    }
}
