// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.extractor;

public interface SeekMap {

    boolean isSeekable();

    long getDurationUs();

    /** The byte position to read from to reach timeUs. */
    long getPosition(long timeUs);
}
