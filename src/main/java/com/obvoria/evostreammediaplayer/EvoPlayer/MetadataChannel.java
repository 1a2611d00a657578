/*
 * Receives metadata bytes and delivers them to a listener on Android's main thread; send does
 * nothing.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class MetadataChannel implements Channel {

    private Handler handler = new Handler(Looper.getMainLooper());

    private Channel.ChannelListener listener = null;

    public MetadataChannel() {}

    @Override
    public void notifyReceived(final byte[] data) {
        // Posting to the main looper makes the listener run there. The listener is read when the
        // runnable runs, so data that arrives while none is set is logged and dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("MetadataChannel", "run: " + new String(data));
                if (listener != null) {
                    listener.onDataReceived(data); }
            }
        });
    }

    @Override
    public void send(byte[] data) { }

    @Override
    public void setChannelListener(Channel.ChannelListener listener) {
        this.listener = listener;
    }
}
