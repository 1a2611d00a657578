// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.extractor;

/** Where an extractor that returned RESULT_SEEK wants to read next. */
public final class PositionHolder {
    public long position;
}
