// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version: the part the
// stand-in audio and video renderers share. Nothing is decoded.
package com.google.android.exoplayer2.mediacodec;

import android.os.Handler;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public abstract class MediaCodecRenderer implements Renderer {

    public final DecoderCounters decoderCounters = new DecoderCounters();

    private final int trackType;
    private final Handler eventHandler;
    private volatile boolean enabled = false;

    protected MediaCodecRenderer(int trackType, Handler eventHandler) {
        this.trackType = trackType;
        this.eventHandler = eventHandler;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public void handleMessage(int messageType, Object message) {
    }

    @Override
    public void enable() {
        enabled = true;
        onEnabled();
    }

    @Override
    public void disable() {
        // Disabling twice does nothing; ExoPlayer's renderers require the enabled state.
        if (enabled) {
            enabled = false;
            onDisabled();
        }
    }

    protected abstract void onEnabled();

    protected abstract void onDisabled();

    /** Runs the event on the renderer's handler, when it was given one. */
    protected void post(Runnable event) {
        if (eventHandler != null) {
            eventHandler.post(event);
        }
    }
}
