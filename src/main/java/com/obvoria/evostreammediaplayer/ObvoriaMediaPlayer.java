package com.obvoria.evostreammediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.obvoria.evostreammediaplayer.Events.EventManager;
import com.obvoria.evostreammediaplayer.Events.Listeners.ConnectionEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.ErrorEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.PlayerEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.StatsReportListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.WebRTCEventListener;
import com.obvoria.evostreammediaplayer.EvoPlayer.AccessorCallback;
import com.obvoria.evostreammediaplayer.EvoPlayer.CommandChannel;
import com.obvoria.evostreammediaplayer.EvoPlayer.DataAccessInterface;
import com.obvoria.evostreammediaplayer.EvoPlayer.DefaultPlayerConfig;
import com.obvoria.evostreammediaplayer.EvoPlayer.EvoPlayer;
import com.obvoria.evostreammediaplayer.EvoPlayer.EvoPlayerConfig;
import com.obvoria.evostreammediaplayer.EvoPlayer.EvoPlayerFactory;
import com.obvoria.evostreammediaplayer.EvoPlayer.EvoPlayerType;
import com.obvoria.evostreammediaplayer.Utils.DebugUtils;

/**
 * Plays streams through an EvoPlayer picked by URL scheme, and relays TextureView surface
 * callbacks to it. Only one EvoPlayer exists at a time; each openUrl call releases the previous
 * one.
 */
public class ObvoriaMediaPlayer implements TextureView.SurfaceTextureListener {
    /**
     * The version in the tag matches the one in getUserAgent.
     */
    private static final String TAG = ObvoriaMediaPlayer.class.getSimpleName()+"-1.9.18";
    public final String MAX_FRAME_BUFFER_COUNT = "maxFrameBufferCount";
    public static String [] debugOptions = null;
    private EvoPlayer evoPlayerImpl=null;
    private SurfaceView playerView=null;

    private EventManager eventManager;
    private EvoPlayer.MetadataListener metadataListener;

    private SurfaceTexture surfaceTexture = null;
    private boolean autoPlay=true;

    /**
     * Class to manage the player
     */
    public ObvoriaMediaPlayer(){
        // With no texture, playback needs setSurfaceTexture or onSurfaceTextureAvailable before a
        // surface reaches the player.
        this(null);
    }


    /**
     * Called when creating a Media Player
     * @param texture SurfaceTexture to use for Playback
     */
    public ObvoriaMediaPlayer(SurfaceTexture texture){
        eventManager = new EventManager();
        metadataListener = null;
        Log.d(TAG,"");
        surfaceTexture = texture;
    }

    /**
     * Calculates the player view dimensions
     * @param videoW Video Width
     * @param videoH Video Height
     */
    private void changeSurfaceViewDimensions(int videoW, int videoH){
        // Letterboxes the video inside playerView while keeping its aspect ratio. For example, a
        // 1920x1080 video (ratio 1.78) in a 1080x1920 view (ratio 0.56) is wider than the view, so
        // it gets width 1080 and height 1080/1.78, which is 607. playerView must be set before
        // this is called.
        int new_width;
        int new_height;
        int deviceWidth = playerView.getWidth(), deviceHeight = playerView.getHeight();
        double ratioVideo = (double) videoW/videoH;
        double ratioDevice = (double) deviceWidth / deviceHeight;
        // Equal ratios fill the whole view with no bars.
        if(ratioVideo != ratioDevice){
            if(ratioVideo > ratioDevice){
                new_width = deviceWidth;
                new_height = (int) (deviceWidth / ratioVideo);
            }else{
                new_width = (int) (deviceHeight * ratioVideo);
                new_height = deviceHeight;
            }
        }else {
            new_width = deviceWidth;
            new_height = deviceHeight;
        }
        playerView.getHolder().setFixedSize(new_width,new_height);
    }

    /**
     * Sets the surface texture to be used by the player
     * @param surfaceTexture Texture to be used by the player
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "setSurfaceTexture: setting surface texture");
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Sets whether playback starts automatically after opening a stream
     * @param autoPlay True to start playing right after opening
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Resumes the player
     */
    public void play(){
        Log.d(TAG, "play: ");
        if(evoPlayerImpl!=null) evoPlayerImpl.playWhenReadyVideo();
    }

    /**
     * Pause the player
     */
    public void pause(){
        Log.d(TAG, "pause: ");
        if(evoPlayerImpl!=null) evoPlayerImpl.pause();
    }

    /**
     * Stops the player
     */
    public void stop(){
        Log.d(TAG, "stop: ");
        if(evoPlayerImpl!=null) evoPlayerImpl.stop();
    }

    public boolean openWebRtcVideo(Context context,String host, int port, final String roomId, String streamName, boolean cacheServer, EvoPlayerConfig config){
        return openWebRtcVideo(context, host, port, roomId, streamName, cacheServer, config, autoPlay);
    }

