// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.util;

import android.util.Pair;

public final class CodecSpecificDataUtil {

    private static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };

    /** Channel counts by channel configuration; 0 means given elsewhere, -1 reserved. */
    private static final int[] CHANNEL_COUNTS = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1};

    private static final int AUDIO_OBJECT_TYPE_ESCAPE = 31;
    private static final int AUDIO_OBJECT_TYPE_SBR = 5;
    private static final int AUDIO_OBJECT_TYPE_PS = 29;

    private CodecSpecificDataUtil() {}

    /**
     * Reads an AAC AudioSpecificConfig (ISO 14496-3 1.6.2.1): the pair holds the sample rate
     * first and the channel count second. With explicit SBR or PS signalling the sample rate is
     * the extension's (output) rate.
     */
    public static Pair<Integer, Integer> parseAacAudioSpecificConfig(byte[] audioSpecificConfig) {
        BitReader reader = new BitReader(audioSpecificConfig, 0, audioSpecificConfig.length);
        int audioObjectType = readAudioObjectType(reader);
        int sampleRate = readSampleRate(reader);
        int channelCount = CHANNEL_COUNTS[reader.readBits(4)];
        if (audioObjectType == AUDIO_OBJECT_TYPE_SBR || audioObjectType == AUDIO_OBJECT_TYPE_PS) {
            sampleRate = readSampleRate(reader);
        }
        return Pair.create(sampleRate, channelCount);
    }

    private static int readAudioObjectType(BitReader reader) {
        int audioObjectType = reader.readBits(5);
        if (audioObjectType == AUDIO_OBJECT_TYPE_ESCAPE) {
            audioObjectType = 32 + reader.readBits(6);
        }
        return audioObjectType;
    }

    private static int readSampleRate(BitReader reader) {
        int index = reader.readBits(4);
        if (index == 0xF) {
            return reader.readBits(24);
        }
        if (index >= SAMPLE_RATES.length) {
            throw new IllegalArgumentException("Reserved AAC sample rate index " + index);
        }
        return SAMPLE_RATES[index];
    }
}
