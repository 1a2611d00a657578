/*
 * Wraps an ExoPlayer, built with one video and one audio MediaCodec renderer, a load control from
 * clamped buffer settings and data sources fed by a WebRTC connection, behind the EvoPlayer
 * interface. open builds an extractor media source for the URL, registers this object as a
 * periodic task with the event manager and starts playback. stop sends a "Stop" command if a
 * command channel exists, unregisters the task, stops the player and signals end of stream. In
 * between, each runTask call reports dropped frames and checks for a stuck position or a stalled
 * byte count, raising events through the event manager. Pause and resume send matching commands
 * and events only when the paused flag changes, and the surface texture callbacks pause and resume
 * playback around a lost surface.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import com.obvoria.evostreammediaplayer.Events.EventManager;
import com.obvoria.evostreammediaplayer.Events.EventType;
import com.obvoria.evostreammediaplayer.Events.Observers.StreamTrafficReportObserver;
import com.obvoria.evostreammediaplayer.Events.PeriodicEventTask;
import com.obvoria.evostreammediaplayer.Events.StreamTrafficStats;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the public player, the ExoPlayer listener, the periodic task, the metadata channel
 * listener and the data accessor all at once, so every callback shares the fields below.
 */
class InternalPlayer implements
        EvoPlayer,
        ExoPlayer.EventListener,
        PeriodicEventTask,
        Channel.ChannelListener,
        DataAccessInterface {

    private static final String TAG = InternalPlayer.class.getSimpleName();

    static final int DEF_MIN_BUFFER_MS = 100;
    static final int DEF_MAX_BUFFER_MS = 500;
    static final int DEF_BUFFER_FOR_PLAYBACK_MS = 100;
    static final int DEF_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 200;


    /**
     * True after PLAYER_PAUSED was raised and until PLAYER_RESUMED is raised, so each of those
     * events and commands goes out once per transition.
     */
    private boolean paused = false;

    private ExoPlayer player = null;
    private DataSource.Factory dataSourceFactory = null;
    private ExtractorsFactory extractorsFactory = null;
    /**
     * Index 0 is the video renderer and index 1 the audio renderer; surface messages are addressed
     * to index 0.
     */
    private Renderer renderers[] = null;
    private final ChannelManager channelManager = new ChannelManager();
    private EventManager eventManager = null;
    private EvoPlayer.MetadataListener metadataListener = null;
    /**
     * Starts at -1, unlike a normal non-negative playback position, so the first freeze check
     * records the position instead of counting.
     */
    private long lastPlayerTime = -1;
    /**
     * Number of consecutive runTask calls that saw the same position; reset to 0 as soon as the
     * position moves.
     */
    private long freezeTimeCount = 0;
    private long noDataCount = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Consecutive unchanged checks needed before PLAYER_FROZE is raised; also passed to the video
     * renderer as its dropped-frame notification count.
     */
    private int freezeThreshold = 10;
    private int noDataThreshold = 10;
    /**
     * Frames dropped since the last runTask, cleared after each REPORT_FRAMES_LOST.
     */
    private int droppedFrames = 0;
    /**
     * Running total over the player's life, never cleared; this is what getData returns for
     * "frameLoss".
     */
    private int totalDroppedFrames = 0;
    private boolean frozen = false;
    private boolean noData = false;
    /**
     * Last total byte count seen by evaluateNoData, compared with the next one to detect a stall.
     */
    private long bytesReceived = 0;
    /**
     * Previous player state, kept so onPlayerStateChanged can spot a move from active to idle or
     * ended.
     */
    private PlayerState currentPlayerState = new PlayerState(false, ExoPlayer.STATE_IDLE);
    private EvoWebRTCConnection evoWebRTCConnection = null;
    private final Object stopObj = new Object();
    private boolean stopped = false;
    private String url = "";
    /**
     * Set only when the surface is destroyed while playback was requested, so the next available
     * surface restarts playback.
     */
    private boolean resumeOnSurfaceChange = false;
    /**
     * Keeps PLAYER_STARTED to a single event for this instance, on the first rendered frame.
     */
    private boolean started = false;
    /**
     * Starts at 0x0, so the first real video size is treated as a change.
     */
    private Pair<Integer, Integer> lastVideoSize = new Pair<>(0, 0);

    /**
     * Immutable snapshot of the two values ExoPlayer passes to onPlayerStateChanged.
     */
    private class PlayerState {
        private int playbackState;
        private boolean playWhenReady;

        PlayerState(boolean playWhenReady, int playbackState) {
            this.playbackState = playbackState;
            this.playWhenReady = playWhenReady;
        }

        int getPlaybackState() {
            return playbackState;
        }

        boolean isPlayWhenReady() {
            return playWhenReady;
        }

        /**
         * Equal when both the playback state and the play-when-ready flag match; an object of
         * another class gives false through the caught ClassCastException.
         */
        @Override
        public boolean equals(Object o) {
            try {
                PlayerState s = (PlayerState)o;

                return s.getPlaybackState() == playbackState && s.isPlayWhenReady() == playWhenReady;

            } catch (ClassCastException ex) {}
            return false;
        }

        public String toString() {
            return this.getClass().getSimpleName() +
                    "(playWhenReady=" +
                    (playWhenReady ? "true" : "false") +
                    ", playbackState=" +
                    stateToString(playbackState) +
                    ")";
        }

        /**
         * Maps the four ExoPlayer state constants to names for toString; any other value prints as
         * "(unknown)".
         */
        private String stateToString(int state) {
            switch (state) {
                case ExoPlayer.STATE_BUFFERING:
                    return "STATE_BUFFERING";
                case ExoPlayer.STATE_ENDED:
                    return "STATE_ENDED";
                case ExoPlayer.STATE_IDLE:
                    return "STATE_IDLE";
                case ExoPlayer.STATE_READY:
                    return "STATE_READY";
                default:
                    return "(unknown)";
            }
        }
    }

    InternalPlayer(Context context, final EventManager eventManager) {
        this(context, eventManager, null);
    }

    /**
     * A null config falls back to the shared default config, so every buffer value below comes
     * from some config.
     */
    InternalPlayer(Context context, final EventManager eventManager, EvoPlayerConfig config) {
        if (config == null) {
            config = DefaultPlayerConfig.getInstance();
        }

        int maxBufferMs = config.getMaxBufferMs();
        int minBufferMs = config.getMinBufferMs();
        int bufferForPlaybackMs = config.getBufferForPlaybackMs();
        int bufferForPlaybackAfterRebufferMs = config.getBufferForPlaybackAfterRebufferMs();

        // Clamps the values into a consistent order: max at least min, playback start at most min,
        // rebuffer start between playback start and max. Example: min 300, max 500, playback 100,
        // rebuffer 50 keeps max 500 and playback 100, and raises rebuffer to 100. With min 100,
        // max 50, playback 150, rebuffer 600, all four become 100.
        if (maxBufferMs < minBufferMs) { maxBufferMs = minBufferMs; }
        if (bufferForPlaybackMs > minBufferMs) { bufferForPlaybackMs = minBufferMs; }
        if (bufferForPlaybackAfterRebufferMs > maxBufferMs) { bufferForPlaybackAfterRebufferMs = maxBufferMs; }
        if (bufferForPlaybackAfterRebufferMs < bufferForPlaybackMs) { bufferForPlaybackAfterRebufferMs = bufferForPlaybackMs; }

        Log.d(TAG, "InternalPlayer: Buffer = [" + minBufferMs + ", " + maxBufferMs + "]");

        // The connection gets the same channel manager, so the command and metadata channels it
        // sets up are the ones this class reads.
        evoWebRTCConnection = new EvoWebRTCConnection(context, this.channelManager, eventManager);

        // Picks a random track within each adaptive track group instead of adapting to bandwidth.
        TrackSelection.Factory videoTrackSelectionFactory = new RandomTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // Allocator trims its memory on reset and hands out 64 KiB chunks; the four clamped
        // durations are in milliseconds.
        DefaultLoadControl loadControl = new DefaultLoadControl(
                new DefaultAllocator(true, 64 * 1024),
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs);

        this.renderers = this.createRenderers(context);

        // The player keeps the renderer order, which setSurface and setSurfaceTexture rely on when
        // they target renderers[0].
        this.player = ExoPlayerFactory.newInstance(this.renderers, trackSelector, loadControl);

        // Every load for the media source goes through the WebRTC connection created above, not
        // through HTTP or file access.
        this.dataSourceFactory = EvoWebRTCDataSource.getFactory(evoWebRTCConnection);
        this.extractorsFactory = EvoMediaExtractor.getFactory();

        this.eventManager = eventManager;
        // Registered last, after all fields are set, so state callbacks always find eventManager
        // assigned.
        player.addListener(this);
    }

    /**
     * Builds the renderers with their callbacks posted to the main looper, so those callbacks and
     * the main-thread handler share a thread.
     */
    private Renderer[] createRenderers(Context context) {
        MediaCodecVideoRenderer videoRenderer = new MediaCodecVideoRenderer(
                context,
                MediaCodecSelector.DEFAULT,
                0,
                new Handler(Looper.getMainLooper()),
                /* eventlistener = */new VideoRendererEventListener() {
                    @Override
                    public void onVideoEnabled(DecoderCounters counters) {
                        Log.i(TAG, "onVideoEnabled: ");
                    }

                    @Override
                    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                        Log.i(TAG, "onVideoDecoderInitialized: ");
                    }

                    @Override
                    public void onVideoInputFormatChanged(Format format) {
                        Log.i(TAG, "onVideoInputFormatChanged: ");
                    }

                    @Override
                    public void onDroppedFrames(int count, long elapsedMs) {
                        Log.i(TAG, "onDroppedFrames: ");
                        // Feeds both the per-period count reported by runTask and the lifetime
                        // count returned by getData.
                        droppedFrames += count;
                        totalDroppedFrames += count;
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                        if (lastVideoSize.first != width || lastVideoSize.second != height) {
                            Log.i(TAG, "onVideoSizeChanged: ");
                            Bundle p = new Bundle();
                            p.putInt("width", width);
                            p.putInt("height", height);

                            // Listeners receive the new width and height in the bundle.
                            raiseEvent(EventType.PLAYER_VIDEO_SIZE_UPDATED, p);
                            lastVideoSize = new Pair<>(width, height);
                        }

                    }

                    @Override
                    public void onRenderedFirstFrame(Surface surface) {
                        // Only the first rendered frame counts; later first-frame callbacks, such
                        // as after a surface change, raise nothing.
                        if (!started) {
                            started = true;
                            Log.i(TAG, "onRenderedFirstFrame: ");
                            Bundle p = new Bundle();
                            p.putString("url", url);
                            raiseEvent(EventType.PLAYER_STARTED, p);
                        }
                    }

                    @Override
                    public void onVideoDisabled(DecoderCounters counters) {
                        Log.i(TAG, "onVideoDisabled: ");
                    }
                },
                freezeThreshold);

        MediaCodecAudioRenderer audioRenderer = new MediaCodecAudioRenderer(
                MediaCodecSelector.DEFAULT,
                new Handler(Looper.getMainLooper()),
                /* eventlistener = */ new AudioRendererEventListener() {
                    @Override
                    public void onAudioEnabled(DecoderCounters counters) {
                        Log.i(TAG, "[MediaCodecAudioRenderer] onAudioEnabled: ");
                    }

                    @Override
                    public void onAudioSessionId(int sessionId) {
                        Log.i(TAG, "[MediaCodecAudioRenderer] onAudioSessionId: ");
                    }

                    @Override
                    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                        Log.i(TAG, "[MediaCodecAudioRenderer] onAudioDecoderInitialized: ");
                    }

                    @Override
                    public void onAudioInputFormatChanged(Format format) {
                        Log.i(TAG, "[MediaCodecAudioRenderer] onAudioInputFormatChanged: ");
                    }

                    @Override
                    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
                        Log.i(TAG, "[MediaCodecAudioRenderer] onAudioTrackUnderrun: ");
                    }

                    @Override
                    public void onAudioDisabled(DecoderCounters counters) {
                        Log.i(TAG, "[MediaCodecAudioRenderer] onAudioDisabled: ");
                    }
                });

        return new Renderer[]{ videoRenderer, audioRenderer };
    }
    /**
     * sendMessages queues the surface change for the playback thread without waiting for it to be
     * applied.
     */
    public void setSurface(Surface surface)	{
        player.sendMessages(new ExoPlayer.ExoPlayerMessage(renderers[0], C.MSG_SET_SURFACE, surface));
    }

    /**
     * Makes this object the metadata channel's listener, so incoming data reaches onDataReceived
     * and then the given listener.
     */
    public void setMetadataListener(EvoPlayer.MetadataListener metadataListener) {
        this.channelManager.getMetadataChannel().setChannelListener(this);
        this.metadataListener = metadataListener;
    }

    /**
     * Order matters: the URL is stored first so every later event carries it, the periodic task is
     * registered before playback begins, and prepare resets position and state before playback is
     * requested.
     */
    public void open(String src) {
        Log.i(TAG, "open: ");
        this.url = src;
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // The URL goes to the WebRTC data source factory; failed loads are only logged here, while
        // playback errors arrive through onPlayerError.
        MediaSource mediaSource = new ExtractorMediaSource(
                Uri.parse(src),
                dataSourceFactory,
                extractorsFactory,
                mainHandler,
                /* eventListener = */new ExtractorMediaSource.EventListener() {
                    @Override
                    public void onLoadError(IOException error) {
                        Log.i(TAG, "onLoadError: " + error.getMessage());
                    }
                });
        this.eventManager.addPeriodicEventTask(this);
        player.prepare(mediaSource, true, true);

        player.setPlayWhenReady(true);
    }

    @Override
    public void stop() {

        // The command channel is null until the connection has set it up.
        if (this.channelManager.getCommandChannel() != null)
            this.channelManager.getCommandChannel().send(new CommandObject("Stop", null, false));

        // Unregistered before the player stops, so no further freeze or no-data checks run.
        eventManager.removePeriodicEventTask(this);
        player.stop();

        // The reference is cleared after signalling, so a second stop call does not signal end of
        // stream again.
        if (null != evoWebRTCConnection) {
            evoWebRTCConnection.signalEndOfStream();
            this.evoWebRTCConnection = null;
        }
    }

    @Override
    public void release() {
        player.release();
    }

    /**
     * Besides requesting playback, sends "Resume" and raises PLAYER_RESUMED if the player was
     * paused.
     */
    @Override
    public void playWhenReadyVideo() {
        player.setPlayWhenReady(true);
        this.resumeInternal();
    }

    @Override
    public void pause() {
        // Cleared first so a surface that comes back later does not restart playback the caller
        // paused.
        resumeOnSurfaceChange = false;
        player.setPlayWhenReady(false);
        this.pauseInternal();
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public EvoPlayerType getPlayerType() {
        return EvoPlayerType.WEBRTC_PLAYER;
    }

    @Override
    public void setConfig(EvoPlayerConfig config) {

    }

    @Override
    public CommandChannel getCommandChannel() {
        return this.channelManager.getCommandChannel();
    }

    /**
     * A null texture sends a null surface, detaching the video renderer from any output.
     */
    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        Surface surface = null;
        if (null != surfaceTexture) {
            surface = new Surface(surfaceTexture);
        }
        player.sendMessages(
                new ExoPlayer.ExoPlayerMessage(
                    renderers[0],
                    C.MSG_SET_SURFACE,
                    surface));
    }

    /**
     * Events are dropped silently when no event manager is set.
     */
    private void raiseEvent(EventType eventType, Bundle parameters) {
        if (null != this.eventManager)
            this.eventManager.onEvent(eventType, parameters);
    }

    /**
     * Raises PLAYER_PAUSED and sends "Pause" only on the first call after a resume; repeated calls
     * do nothing.
     */
    private void pauseInternal() {
        if (!this.paused) {
            Bundle parameters = new Bundle();
            parameters.putString("url", this.url);
            this.raiseEvent(EventType.PLAYER_PAUSED, parameters);
            if (this.channelManager.getCommandChannel() != null)
                this.channelManager.getCommandChannel().send(new CommandObject("Pause", null, false));
            this.paused = true;
        }
    }

    /**
     * Mirror of pauseInternal; does nothing unless a pause was recorded.
     */
    private void resumeInternal() {
        if (this.paused) {
            Bundle parameters = new Bundle();
            parameters.putString("url", this.url);
            this.raiseEvent(EventType.PLAYER_RESUMED, parameters);
            if (this.channelManager.getCommandChannel() != null)
                this.channelManager.getCommandChannel().send(new CommandObject("Resume", null, false));
            this.paused = false;
        }
    }

    /**
     * Each call reports only the frames dropped since the previous call, then resets that counter,
     * and afterwards runs both stall checks once.
     */
    @Override
    public void runTask() {

        Bundle bundle = new Bundle();
        bundle.putInt("frameLoss", droppedFrames);

        eventManager.onEvent(EventType.REPORT_FRAMES_LOST, bundle);
        droppedFrames = 0;

        this.evaluateScreenFreeze();
        this.evaluateNoData();
    }

    /**
     * True only while playback is requested and the player is ready or buffering.
     */
    @Override
    public boolean isActive() {
        return (player.getPlayWhenReady()) && (player.getPlaybackState() == ExoPlayer.STATE_READY || player.getPlaybackState() == ExoPlayer.STATE_BUFFERING);
    }

    /**
     * Counts consecutive calls with an unchanged position. With threshold 10, the 10th unchanged
     * call raises PLAYER_FROZE, sets frozen and returns true; later unchanged calls neither count
     * nor raise again until the position moves, which resets both.
     */
    private boolean evaluateScreenFreeze() {
        long currentTime = player.getCurrentPosition();

        if (currentTime == this.lastPlayerTime) {
            if (!frozen) {
                freezeTimeCount++;

                if (freezeTimeCount >= this.freezeThreshold) {
                    Bundle parameters = new Bundle();
                    parameters.putString("url", this.url);
                    this.raiseEvent(EventType.PLAYER_FROZE, parameters);
                    frozen = true;
                    return true;
                }
            }
        } else {
            this.lastPlayerTime = currentTime;

            if (this.freezeTimeCount != 0) { this.freezeTimeCount = 0; }
            if (this.frozen)               { this.frozen = false;      }
        }

        return false;
    }

    /**
     * Same counting pattern as the freeze check, applied to the total bytes received; a result of
     * -1 is skipped entirely, so the counters are left as they were.
     */
    private boolean evaluateNoData() {
        long bytes = eventManager.getTotalBytesReceived();
        if (bytes == -1) {
            return false;
        }

        if (this.bytesReceived == bytes) {
            if (!this.noData) {
                this.noDataCount++;

                if (noDataCount >= this.noDataThreshold) {
                    Bundle parameters = new Bundle();
                    parameters.putString("url", url);
                    this.raiseEvent(EventType.PLAYER_NO_DATA, parameters);
                    this.noData = true;
                    return true;
                }
            }
        } else {
            this.bytesReceived = bytes;

            if (this.noDataCount != 0) { this.noDataCount = 0; }
            if (this.noData)           { this.noData = false;  }
        }

        return false;
    }

    /**
     * "frameLoss" answers at once with the lifetime total. "packetLoss" answers later, when the
     * traffic report completes, or fails at once without a traffic publisher. Any other key gets
     * no callback.
     */
    @Override
    public void getData(String key, AccessorCallback<Integer> callback) {

        if (key.equals("frameLoss")) {
            callback.onResultComplete(totalDroppedFrames);
        }
        else if (key.equals("packetLoss")) {

            if (null != eventManager && null != eventManager.getStreamTrafficPublisher()) {
                eventManager.getStreamTrafficPublisher().getTrafficReport(new StreamTrafficReportObserver() {
                    @Override
                    public void onReportComplete(StreamTrafficStats streamTrafficStats) {
                        callback.onResultComplete(streamTrafficStats.getPacketsLost());
                    }
                });
            } else {
                callback.onAccessFailure("No available data");
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) { }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    /**
     * Treats a move from READY or BUFFERING to IDLE or ENDED as the stream stopping, for example
     * when playback ends, and raises PLAYER_STOPPED before releasing the player.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerState newState = new PlayerState(playWhenReady, playbackState);
        if ((currentPlayerState.getPlaybackState() == ExoPlayer.STATE_READY || currentPlayerState.getPlaybackState() == ExoPlayer.STATE_BUFFERING)
                && (playbackState == ExoPlayer.STATE_IDLE || playbackState == ExoPlayer.STATE_ENDED)) {
            Bundle p = new Bundle();
            p.putString("url", url);
            raiseEvent(EventType.PLAYER_STOPPED, p);

            player.release();
        }
        // Stored after the check, so the comparison above always uses the previous state.
        currentPlayerState = newState;
    }

    /**
     * Listeners receive only the exception message under "desc".
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", error.getMessage());

        this.raiseEvent(EventType.PLAYER_ERROR, bundle);
    }

    @Override
    public void onPositionDiscontinuity() { }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

    /**
     * Expects a JSON object decoded with the default charset; when it has a "payload" object, its
     * "data" string (default "") and "timestamp" int (default 0) go to the listener. Messages
     * without a payload are ignored and malformed JSON is only printed.
     */
    @Override
    public void onDataReceived(byte[] data) {
        if (this.metadataListener != null) {
            try {
                JSONObject metaData = new JSONObject(new String(data));

                Log.i(TAG, "onDataReceived: " + metaData.toString());

                if(metaData.has("payload"))
                {
                    JSONObject payload = metaData.getJSONObject("payload");
                    this.metadataListener.onMetadataReceived(payload.optString("data", ""), payload.optInt("timestamp", 0));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The surface is attached before playback is requested again, so the video renderer has an
     * output when it resumes.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable: " + "width=" + width + " height=" + height);
        this.setSurfaceTexture(surface);

        // resumeOnSurfaceChange is set only when the surface was destroyed during playback, and it
        // is cleared once used or when playback is paused.
        if (resumeOnSurfaceChange) {
            resumeOnSurfaceChange = false;
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureSizeChanged: " + "width=" + width + " height=" + height);

    }

    /**
     * Returning true tells the TextureView it may release the texture, so the renderer's surface
     * is cleared first.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(TAG, "onSurfaceTextureDestroyed: ");

        // Pause while the surface is gone; playback resumes once a new surface becomes available.
        if (player.getPlayWhenReady()) {
            resumeOnSurfaceChange = true;
            player.setPlayWhenReady(false);
        }

        this.setSurfaceTexture(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

    /**
     * The player serves its own data requests through getData.
     */
    @Override
    public DataAccessInterface getDataAccessInterface() {
        return this;
    }
}
