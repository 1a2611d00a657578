/*
 * Drives an Android MediaPlayer and mirrors its lifecycle in a local PlayerState, checking each
 * change against a transition table before it touches the player. open resets the player if
 * needed, sets the data source and starts asynchronous preparation. onPrepared then starts
 * playback if playWhenReadyVideo was called first, and pause clears that request. Each accepted
 * change is turned into EventManager events that carry the current url.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvoria.evostreammediaplayer.Events.EventManager;
import com.obvoria.evostreammediaplayer.Events.EventType;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Android MediaPlayer implementation of EvoPlayer interface
 */
class AndroidMediaPlayerImpl implements EvoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener{

    private enum PlayerState{
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED,
        ERROR,
        END
    }

    private String TAG = Utils.createTag(this);
    private MediaPlayer mediaPlayer = null;
    private String url = "";
    private SurfaceView surfaceView = null;
    /**
     * Remembers a play request made before preparation finishes; onPrepared starts playback only
     * while this is set, and only a successful pause clears it.
     */
    private boolean playRequested = false;
    private PlayerState playerState = PlayerState.IDLE;
    /**
     * State before the last accepted change, used to tell a first start (from PREPARED) from a
     * resume (from PAUSED).
     */
    private PlayerState prevState = PlayerState.IDLE;
    /**
     * Maps each state to the states it may move to; initAllowedStateChanges fills an entry for all
     * ten states, so lookups never return null.
     */
    private HashMap<PlayerState,PlayerState[]> allowedTransitions = new HashMap<>();
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private double targetAR = 0; //aspect ratio of video
    private double surfaceAR = 0; //aspect ratio of canvas
    private EventManager eventManager = null;

