// Stand-in for the native WebRTC stack (org.webrtc), which is not served: see PeerConnection.
// Only the decoder bypass is stood in for: encoded frames are handed to the bypass instead of a codec.
package org.webrtc;

import java.nio.ByteBuffer;

public class MediaCodecVideoDecoder {
    /**
     * Frames the native decoder may hold; kept for the stand-in, which holds none.
     */
    private static int maxFrameBufferCount = 0;

    public static void setMaxFrameBufferCount(int count) {
        maxFrameBufferCount = count;
    }

    public interface VideoDecoderBypassInterface {
        boolean onInit(int width, int height);

        int onDequeueInputBuffer();

        boolean onQueueOutputBuffer(int index, int size, long presentationTimeUs, long videoPTS, long flags);

        void onReset(int width, int height);

        void onRelease();

        ByteBuffer[] getInputBuffers();
    }
}
