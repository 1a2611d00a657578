/*
 * Supplies the player's built-in buffering settings from one lazily created shared instance. The
 * four buffer durations come directly from InternalPlayer's DEF_ constants, and the maximum frame
 * buffer count is returned as -1.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

public class DefaultPlayerConfig implements EvoPlayerConfig {

    private static DefaultPlayerConfig instance;

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private DefaultPlayerConfig() {

    }

    public static DefaultPlayerConfig getInstance() {
        if (instance == null) {
            instance = new DefaultPlayerConfig();
        }
        return instance;
    }

    @Override
    public int getMinBufferMs() {
        return InternalPlayer.DEF_MIN_BUFFER_MS;
    }

    @Override
    public int getMaxBufferMs() {
        return InternalPlayer.DEF_MAX_BUFFER_MS;
    }

    @Override
    public int getBufferForPlaybackMs() {
        return InternalPlayer.DEF_BUFFER_FOR_PLAYBACK_MS;
    }

    @Override
    public int getBufferForPlaybackAfterRebufferMs() {
        return InternalPlayer.DEF_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS;
    }

    @Override
    public int getMaxFrameBufferCount() {
        return -1;
    }
}
