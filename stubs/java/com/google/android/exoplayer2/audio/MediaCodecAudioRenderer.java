// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version: a plain audio
// renderer that decodes and plays nothing.
package com.google.android.exoplayer2.audio;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/** Counts each sample as rendered once a format is set; reports enable, format and disable. */
public class MediaCodecAudioRenderer extends MediaCodecRenderer {

    private final AudioRendererEventListener eventListener;
    private Format format = null;

    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector, Handler eventHandler,
                                   AudioRendererEventListener eventListener) {
        super(C.TRACK_TYPE_AUDIO, eventHandler);
        this.eventListener = eventListener;
    }

    @Override
    protected void onEnabled() {
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onAudioEnabled(decoderCounters);
            }
        });
    }

    @Override
    public void onInputFormat(final Format format) {
        final boolean first = this.format == null;
        this.format = format;
        final long now = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    // In this stub the decoder name is fixed and the initialization duration is
                    // always 0, where ExoPlayer reports the real codec and how long it took;
                    // onAudioSessionId is never called here.
                    eventListener.onAudioDecoderInitialized("stand-in", now, 0);
                }
                eventListener.onAudioInputFormatChanged(format);
            }
        });
    }

    @Override
    public void onSample(long timeUs, int flags, int size) {
        decoderCounters.inputBufferCount++;
        if (format != null) {
            decoderCounters.renderedOutputBufferCount++;
        }
    }

    @Override
    protected void onDisabled() {
        format = null;
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onAudioDisabled(decoderCounters);
            }
        });
    }
}
