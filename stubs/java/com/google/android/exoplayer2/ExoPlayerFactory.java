// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {}

    /**
     * The player reports its events on the looper of the calling thread (the main looper when the
     * thread has none).
     */
    public static ExoPlayer newInstance(Renderer[] renderers, TrackSelector trackSelector,
                                        DefaultLoadControl loadControl) {
        // Ignores the selector and load control; ExoPlayer uses both.
        return new ExoPlayerImpl(renderers);
    }
}
