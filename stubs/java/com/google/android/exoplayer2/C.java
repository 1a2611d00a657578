// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version: constants the
// callers use.
package com.google.android.exoplayer2;

public final class C {

    /** A time or position that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** A length that is not known, such as a live stream's. */
    public static final int LENGTH_UNSET = -1;
    /** Returned by reads that reached the end of the input. */
    public static final int RESULT_END_OF_INPUT = -1;

    public static final int BUFFER_FLAG_KEY_FRAME = 1;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;

    /** Message to a video renderer: its object is the Surface to render to, or null. */
    public static final int MSG_SET_SURFACE = 1;

    private C() {}
}
