// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version: the bit reading
// the parsing helpers share.
package com.google.android.exoplayer2.util;

/** Reads bits most significant first; reading past the limit throws IllegalArgumentException. */
final class BitReader {

    private final byte[] data;
    private final int limitBits;
    private int positionBits;

    BitReader(byte[] data, int offset, int limit) {
        this.data = data;
        this.positionBits = offset * 8;
        this.limitBits = limit * 8;
    }

    boolean readBit() {
        return readBits(1) == 1;
    }

    void skipBits(int count) {
        readBits(count);
    }

    /** Up to 32 bits, as an unsigned value in the int. */
    int readBits(int count) {
        if (positionBits + count > limitBits) {
            throw new IllegalArgumentException("Read past the end of the data");
        }
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = (data[positionBits >> 3] >> (7 - (positionBits & 7))) & 1;
            value = (value << 1) | bit;
            positionBits++;
        }
        return value;
    }

    /** ue(v): Exp-Golomb code (H.264 9.1). */
    int readUnsignedExpGolomb() {
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
            if (leadingZeros > 31) {
                throw new IllegalArgumentException("Exp-Golomb code too long");
            }
        }
        int suffix = leadingZeros == 0 ? 0 : readBits(leadingZeros);
        return (int) ((1L << leadingZeros) - 1 + suffix);
    }

    /** se(v): 1, 2, 3, 4... map to 1, -1, 2, -2... */
    int readSignedExpGolomb() {
        int codeNum = readUnsignedExpGolomb();
        return (codeNum % 2 == 0 ? -1 : 1) * ((codeNum + 1) / 2);
    }
}
