// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.util;

/** Bytes read in order from a position up to a limit. */
public final class ParsableByteArray {

    public byte[] data;
    private int position;
    private int limit;

    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int bytes) {
        if (bytes < 0 || bytes > bytesLeft()) {
            throw new IllegalArgumentException("Cannot skip " + bytes + " of " + bytesLeft() + " bytes");
        }
        position += bytes;
    }
}
