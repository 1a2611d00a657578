/*
 * Lists the stream quality choices, each tied to a string resource used as its display name.
 */
package com.obtetra.helios.android.data.model;

import com.obtetra.helios.android.R;

public enum  StreamQuality {
    Low(R.string.low),
    High(R.string.auto);

    int displayNameResId;

    StreamQuality(int dispName) {
        this.displayNameResId = dispName;
    }

    /**
     * Each array index equals the ordinal: [0] is Low's R.string.low and [1] is High's
     * R.string.auto.
     */
    public static int[] getDisplayNameResIds() {
        int[] nameResIds = new int[StreamQuality.values().length];

        int i = 0;

        for (StreamQuality streamQuality : StreamQuality.values()) {
            nameResIds[i++] = streamQuality.displayNameResId;
        }

        return nameResIds;
    }
}
