// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served. A plain player:
// see ExoPlayerImpl for what it does.
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /** A time that is not known. */
    long UNKNOWN_TIME = -1;

    final class Factory {
        private Factory() {}

        /** The player reports its events on the looper of the calling thread (else the main one). */
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            // The arguments are ignored, unlike ExoPlayer, which sizes its renderers and buffering
            // with them.
            return new ExoPlayerImpl();
        }
    }

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    /** Something that takes messages sent through the player, such as a renderer. */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message);
    }

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    /** Returns once the target has handled the message. */
    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

    int getPlaybackState();

    long getCurrentPosition();

    /** Milliseconds, or UNKNOWN_TIME. */
    long getBufferedPosition();
}
