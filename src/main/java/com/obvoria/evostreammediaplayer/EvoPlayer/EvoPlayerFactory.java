package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.content.Context;

import com.obvoria.evostreammediaplayer.Events.EventManager;

public class EvoPlayerFactory {

    private static String TAG = "EvoPlayerFactory";

    // Singleton
    private static EvoPlayerFactory instance = new EvoPlayerFactory();

    private EvoPlayerFactory() {}

    /**
     * The single instance is created eagerly when the class loads, so no locking is needed here.
     */
    public static EvoPlayerFactory getInstance () {
        return instance;
    }

    /**
     * Produces a concrete deliverer of EvoPlayer
     * @param appContext The application context used by the player
     * @param playerImpl The specific implementation of the deliverable to return
     * @param eventManager The event manager used for communicating player events outside of the package scope
     * @return If the specified player type is a supported concrete EvoPlayer, then an instance of that deliverable; {@code null} otherwise
     */
    public EvoPlayer createPlayer(Context appContext, EvoPlayerType playerImpl, EventManager eventManager) {
        return createPlayer(appContext, playerImpl, eventManager, null);
    }

    /**
     * Produces a concrete deliverer of EvoPlayer. Also takes a player configuration, which not every player type uses
     * @param appContext The application context used by the player
     * @param playerImpl The specific implementation of the deliverable to return
     * @param eventManager The event manager used for communicating player events outside of the package scope
     * @param config The setting used to create a player using the EvoPlayer settings protocol
     * @return If the specified player type is a supported concrete EvoPlayer, then an instance of that deliverable; {@code null} otherwise
     */
    public EvoPlayer createPlayer(Context appContext, EvoPlayerType playerImpl, EventManager eventManager, EvoPlayerConfig config) {
        // A type with no case below gives null. A null playerImpl throws NullPointerException from
        // the switch.
        EvoPlayer player = null;
        switch(playerImpl) {
            case WEBRTC_PLAYER:
                // Only the WebRTC player receives the config. It may be null when the
                // three-argument overload is used.
                player = createWebRtcPlayerImpl(appContext, eventManager, config);
                break;
            case ANDROID_MEDIA_PLAYER:
                // This player takes neither the context nor the config.
                player = createAndroidMediaPlayerImpl(eventManager);
                break;
            default:
                break;
        }
        return player;
    }

    private EvoPlayer createAndroidMediaPlayerImpl(EventManager eventManager) {
        return new AndroidMediaPlayerImpl(eventManager);
    }

    private EvoPlayer createWebRtcPlayerImpl(Context appContext, EventManager eventManager, EvoPlayerConfig config) {
        // The WEBRTC_PLAYER type maps to InternalPlayer.
        return new InternalPlayer(appContext, eventManager, config);
    }

}