    AndroidMediaPlayerImpl(EventManager eventManager) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        this.eventManager = eventManager;
        initAllowedStateChanges();
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture){
        mediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void setSurface(Surface surface){
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Detaches the player from the texture being destroyed; returning true lets the
        // TextureView release the SurfaceTexture itself.
        mediaPlayer.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void setConfig(EvoPlayerConfig config) {
    }

    @Override
    public void setMetadataListener(MetadataListener listener) {
    }


    /**
     * Returns false with no side effects when the table forbids the move, and callers use that
     * result to decide whether to call MediaPlayer; no state lists itself, so a repeated pause or
     * stop is rejected. Moving from COMPLETED to STARTED emits no event, because only PREPARED and
     * PAUSED are matched.
     */
    private boolean changePlayerState(PlayerState newState){
        if(!Arrays.asList(allowedTransitions.get(playerState)).contains(newState)){
            Log.e(TAG, "changePlayerState: State transition from " + playerState.toString() + " to " + newState.toString() + " not allowed");
            return false;
        }else{
            Log.d(TAG, "changePlayerState: " + playerState.toString() + " --> " + newState.toString());
            prevState = playerState;
            playerState = newState;
            Bundle data = new Bundle();
            data.putString("url", url);

            if(eventManager != null){
                switch(playerState){
                    case PREPARED:
                        eventManager.onEvent(EventType.TRANSPORT_ESTABLISHED, null);
                        break;
                    case STARTED:
                        if(prevState == PlayerState.PREPARED){
                            eventManager.onEvent(EventType.PLAYER_STARTED, data);
                        }else if(prevState == PlayerState.PAUSED){
                            eventManager.onEvent(EventType.PLAYER_RESUMED, data);
                        }
                        break;
                    case PAUSED:
                        eventManager.onEvent(EventType.PLAYER_PAUSED, data);
                        break;
                    case STOPPED:
                    case COMPLETED:
                        // A natural end passes through COMPLETED and then STOPPED, because
                        // onCompletion calls stop, so listeners receive this stopped-and-closed
                        // pair twice.
                        eventManager.onEvent(EventType.PLAYER_STOPPED, data);
                        eventManager.onEvent(EventType.TRANSPORT_CLOSED, null);
                        break;
                    case ERROR:
                        eventManager.onEvent(EventType.PLAYER_FROZE, data);
                        break;
                    default:
                        //do nothing
                        break;
                }
            }

            return true;
        }
    }

    private void initAllowedStateChanges(){
        allowedTransitions.put(PlayerState.IDLE,new PlayerState[] {PlayerState.INITIALIZED, PlayerState.END, PlayerState.ERROR});
        allowedTransitions.put(PlayerState.INITIALIZED,new PlayerState[] {PlayerState.PREPARING, PlayerState.PREPARED, PlayerState.IDLE, PlayerState.END, PlayerState.ERROR});
        allowedTransitions.put(PlayerState.PREPARING,new PlayerState[] {PlayerState.PREPARED, PlayerState.IDLE, PlayerState.END, PlayerState.ERROR});
        allowedTransitions.put(PlayerState.PREPARED,new PlayerState[] {PlayerState.STOPPED, PlayerState.STARTED, PlayerState.IDLE, PlayerState.END, PlayerState.ERROR});
        allowedTransitions.put(PlayerState.STARTED,new PlayerState[] {PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.COMPLETED, PlayerState.IDLE, PlayerState.END,PlayerState.ERROR});
        allowedTransitions.put(PlayerState.STOPPED,new PlayerState[] {PlayerState.PREPARING, PlayerState.PREPARED, PlayerState.IDLE, PlayerState.END, PlayerState.ERROR});
        allowedTransitions.put(PlayerState.PAUSED,new PlayerState[] {PlayerState.STARTED, PlayerState.STOPPED,  PlayerState.IDLE, PlayerState.END, PlayerState.ERROR});
        allowedTransitions.put(PlayerState.COMPLETED,new PlayerState[] {PlayerState.STARTED, PlayerState.STOPPED,  PlayerState.IDLE, PlayerState.END, PlayerState.ERROR});
        // After release, END only permits IDLE or ERROR, so stop, pause, playWhenReadyVideo and
        // open all return before they reach the nulled player.
        allowedTransitions.put(PlayerState.END,new PlayerState[] {PlayerState.IDLE, PlayerState.ERROR});
        // ERROR can only move to IDLE or END, so after an error open is the way back: it resets
        // the player through IDLE.
        allowedTransitions.put(PlayerState.ERROR,new PlayerState[] {PlayerState.IDLE, PlayerState.END});
    }

    @Override
    public CommandChannel getCommandChannel() {
        return null;
    }


    @Override
    public void open(String url) {
        this.url = url;
        // A player already in use is returned to IDLE with reset, since MediaPlayer accepts
        // setDataSource only in its idle state.
        if(mediaPlayer != null && playerState != PlayerState.IDLE && changePlayerState(PlayerState.IDLE)){
            mediaPlayer.reset();
        }
        try {
            if(changePlayerState(PlayerState.INITIALIZED)){
                mediaPlayer.setDataSource(url);
            }else{
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Bundle data = new Bundle();
            data.putString("desc",e.getMessage());
            eventManager.onEvent(EventType.TRANSPORT_ERROR, data);
            return;
        }
        try {
            // INITIALIZED always allows PREPARING, so the result is not checked; if prepareAsync
            // throws, the error is only logged and the state stays PREPARING.
            changePlayerState(PlayerState.PREPARING);
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Log.e(TAG, "open: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // The state changes before MediaPlayer.stop, so the stopped and closed events go out
        // before the player halts; this is allowed only from PREPARED, STARTED, PAUSED or
        // COMPLETED.
        if(changePlayerState(PlayerState.STOPPED)){
            mediaPlayer.stop();
        }
    }

    @Override
    public void playWhenReadyVideo() {
        // The flag is set first so that a pending or restarted preparation starts playback in
        // onPrepared. From STOPPED the player is prepared again and started later; from PREPARED,
        // PAUSED or COMPLETED it starts now; in any other state only the flag is recorded.
        playRequested = true;
        if (playerState == PlayerState.STOPPED && changePlayerState(PlayerState.PREPARING)) {
            mediaPlayer.prepareAsync();
            return;
        }
        if (!Arrays.asList(new PlayerState[]{PlayerState.PREPARED, PlayerState.PAUSED, PlayerState.COMPLETED}).contains(playerState)) {
                return;
        }else{
            if(changePlayerState(PlayerState.STARTED)){
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void pause() {
        // Only STARTED may move to PAUSED, so pausing in any other state leaves the play request
        // intact.
        if(changePlayerState(PlayerState.PAUSED)){
            mediaPlayer.pause();
            playRequested = false;
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playRequested;
    }

    @Override
    public EvoPlayerType getPlayerType() {
        return EvoPlayerType.ANDROID_MEDIA_PLAYER;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            changePlayerState(PlayerState.END);
            mediaPlayer = null;
        }
    }

    @Override
    public DataAccessInterface getDataAccessInterface() {
        return null;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (player == mediaPlayer) {
            changePlayerState(PlayerState.PREPARED);

            if(getPlayWhenReady() && changePlayerState(PlayerState.STARTED)){
                    mediaPlayer.start();
                }
            }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if(player == mediaPlayer) {
            changePlayerState(PlayerState.COMPLETED);
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if(player == mediaPlayer){
            changePlayerState(PlayerState.ERROR);
        }
        // Returning false makes MediaPlayer call onCompletion next; from ERROR both the COMPLETED
        // and the STOPPED changes are refused, so that call changes nothing.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if(player == mediaPlayer) {
            Log.d(TAG, "onVideoSizeChanged: " + width + "x" + height);
            // Width is cast before the division, so 1280x720 gives about 1.78 rather than 1; a
            // zero height yields Infinity or NaN instead of throwing.
            targetAR = (double) width/height;
            adjustScreenSize();
        }
    }

    /**
     * Shrinks one surface dimension to match the video's aspect ratio. For a 1920x1080 surface
     * (about 1.78) showing 640x480 video (about 1.33), surfaceAR is the larger, so the width
     * becomes 1080 * 1.333 = 1440, giving 1440x1080; a narrower surface keeps its width and has
     * its height recomputed instead.
     */
    private void adjustScreenSize(){
        if (surfaceAR != 0 && targetAR != 0 && targetAR != surfaceAR) {
            //adjust dimensions to show video
            if (surfaceAR > targetAR) {
                surfaceWidth = (int) (surfaceHeight * targetAR);
            } else {
                surfaceHeight = (int) (surfaceWidth /targetAR);
            }
            SurfaceHolder holder = surfaceView.getHolder();
            holder.setFixedSize(surfaceWidth, surfaceHeight);
            Log.d(TAG, "adjustScreenSize: " + surfaceWidth + "x" + surfaceHeight);
        }
    }
}
