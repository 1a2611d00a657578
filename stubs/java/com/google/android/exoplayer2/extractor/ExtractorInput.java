// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

/**
 * The input an extractor reads. Peeked bytes are read again by the next read; the reads block
 * until the bytes have come, and throw EOFException at the end of the input.
 */
public interface ExtractorInput {

    void readFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    void peekFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /** Peeking starts again from the read position. */
    void resetPeekPosition();

    /** The input's length in bytes, or C.LENGTH_UNSET. */
    long getLength();
}
