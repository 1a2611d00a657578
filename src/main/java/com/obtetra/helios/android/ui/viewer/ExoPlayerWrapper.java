/*
 * Wraps a single-renderer ExoPlayer so a screen can play a clip, attach or clear its drawing
 * surface and follow the player's state. The constructor registers the wrapper as the player's own
 * listener, and player callbacks are fanned out to every added Listener. prepare builds a fresh
 * HTTP data source, extractor source and video renderer for each URL and keeps the renderer so
 * later surface calls can reach it. The surface is remembered across prepares and resent to each
 * new renderer; after release both are dropped, so surface calls only store the field.
 */
package com.obtetra.helios.android.ui.viewer;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a recorded clip from its URL with ExoPlayer: one video renderer over an extractor source.
 * Player states and errors go to the Listeners on the main thread; load errors also go to the
 * InternalErrorListener with the source id given to prepare.
 */
public class ExoPlayerWrapper implements ExoPlayer.Listener, ExtractorSampleSource.EventListener {

    /**
     * Receives player state changes and playback errors; the wrapper itself calls onStateChanged
     * and onError.
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Receives lower-level failures; load errors from the extractor source arrive here through
     * onLoadError.
     */
    public interface InternalErrorListener {
        void onRendererInitializationError(Exception e);

        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onLoadError(int sourceId, IOException e);

        void onDrmSessionManagerError(Exception e);
    }

    private static final int RENDERER_COUNT = 1;
    /**
     * Requested buffer for the extractor source: 64 × 64 × 1024 = 4,194,304 bytes, or 4 MiB.
     */
    private static final int BUFFER_SIZE = 64 * 64 * 1024;

    private final Context mContext;
    private final ExoPlayer mPlayer;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets a listener be added while callbacks are iterating, without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private InternalErrorListener mInternalErrorListener;
    private MediaCodecVideoTrackRenderer mVideoRenderer;
    private Surface mSurface;

    public ExoPlayerWrapper(Context context, int minBufferMs, int minRebufferMs) {
        mContext = context;
        mPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT, minBufferMs, minRebufferMs);
        mPlayer.addListener(this);
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        mInternalErrorListener = listener;
    }

    /**
     * Prepares the player for uri with a new source; resetPosition starts from the beginning, and
     * sourceId names the source in onLoadError.
     */
    public void prepare(Uri uri, boolean resetPosition, int sourceId) {
        // The seek is issued before the new source is prepared, so the new clip starts at zero
        // instead of at the old position.
        if (resetPosition) {
            mPlayer.seekTo(0);
        }
        // The package name serves as the HTTP user agent.
        DataSource dataSource = new DefaultHttpDataSource(mContext.getPackageName());
        SampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, BUFFER_SIZE, mMainHandler, this, sourceId);
        mVideoRenderer = new MediaCodecVideoTrackRenderer(mContext, sampleSource, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        mPlayer.prepare(mVideoRenderer);
        // A surface set before this call, or kept from an earlier clip, is sent to the new
        // renderer; without this step the video would have nowhere to draw until setSurface ran
        // again.
        if (mSurface != null) {
            mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        }
    }

    public Surface getSurface() {
        return mSurface;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        // Before the first prepare there is no renderer, so the surface is only stored and prepare
        // sends it later.
        if (mVideoRenderer != null) {
            mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    /** Detaches the surface, returning once the renderer no longer draws to it. */
    public void blockingClearSurface() {
        mSurface = null;
        if (mVideoRenderer != null) {
            // The blocking send waits until the player thread has handled the message, so the
            // caller may release the surface afterwards.
            mPlayer.blockingSendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayer.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return mPlayer.getPlayWhenReady();
    }

    public int getPlaybackState() {
        return mPlayer.getPlaybackState();
    }

    public void seekTo(long positionMs) {
        mPlayer.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /** Microseconds, or ExoPlayer.UNKNOWN_TIME. */
    public long getBufferedPositionUs() {
        long positionMs = mPlayer.getBufferedPosition();
        // A known value is scaled from milliseconds, so 2500 ms becomes 2,500,000 µs; UNKNOWN_TIME
        // passes through unchanged so callers can still compare against it.
        return positionMs == ExoPlayer.UNKNOWN_TIME ? ExoPlayer.UNKNOWN_TIME : positionMs * 1000;
    }

    public void stop() {
        mPlayer.stop();
    }

    public void release() {
        mVideoRenderer = null;
        mSurface = null;
        mPlayer.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (Listener listener : mListeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        for (Listener listener : mListeners) {
            listener.onError(error);
        }
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        // With no internal error listener set, the load error goes nowhere; player errors reach
        // the Listeners through onPlayerError instead.
        if (mInternalErrorListener != null) {
            mInternalErrorListener.onLoadError(sourceId, e);
        }
    }
}
