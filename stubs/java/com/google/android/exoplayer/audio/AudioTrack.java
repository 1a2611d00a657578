// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
// Plays nothing; only its errors are named.
package com.google.android.exoplayer.audio;

public final class AudioTrack {

    /** The platform audio track could not be made. */
    public static final class InitializationException extends Exception {
        public InitializationException(String message) {
            super(message);
        }
    }

    /** Writing to the platform audio track failed. */
    public static final class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }

    private AudioTrack() {}
}
