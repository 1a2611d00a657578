/*
 * Gson-mapped model of a PTZ tour configuration: one object holds the tour list, a default idle
 * timeout and a constraints block, each annotated field taking its JSON key from @SerializedName.
 */
package com.obtetra.helios.android.data.model.ptz

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PtzTours(
    @SerializedName("tours") var tours: Array<Tour>,
    @SerializedName("defaultIdleTimeoutMs") var defaultIdleTimeoutMs: Int,
    @SerializedName("constraints") var constraints:Constraints) {
    inner class Tour{
        /**
         * Stays null when the JSON has no "presets" key, so readers must null-check.
         */
        @SerializedName("presets") var presets: ArrayList<Preset>? = null
        @SerializedName("pauseDurationMs") var pauseDurationMs = 0
        @SerializedName("name") var name: String? = null
        @SerializedName("id") var id = 0
        @SerializedName("mode") var mode: String? = null




    }
    inner class Preset{
        @SerializedName("id") var id = 0
        @SerializedName("viewTimeMs") var viewTimeMs = 0
        @SerializedName("moveSpeed") var moveSpeed = 0.0f

    }
    inner class Constraints{
        /**
         * Filled from the JSON key "masIdleStartTimeMs"; renaming the property leaves that mapping
         * unchanged.
         */
        @SerializedName("masIdleStartTimeMs") var mazIdleStartTimeMs = 0
        @SerializedName("minIdleStartTimeMs") var minIdleStartTimeMs = 0
        @SerializedName("minId") var minId = 0
        /**
         * Parsed as a string, unlike the integer minId.
         */
        @SerializedName("maxId") var maxId: String? = null
        @SerializedName("minPauseTimeMs") var minPauseTimeMs = 0
        @SerializedName("maxPauseTimeMs") var maxPauseTimeMs = 0


    }
}