    public boolean openWebRtcVideo(Context context,String host, int port, final String roomId, String streamName, boolean cacheServer, EvoPlayerConfig config, boolean start){
        // Passes an empty token, so no auth parameter is added.
        return openWebRtcVideo(context, host, port, roomId, streamName, "", cacheServer, config, start);
    }


    public boolean openWebRtcVideo(Context context,String host, int port, final String roomId, String streamName, String authToken, boolean cacheServer, EvoPlayerConfig config, boolean start){
        Uri.Builder builder = new Uri.Builder();

        builder
                .encodedAuthority(host+":"+port)
                .appendQueryParameter("roomId", roomId)
                .appendQueryParameter("streamName", streamName)
                .scheme( cacheServer ? "wrtcs" : "wrtc");

        // The auth parameter is added only for a non-empty token, so null and "" both give a URL
        // without it.
        if(authToken!=null && !authToken.equals("")){
            builder.appendQueryParameter("auth", authToken);
        }

        return openUrl(context,  builder.build().toString(), config, start);
    }

    public boolean openWebRtcVideo(Context context, String host, int port, String roomId, String streamName, boolean cacheServer) {
        return openWebRtcVideo(context, host, port, roomId, streamName, cacheServer, null);

    }

    /**
     * Plays Video from a Given Url
     * @param url URL of the file to play
     * @return True after performing operations
     */
    public boolean openUrl(Context context, EvoPlayerConfig config, String url){
        return openUrl(context, url, config, autoPlay);
    }

    /**
     * Plays video from the given url
     * @param url URL pointing to stream to play
     * @param start Sets whether to auto start the player or not
     * @return True after performing operations
     */
    public boolean openUrl(Context context, String url, EvoPlayerConfig config, boolean start){
        // Both "wrtc" and "wrtcs" URLs start with "wrtc", so both choose the WebRTC player;
        // anything else goes to the Android media player. The url must have at least four
        // characters, or substring throws.
        EvoPlayerType type = (url.substring(0,4).equals("wrtc") ?
                EvoPlayerType.WEBRTC_PLAYER :
                EvoPlayerType.ANDROID_MEDIA_PLAYER);

        // Releases any previous player first, so reopening never leaves two players holding the
        // surface.
        if(evoPlayerImpl != null){
            evoPlayerImpl.release();
            evoPlayerImpl = null;
        }

        // After the release above this is always true, so a new player is built for every URL.
        if(evoPlayerImpl==null){
            evoPlayerImpl = EvoPlayerFactory.getInstance().createPlayer(context, type, eventManager, config);
            // Reapplies the listener kept by setMetadataListener, since the new player does not
            // have it yet.
            evoPlayerImpl.setMetadataListener(metadataListener);
        }

        // A null config falls back to the shared default config.
        evoPlayerImpl.setConfig(config==null ? DefaultPlayerConfig.getInstance() : config);
        // With no texture yet, the surface reaches the player later through
        // onSurfaceTextureAvailable.
        if(surfaceTexture != null){
            evoPlayerImpl.setSurface(new Surface(surfaceTexture));
        }

        evoPlayerImpl.open(url);
        // Plays only after open has been called on the new player.
        if(start) play();
        return true;
    }

    public void release(){
        if(evoPlayerImpl != null){
            // Stops before releasing. Once the player is null, play, pause and stop do nothing,
            // and getCommandChannel returns null.
            evoPlayerImpl.stop();
            evoPlayerImpl.release();
            evoPlayerImpl = null;
        }
    }

    public CommandChannel getCommandChannel(){
        if(evoPlayerImpl == null) return null;
        return evoPlayerImpl.getCommandChannel();
    }

    /**
     * Adds a player event listener
     * @param playerEventListener Player event listener to add
     */
    public void addPlayerEventListener(PlayerEventListener playerEventListener){
        eventManager.addPlayerEventListener(playerEventListener);
    }

    public void removePlayerEventListener(PlayerEventListener playerEventListener){
        eventManager.removePlayerEventListener(playerEventListener);
    }

    /**
     * Adds a Connection Event Listener
     * @param connectionEventListener Connection event listener to add
     */
    public void addConnectionEventListener(ConnectionEventListener connectionEventListener){
        eventManager.addConnectionEventListener(connectionEventListener);
    }

    public void removeConnectionEventListener(ConnectionEventListener connectionEventListener){
        eventManager.removeConnectionEventListener(connectionEventListener);
    }

    /**
     * Adds a WebRTC Event Listener
     * @param webRTCEventListener WebRTC event listener to add
     */
    public void addWebRTCEventListener(final WebRTCEventListener webRTCEventListener){
        eventManager.addWebRTCEventListener(webRTCEventListener);
    }

    public void removeWebRTCEventListener(final WebRTCEventListener webRTCEventListener){
        eventManager.removeWebRTCEventListener(webRTCEventListener);
    }

