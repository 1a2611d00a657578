package com.obvoria.evostreammediaplayer.EvoPlayer;

/**
 * Process-wide singleton with fixed small buffers for low-latency playback; lazy creation is not
 * synchronized.
 */
public class DefaultPlayerConfig implements EvoPlayerConfig {

    private static DefaultPlayerConfig instance;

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
        return 100;
    }

    @Override
    public int getMaxBufferMs() {
        return 500;
    }

    @Override
    public int getBufferForPlaybackMs() {
        return 100;
    }

    @Override
    public int getBufferForPlaybackAfterRebufferMs() {
        return 200;
    }

    @Override
    public int getMaxFrameBufferCount() {
        // A negative count here returns -1, which appears to signal no frame limit.
        return -1;
    }
}
