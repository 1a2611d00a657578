package com.obvoria.evostreammediaplayer.Events.Observers;

/**
 * Lets a byte stream producer throttle traffic: pause when empty, resume when data arrives.
 */
public interface StreamTrafficObserver {
    /**
     * Called when buffer is empty and traffic should be paused
     */
    void onStreamEmpty();

    /**
     * Called when more data has been added to stream, and traffic should resume
     */
    void onStreamResume();

    /**
     * Indicate that bytes have been read
     * @param numBytes number of bytes read
     */
    void onStreamRead(long numBytes);
}
