/*
 * Declares a byte-array channel: outgoing data through send, incoming data through notifyReceived,
 * and one listener that receives the delivered bytes.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

interface Channel {

    interface ChannelListener {
        void onDataReceived(byte[] data);
    }

    void send(byte[] data);
    void notifyReceived(byte[] data);
    void setChannelListener(ChannelListener listener);

}
