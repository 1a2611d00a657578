/*
 * Turns the capability strings of a PTZInfo into a set and answers each support question by
 * checking membership. When the info or its capability list is null, the set stays empty and every
 * query returns false.
 */
package com.obtetra.helios.android.data.model.ptz;

import java.util.ArrayList;
import java.util.HashSet;

public class PTZInfoMap {

    /**
     * These constants are the exact capability strings that the set is checked against, so case
     * matters.
     */
    public static String PRESETS = "PRESETS";
    public static String TOURS = "TOURS";
    public static String PATTERN = "PATTERNS";
    public static String PAN_TILT_RELATIVE = "PAN_TILT_RELATIVE";
    public static String ZOOM_RELATIVE = "ZOOM_RELATIVE";
    public static String PAN_TILT_CONTINUOUS = "PAN_TILT_CONTINUOUS";
    public static String ZOOM_CONTINUOUS = "ZOOM_CONTINUOUS";

    private HashSet<String> mHashSet = new HashSet<>();

    public PTZInfoMap(PTZInfo info) {
        if(null != info && info.getCapabilities() != null) {
            initMap(info.getCapabilities());
        } else {
            initMap(new ArrayList<>());
        }
    }

    public boolean isPTZControlSupported() {
        // Any capability at all counts, even one that no constant here matches.
        return mHashSet.size() == 0 ? false : true;
    }

    public boolean isPresetSupported() {
        return mHashSet.contains(PRESETS);
    }

    public boolean isToursSupported() {
        return mHashSet.contains(TOURS);
    }

    public boolean isPatternsSupported() {
        return mHashSet.contains(PATTERN);
    }

    public boolean isPTZRelative() {
        // Needs both the pan/tilt and the zoom capability; with only one of them present, it
        // returns false.
        return mHashSet.contains(PAN_TILT_RELATIVE) && mHashSet.contains(ZOOM_RELATIVE);
    }

    public boolean isPTZContinuous() {
        // Like isPTZRelative, this needs both the pan/tilt and the zoom continuous capabilities.
        return mHashSet.contains(PAN_TILT_CONTINUOUS) && mHashSet.contains(ZOOM_CONTINUOUS);
    }

    private void initMap(ArrayList<String> stringArrayList) {
        // Duplicate capability strings collapse into a single entry.
        mHashSet.addAll(stringArrayList);
    }
}
