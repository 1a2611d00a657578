// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version: a plain video
// renderer that decodes and draws nothing.
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/**
 * Counts each sample as rendered while a surface is set (skipped while none is). Before the first
 * frame rendered after a format change it reports the format's width and height; the first frame
 * rendered to each new surface is reported through onRenderedFirstFrame. No frame is dropped.
 */
public class MediaCodecVideoRenderer extends MediaCodecRenderer {

    private final VideoRendererEventListener eventListener;
    private volatile Surface surface = null;
    private boolean renderedFirstFrame = false;
    private Format format = null;
    private int reportedWidth = Format.NO_VALUE;
    private int reportedHeight = Format.NO_VALUE;

    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                   long allowedJoiningTimeMs, Handler eventHandler,
                                   VideoRendererEventListener eventListener,
                                   int maxDroppedFrameCountToNotify) {
        super(C.TRACK_TYPE_VIDEO, eventHandler);
        this.eventListener = eventListener;
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == C.MSG_SET_SURFACE && surface != message) {
            surface = (Surface) message;
            renderedFirstFrame = false;
        }
    }

    @Override
    protected void onEnabled() {
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onVideoEnabled(decoderCounters);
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
                    eventListener.onVideoDecoderInitialized("stand-in", now, 0);
                }
                eventListener.onVideoInputFormatChanged(format);
            }
        });
    }

    @Override
    public void onSample(long timeUs, int flags, int size) {
        decoderCounters.inputBufferCount++;
        final Surface target = surface;
        if (target == null || format == null) {
            decoderCounters.skippedOutputBufferCount++;
            return;
        }
        decoderCounters.renderedOutputBufferCount++;
        if (format.width != reportedWidth || format.height != reportedHeight) {
            reportedWidth = format.width;
            reportedHeight = format.height;
            final Format shown = format;
            post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onVideoSizeChanged(shown.width, shown.height, 0,
                            shown.pixelWidthHeightRatio);
                }
            });
        }
        if (!renderedFirstFrame) {
            renderedFirstFrame = true;
            post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onRenderedFirstFrame(target);
                }
            });
        }
    }

    @Override
    protected void onDisabled() {
        format = null;
        reportedWidth = Format.NO_VALUE;
        reportedHeight = Format.NO_VALUE;
        post(new Runnable() {
            @Override
            public void run() {
                eventListener.onVideoDisabled(decoderCounters);
            }
        });
    }
}
