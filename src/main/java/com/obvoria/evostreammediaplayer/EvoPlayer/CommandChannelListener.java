/*
 * Receives parsed commands and changes in the channel's active state; CommandChannel posts both
 * callbacks on the main looper.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

public interface CommandChannelListener {
    void onCommandChannelDataReceived(CommandObject data);
    void onCommandChannelConnectionEvent(boolean active);
}
