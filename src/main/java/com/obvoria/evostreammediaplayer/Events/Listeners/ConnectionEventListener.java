package com.obvoria.evostreammediaplayer.Events.Listeners;

/**
 * Listener for stream connection events
 */
public interface ConnectionEventListener {
    /**
     * Called when stream connection has been established
     */
    void onTransportEstablished();

    /**
     * Called when a connection error occurs
     * @param description error description
     */
    void onTransportError(String description);

    /**
     * Called when a connection has been closed
     */
    void onTransportClosed();
}
