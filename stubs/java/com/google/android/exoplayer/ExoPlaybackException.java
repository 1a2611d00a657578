// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
package com.google.android.exoplayer;

/** A failure of playback; its cause is the error of the source or renderer. */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
