/*
 * Hands decoded-audio payloads and decoder lifecycle events to an externally registered sink.
 * setAudioBypassSink parks a sink in a static slot, and the next decoder to run initDecode claims
 * it and empties the slot, so each parked sink links to one decoder. release unlinks it.
 */
package org.webrtc;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioDecoderBypass {
    /**
     * Holds one pending sink until a decoder claims it; each set call replaces it.
     */
    private static AudioDecoderBypass.AudioBypassSinkInterface waitingBypass;

    private final int BUFFER_CAPACITY = 500;
    private AudioDecoderBypass.AudioBypassSinkInterface bypassSinkInterface = null;
    private ByteBuffer byteBuffer = ByteBuffer.allocateDirect(500);
    public static void setAudioBypassSink(AudioBypassSinkInterface bypass) {
        waitingBypass = bypass;
    }

    public static void unsetAudioBypassSink(AudioBypassSinkInterface bypass) {
        // Clears only if this same sink is still waiting, so a newer registration survives.
        if (waitingBypass != null && waitingBypass == bypass) {
            waitingBypass = null;
        }
    }
    private void passAudioPayload(int payloadType, int timeStamp) {
        if (bypassSinkInterface != null) {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(payloadType);
            // Copies the first payloadType bytes from position 0; a value above the 500-byte
            // capacity makes limit throw.
            byte[] bytes = new byte[payloadType];
            byteBuffer.get(bytes);
            bypassSinkInterface.onNewAudioPayload(bytes, payloadType, timeStamp);
        }
    }

    private void reset() {
        if (bypassSinkInterface != null) {
            bypassSinkInterface.onAudioDecoderReset();
        }
    }

    private void initDecode() {
        if (this.bypassSinkInterface == null && waitingBypass != null) {
            this.bypassSinkInterface = waitingBypass;
            // Emptying the slot stops a second decoder from claiming the same sink.
            waitingBypass = null;
            this.bypassSinkInterface.onLinkAudioDecoder(this);
        }
    }

    public void release() {
        if (bypassSinkInterface != null) {
            bypassSinkInterface.onUnlinkAudioDecoder(this);
            bypassSinkInterface = null;
        }
    }

    public interface AudioBypassSinkInterface {
        void onNewAudioPayload(byte[] bytes, int size, int ts);
        void onAudioDecoderReset();
        void onLinkAudioDecoder(AudioDecoderBypass decoder);
        void onUnlinkAudioDecoder(AudioDecoderBypass decoder);
    }
}
