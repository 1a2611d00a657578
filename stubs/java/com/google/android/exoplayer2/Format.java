// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2;

import java.util.Collections;
import java.util.List;

/** The format of a track: what the renderers report of it. */
public final class Format {

    public static final int NO_VALUE = -1;

    public final String sampleMimeType;
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;
    public final int channelCount;
    public final int sampleRate;
    public final List<byte[]> initializationData;

    private Format(String sampleMimeType, int width, int height, float pixelWidthHeightRatio,
                   int channelCount, int sampleRate, List<byte[]> initializationData) {
        this.sampleMimeType = sampleMimeType;
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.initializationData = initializationData == null
                ? Collections.<byte[]>emptyList() : initializationData;
    }

    /** A pixel aspect ratio of NO_VALUE or less means square pixels. */
    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs,
            int bitrate, int maxInputSize, int width, int height, float frameRate,
            List<byte[]> initializationData, int rotationDegrees, float pixelWidthHeightRatio,
            Object drmInitData) {
        // In this stub id, codecs, bitrate, maxInputSize, frameRate, rotationDegrees and
        // drmInitData are dropped; ExoPlayer's Format keeps them as fields.
        return new Format(sampleMimeType, width, height,
                pixelWidthHeightRatio <= 0 ? 1.0f : pixelWidthHeightRatio,
                NO_VALUE, NO_VALUE, initializationData);
    }

    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs,
            int bitrate, int maxInputSize, int channelCount, int sampleRate,
            List<byte[]> initializationData, Object drmInitData, int selectionFlags,
            String language) {
        // Likewise id, codecs, bitrate, selectionFlags and language are dropped here, while
        // ExoPlayer's Format keeps them.
        return new Format(sampleMimeType, NO_VALUE, NO_VALUE, NO_VALUE, channelCount, sampleRate,
                initializationData);
    }

    @Override
    public String toString() {
        return "Format(" + sampleMimeType + ", " + width + "x" + height + ", " + channelCount
                + " channels, " + sampleRate + " Hz)";
    }
}
