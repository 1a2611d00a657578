// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served. A plain player that
// plays nothing.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * prepare() makes the player STATE_PREPARING and starts loading the renderers' sources; once a
 * source is open it is STATE_BUFFERING, and once all are loaded STATE_READY. A load error is
 * reported through onPlayerError (the error as its cause), then STATE_IDLE. Nothing is decoded:
 * the position is where the last seek put it, and the clip never ends. States and errors reach
 * the listeners on the looper the player was made on.
 */
final class ExoPlayerImpl implements ExoPlayer, SampleSource.Callback {

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Set<SampleSource> sources = new LinkedHashSet<>();
    private final Set<SampleSource> loading = new LinkedHashSet<>();
    private boolean playWhenReady = false;
    private int playbackState = STATE_IDLE;
    private long positionMs = 0;
    private boolean released = false;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        releaseSources();
        for (TrackRenderer renderer : renderers) {
            sources.add(renderer.getSource());
        }
        loading.addAll(sources);
        setState(STATE_PREPARING);
        for (SampleSource source : sources) {
            source.prepare(this);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        // No playback moves the position on, unlike ExoPlayer 1, so getCurrentPosition returns
        // this value until the next seek, and seeking changes no state.
        this.positionMs = positionMs;
    }

    @Override
    public void stop() {
        releaseSources();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        releaseSources();
        eventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // ExoPlayer 1 delivers the message on its playback thread; this stub calls the target at
        // once on the caller's thread.
        target.handleMessage(messageType, message);
    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // Nothing waits here, since the target has already run on the caller's thread rather than
        // on a playback thread as in ExoPlayer 1.
        target.handleMessage(messageType, message);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getBufferedPosition() {
        // ExoPlayer 1 reports how far the renderers have buffered; this stub gives the current
        // position once ready and UNKNOWN_TIME otherwise.
        return playbackState == STATE_READY ? positionMs : UNKNOWN_TIME;
    }

    @Override
    public void onOpened(final SampleSource source) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sources.contains(source) && playbackState == STATE_PREPARING) {
                    setState(STATE_BUFFERING);
                }
            }
        });
    }

    @Override
    public void onLoaded(final SampleSource source) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sources.contains(source) && loading.remove(source) && loading.isEmpty()) {
                    setState(STATE_READY);
                }
            }
        });
    }

    @Override
    public void onError(final SampleSource source, final IOException error) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!sources.contains(source)) {
                    return;
                }
                releaseSources();
                ExoPlaybackException exception = new ExoPlaybackException(error);
                for (Listener listener : listeners) {
                    listener.onPlayerError(exception);
                }
                setState(STATE_IDLE);
            }
        });
    }

    private void releaseSources() {
        for (SampleSource source : sources) {
            source.release();
        }
        sources.clear();
        loading.clear();
    }

    private void setState(int state) {
        if (!released && playbackState != state) {
            playbackState = state;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }
}
