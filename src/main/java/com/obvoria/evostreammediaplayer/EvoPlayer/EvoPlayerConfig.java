package com.obvoria.evostreammediaplayer.EvoPlayer;

/**
 * The configuration settings for an {@linkplain EvoPlayer}
 */
public interface EvoPlayerConfig {

    /**
     * @return the maximum number of buffered video frames
     */
    int getMaxFrameBufferCount();

    /**
     * @return the minimum milliseconds of media to buffer
     */
    int getMinBufferMs();

    /**
     * @return the maximum milliseconds of media to buffer
     */
    int getMaxBufferMs();

    /**
     * @return the milliseconds of media to buffer before starting playback
     */
    int getBufferForPlaybackMs();

    /**
     * @return the milliseconds of media to buffer before resuming playback after re-buffering
     */
    int getBufferForPlaybackAfterRebufferMs();

}
