// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version: a plain player
// that decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * prepare() starts the source loading on its own thread (STATE_BUFFERING); the source drives its
 * extractor, whose tracks this player routes to the renderer of the same track type. The first
 * sample makes the player STATE_READY; while playWhenReady is false, loading waits before handing
 * on the next sample. The end of the input gives STATE_ENDED; a load error is reported through
 * onPlayerError, then STATE_IDLE. States and errors reach the listeners on the looper the player
 * was made on.
 */
final class ExoPlayerImpl implements ExoPlayer, MediaSource.Callback {

    private final Renderer[] renderers;
    private final Handler eventHandler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Object lock = new Object();

    private volatile MediaSource mediaSource;
    private volatile boolean playWhenReady;
    private volatile long positionUs;
    private int playbackState = STATE_IDLE;
    private boolean released;

    ExoPlayerImpl(Renderer[] renderers) {
        this.renderers = renderers;
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        // In this stub resetState is ignored, unlike ExoPlayer, where it also clears the timeline,
        // manifest and track selections; resetPosition only zeroes the reported position here.
        stopSource();
        if (resetPosition) {
            positionUs = 0;
        }
        mediaSource = source;
        postState(source, STATE_BUFFERING);
        source.prepareSource(new Output(source), this);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        synchronized (lock) {
            this.playWhenReady = playWhenReady;
            lock.notifyAll();
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getCurrentPosition() {
        // In this stub the position is the latest sample time handed to a renderer, so it runs
        // ahead of playback as the source loads; ExoPlayer reports the playback position of its
        // renderers' clock instead. Example: positionUs 2500000 gives 2500 ms.
        return positionUs / 1000;
    }

    @Override
    public void sendMessages(ExoPlayerMessage... messages) {
        for (ExoPlayerMessage message : messages) {
            // In this stub messages are handled at once on the calling thread; ExoPlayer hands
            // them to its playback thread instead.
            message.target.handleMessage(message.messageType, message.message);
        }
    }

    @Override
    public void stop() {
        stopSource();
        postState(null, STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        eventHandler.removeCallbacksAndMessages(null);
        stopSource();
    }

    @Override
    public void onSourceEnded(final MediaSource source) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && source == mediaSource) {
                    disableRenderers();
                    setState(STATE_ENDED);
                }
            }
        });
    }

    @Override
    public void onSourceError(final MediaSource source, final IOException error) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released || source != mediaSource) {
                    return;
                }
                mediaSource = null;
                disableRenderers();
                ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
                for (EventListener listener : listeners) {
                    listener.onPlayerError(exception);
                }
                setState(STATE_IDLE);
            }
        });
    }

    private void stopSource() {
        MediaSource source = mediaSource;
        synchronized (lock) {
            mediaSource = null;
            lock.notifyAll();
        }
        if (source != null) {
            source.releaseSource();
            disableRenderers();
        }
    }

    private void disableRenderers() {
        for (Renderer renderer : renderers) {
            renderer.disable();
        }
    }

    /** A state from the source is dropped once that source is no longer the player's. */
    private void postState(final MediaSource source, final int state) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && source == mediaSource) {
                    setState(state);
                }
            }
        });
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    private void onSample(MediaSource source, Renderer renderer, long timeUs, int flags, int size) {
        synchronized (lock) {
            // While playWhenReady is false, the loading thread blocks here until play resumes or
            // the source is replaced or stopped; ExoPlayer keeps buffering ahead while paused
            // instead.
            while (!playWhenReady && source == mediaSource) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (source != mediaSource) {
            return;
        }
        positionUs = Math.max(positionUs, timeUs);
        if (renderer != null) {
            renderer.onSample(timeUs, flags, size);
        }
    }

    /** Routes each track the extractor makes to the renderer of its type; ids keep their track. */
    private final class Output implements ExtractorOutput {
        private final MediaSource source;
        private final Map<Integer, TrackOutput> tracks = new HashMap<>();
        private boolean ready = false;

        Output(MediaSource source) {
            this.source = source;
        }

        @Override
        public TrackOutput track(int id, int type) {
            TrackOutput track = tracks.get(id);
            if (track == null) {
                Renderer renderer = null;
                for (Renderer r : renderers) {
                    if (r.getTrackType() == type) {
                        renderer = r;
                        renderer.enable();
                        break;
                    }
                }
                track = new RendererTrackOutput(this, renderer);
                tracks.put(id, track);
            }
            return track;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
        }

        void onSample(Renderer renderer, long timeUs, int flags, int size) {
            if (!ready) {
                ready = true;
                postState(source, STATE_READY);
            }
            ExoPlayerImpl.this.onSample(source, renderer, timeUs, flags, size);
        }
    }

    private static final class RendererTrackOutput implements TrackOutput {
        private final Output output;
        private final Renderer renderer;

        RendererTrackOutput(Output output, Renderer renderer) {
            this.output = output;
            this.renderer = renderer;
        }

        @Override
        public void format(Format format) {
            if (renderer != null) {
                renderer.onInputFormat(format);
            }
        }

        @Override
        public void sampleData(ParsableByteArray data, int length) {
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] encryptionKey) {
            output.onSample(renderer, timeUs, flags, size);
        }
    }
}
