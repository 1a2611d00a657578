// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
// Decodes nothing, so it never fails to initialise a decoder.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /** A decoder could not be set up. */
    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    protected MediaCodecTrackRenderer(SampleSource source) {
        super(source);
    }
}
