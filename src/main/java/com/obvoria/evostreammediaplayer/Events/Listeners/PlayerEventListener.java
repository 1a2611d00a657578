package com.obvoria.evostreammediaplayer.Events.Listeners;

/**
 * Interface for listening to player related events
 */
public interface PlayerEventListener {
    /**
     * Called when stream has successfully loaded player
     * @param url player is streaming from
     */
    void onPlayerStarted(String url);

    /**
     * Called when player size has changed
     * @param width in pixels
     * @param height in pixels
     */
    void onPlayerVideoSizeUpdated(int width,int height);

    /**
     * Called if player has finished streaming and will eventually close
     * @param url that player had been streaming from
     */
    void onPlayerStopped(String url);

    /**
     * Called when player recovers frozen stream
     * @param url that player is streaming from
     */
    void onPlayerResume(String url);

    /**
     * Called if player has paused
     * @param url that player is streaming from
     */
    void onPlayerPause(String url);

    /**
     * Called when player freezes
     * @param url that player is streaming from
     */
    void onPlayerFroze(String url);

    /**
     * Called when player has failed to load stream
     * @param url that player should stream from
     */
    void onPlayerNoData(String url);

    /**
     * Called when resource requested via url is unavailable
     * @param url resource is sought from
     */
    void onRequestedStreamNotAvail(String url);
}
