/*
 * Wraps an outbound byte transport and hands inbound command text to a single listener on the
 * Android main thread. A send goes through only when a transport interface has been set and
 * setState(true) has been called; otherwise the data is logged and dropped. Incoming bytes or
 * strings are parsed into CommandObject instances. Both received commands and connection-state
 * changes are posted to the main-looper Handler, so listener callbacks run later on that thread
 * rather than inline in the caller.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CommandChannel {

    private static String TAG = "CommandChannel";

    private boolean active;
    private CommandChannelListener listener = null;
    private CommandChannelInterface commandChannelInterface = null;
    Handler handler;

    /**
     * The Handler is bound to the main looper, so every posted listener callback runs on the UI
     * thread whichever thread calls setState or notifyReceived.
     */
    CommandChannel(CommandChannelInterface commandChannelInterface) {
        active = false;
        handler = new Handler(Looper.getMainLooper());
        this.commandChannelInterface = commandChannelInterface;
    }

    CommandChannel() {
        this(null);
    }

    void setCommandChannelInterface(CommandChannelInterface commandChannelInterface) {
        this.commandChannelInterface = commandChannelInterface;
    }

    void setState(final boolean active) {
        this.active = active;
        // Copying the listener into a final local fixes which listener gets this event, even if
        // setCommandChannelListener replaces it before the Runnable runs.
        final CommandChannelListener listener = this.listener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCommandChannelConnectionEvent(active);
                }
            });
        }
    }

    public boolean isActive() {
        return active;
    }

    public void send(byte[] data) {

        // A channel built with the no-argument constructor drops every send until both
        // setCommandChannelInterface and setState(true) have been called.
        if (commandChannelInterface == null || !this.active) {
            Log.e(TAG, "Unable to send data. Either interface is not set or channel is not active");
            return;
        }

        commandChannelInterface.send(data);
    }

    public void send(String command) {
        // String.getBytes encodes with the platform default charset.
        send(command.getBytes());
    }

    public void send(CommandObject command) {
        // serialize returns an empty string when JSON building fails, so in that case an empty
        // byte array is passed on.
        send(command.serialize().getBytes());
    }

    public void setCommandChannelListener(CommandChannelListener listener) {
        this.listener = listener;
    }

    void notifyReceived(byte[] data) {
        final CommandChannelListener listener = this.listener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The bytes are decoded with the default charset and parsed as JSON; malformed
                    // text still produces a CommandObject, whose command is an empty string.
                    listener.onCommandChannelDataReceived(new CommandObject(new String(data)));
                }
            });
        }
    }

    void notifyReceived(String data) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCommandChannelDataReceived(new CommandObject(data));
                }
            });
        }
    }

    /**
     * Transport that actually carries outgoing bytes; it comes from the constructor or from
     * setCommandChannelInterface.
     */
    interface CommandChannelInterface {
        void send(byte[] data);
    }

}