    /**
     * Adds a stats listener
     * @param statsReportListener Stats report listener to add
     */
    public void addStatsReportListener(StatsReportListener statsReportListener){
        eventManager.addStatsReportEventListener(statsReportListener);
    }

    public void removeStatsReportListener(StatsReportListener statsReportListener){
        eventManager.removeStatsReportEventListener(statsReportListener);
    }



    /**
     * Adds an error listener
     * @param errorEventListener Error event listener to add
     */
    public void addErrorEventListener(ErrorEventListener errorEventListener){
        eventManager.addErrorEventListener(errorEventListener);
    }

    public void removeErrorEventListener(ErrorEventListener errorEventListener){
        eventManager.removeErrorEventListener(errorEventListener);
    }

    /**
     * Returns the total number of frame losses
     * @return Total number of frame losses
     */
    public int getTotalFrameLoss(){
        return accessIntData("frameLoss");
    }

    /**
     * Returns the total number of packet losses
     * @return Total number of packet losses
     */
    public int getTotalPacketLoss(){
        return accessIntData("packetLoss");
    }

    public void setMetadataListener(EvoPlayer.MetadataListener metadataListener) {
        // The listener is also stored so that players created later by openUrl receive it.
        if(evoPlayerImpl != null) evoPlayerImpl.setMetadataListener(metadataListener);
        this.metadataListener = metadataListener;
    }

    /**
     * Access the given int data, blocking until the player answers
     * @param key key of the data to access
     * @return The value, 0 without a player, -1 if access failed
     */
    private int accessIntData(String key){
        // With no player, both frame and packet loss read as 0.
        if(evoPlayerImpl==null) return 0;
        // -2 means no answer yet, -1 means access failed and 0 means there is no player. The
        // worker thread overwrites the value through the callback, so the array is final and
        // shared with it.
        final int [] retVal = {-2};
        final Object lockingObj = new Object();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call runs on a separate thread; the calling thread blocks on lockingObj
                // below until one of the two callbacks notifies.
                getAccessData(key, new AccessorCallback<Integer>() {
                    @Override
                    public void onResultComplete(Integer result) {
                        retVal[0] = result;
                        synchronized (lockingObj){
                            lockingObj.notifyAll();
                        }
                    }

                    @Override
                    public void onAccessFailure(String failureReason) {
                        retVal[0] = -1;
                        synchronized (lockingObj){
                            lockingObj.notifyAll();
                        }
                    }
                }, evoPlayerImpl.getDataAccessInterface());
            }
        }).start();
        synchronized (lockingObj){
            // Waits only if no result has arrived yet, so a callback that already fired does not
            // leave the caller waiting.
            if(retVal[0] == -2){
                try {
                    lockingObj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the callback's value, -1 on access failure, or still -2 if the wait was
        // interrupted.
        return retVal[0];
    }

    /**
     * Sets the debug options for debugging the player
     * @param options Debug options passed on to DebugUtils
     */
    public static void setDebugOptions(String options){
        DebugUtils.setDebugOptions(options);
    }


    private void getAccessData(String key, AccessorCallback<Integer> callback, DataAccessInterface dataAccess){
        if(dataAccess != null){
            dataAccess.getData(key,callback);
        }else {
            // Reports failure through the same callback, so accessIntData still wakes up and
            // returns -1.
            callback.onAccessFailure("Unable to retrieve DataAccessInterface");
        }
    }

    /**
     * Returns the user agent string in use by this SDK
     * @return User Agent String
     */
    public static String getUserAgent(){
        return "Obvoria Media Player 1.9.18";
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable: "+((surfaceTexture==null) ? "(null)" : surfaceTexture.toString())+" width="+width+" height="+height);
        // Kept so a player opened later can be given this texture in openUrl.
        this.surfaceTexture = surfaceTexture;
        if(evoPlayerImpl != null) this.evoPlayerImpl.onSurfaceTextureAvailable(surfaceTexture, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged: "+((surfaceTexture==null) ? "(null)" : surfaceTexture.toString())+" width="+width+" height="+height);
        this.surfaceTexture = surfaceTexture;
        if(evoPlayerImpl != null) this.evoPlayerImpl.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureDestroyed: "+((surfaceTexture==null) ? "(null)" : surfaceTexture.toString()));
        // Clears the stored texture so the next openUrl does not wrap a destroyed texture in a
        // Surface.
        this.surfaceTexture = null;
        // Returns false when there is no player, so the texture is not reported as released here.
        return evoPlayerImpl != null && this.evoPlayerImpl.onSurfaceTextureDestroyed(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureUpdated: "+((surfaceTexture==null) ? "(null)" : surfaceTexture.toString()));
        this.surfaceTexture = surfaceTexture;
        if(evoPlayerImpl != null) this.evoPlayerImpl.onSurfaceTextureUpdated(surfaceTexture);
    }
}
