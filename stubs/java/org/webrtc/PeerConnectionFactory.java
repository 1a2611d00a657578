// Stand-in for the native WebRTC stack (org.webrtc), which is not served: see PeerConnection.
package org.webrtc;

import android.content.Context;

import java.util.List;

public class PeerConnectionFactory {
    public static class Options {
    }

    private MediaCodecVideoDecoder.VideoDecoderBypassInterface decoderBypass = null;

    public PeerConnectionFactory(Options options) {
    }

    public static boolean initializeAndroidGlobals(Context context, boolean initializeAudio,
                                                   boolean initializeVideo, boolean videoHwAcceleration) {
        return true;
    }

    /**
     * Peer connections made after this hand their encoded video to the bypass instead of a decoder.
     */
    public void setDecoderBypass(MediaCodecVideoDecoder.VideoDecoderBypassInterface bypass) {
        decoderBypass = bypass;
    }

    /**
     * iceServers are ignored here; WebRTC takes STUN and TURN servers from them.
     */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
                                               MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(decoderBypass, constraints, observer);
    }

    public void dispose() {
    }
}
