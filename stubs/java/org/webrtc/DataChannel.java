// Stand-in for the native WebRTC stack (org.webrtc), which is not served: see PeerConnection.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public boolean negotiated = false;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private final String label;
    private final PeerConnection peerConnection;
    private Observer observer = null;
    private State state = State.CONNECTING;

    DataChannel(String label, PeerConnection peerConnection) {
        this.label = label;
        this.peerConnection = peerConnection;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    /**
     * Carries the bytes to the far end over the peer connection's transport while the channel is open.
     */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.get(bytes);
        return peerConnection.sendData(bytes, buffer.binary);
    }

    /**
     * Unlike the native dispose, which only releases the channel, this one also drops it from the
     * peer connection and reports CLOSED to a still registered observer.
     */
    public void dispose() {
        peerConnection.removeDataChannel(this);
        setState(State.CLOSED);
    }

    void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        Observer current = observer;
        if (current != null) {
            current.onStateChange();
        }
    }

    void receive(byte[] bytes, boolean binary) {
        Observer current = observer;
        if (current != null && state == State.OPEN) {
            current.onMessage(new Buffer(ByteBuffer.wrap(bytes), binary));
        }
    }
}
