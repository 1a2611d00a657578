// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;

/** One track's output: its format, then its samples as data followed by their metadata. */
public interface TrackOutput {

    void format(Format format);

    /** Takes length bytes of sample data from data. */
    void sampleData(ParsableByteArray data, int length);

    /**
     * Ends a sample: the size bytes of data written before the last offset bytes. flags holds
     * C.BUFFER_FLAG_*.
     */
    void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] encryptionKey);
}
