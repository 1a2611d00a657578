// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
// Decodes and draws nothing, so a surface sent to it is not used.
package com.google.android.exoplayer;

import android.content.Context;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    /** Message: its object is the Surface to render to, or null. */
    public static final int MSG_SET_SURFACE = 1;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, int videoScalingMode) {
        super(source);
    }
}
