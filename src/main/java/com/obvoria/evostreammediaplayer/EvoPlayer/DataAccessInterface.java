/*
 * Requests data for a command string, with an Integer result delivered through the supplied
 * callback.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

public interface DataAccessInterface {
    void getData(String command, AccessorCallback<Integer> callback);
}
