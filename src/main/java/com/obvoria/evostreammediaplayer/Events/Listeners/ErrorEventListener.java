package com.obvoria.evostreammediaplayer.Events.Listeners;

/**
 * Listener for player error and alert events
 */
public interface ErrorEventListener {
    /**
     * Called on player error, either player froze or failed to load stream
     * @param url that caused error
     */
    void onPlayerError(String url);

    /**
     * Called if player has stopped receiving data
     * @param url player is streaming from
     */
    void onPlayerAlert(String url);
}
