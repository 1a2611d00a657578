/*
 * Turns encoded media from WebRTC's decoder bypass hooks into packets written to a ByteStream. The
 * video decoder side gets five direct buffers from getInputBuffers, takes slot indices from
 * onDequeueInputBuffer in rotation, and hands each filled slot back through onQueueOutputBuffer.
 * There the bytes are copied out and the stream's clock ticks become microseconds, with large gaps
 * folded out. Audio payloads arrive through onNewAudioPayload and are timed the same way.
 * setStreamConfig queues the SPS/PPS config and records the frame size, so a later onInit with
 * another size queues a reconfiguration packet. Every packet goes through queueData, which drops
 * all output once markEndOfStream has run.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.os.SystemClock;
import android.util.Log;

import com.obvoria.evostreammediaplayer.Utils.DebugUtils;
import com.google.android.exoplayer2.util.NalUnitUtil;

import java.nio.ByteBuffer;
import java.util.LinkedList;

import org.webrtc.AudioDecoderBypass;
import org.webrtc.MediaCodecVideoDecoder;

class MediaRelay implements MediaCodecVideoDecoder.VideoDecoderBypassInterface,
                            AudioDecoderBypass.AudioBypassSinkInterface
{
    private static final String TAG = "MediaRelay";

    private final int BUFFER_COUNT = 5;
    private final int BUFFER_CAPACITY = 256 * 1024;
    private final long UNINITIALIZED = -1;
    private final int H264_TIMESCALE = 90000;
    private final int AAC_SAMPLE_RATE = 48000;

    private long ptsUs[] = new long[BUFFER_COUNT];

    private int nextReadIndex = -1;
    private int nextWriteIndex = 0;

    private LinkedList<byte[]> assembledData = new LinkedList<>();

    private ByteBuffer currentBuffer = null;

    private ByteStream byteStream = null;

    private StreamPropertyProvider streamPropertyProvider = null;

    private int width = 0;
    private int height = 0;

    // videoTS is aligned to 0, baseVideoTS is used for difference
    private long baseVideoTS = 0;
    /**
     * -1 means no video frame has been relayed yet. lastVideoTSDelta stays -1 until the second
     * frame, which keeps the gap check below off for the first two frames.
     */
    private long lastVideoTS = -1;
    private long lastVideoTSDelta = -1;
    private long lastVideoRealtime = -1;

    private AudioDecoderBypass audioDecoderBypass = null;

    private boolean enabled = false;

    /**
     * Set once by markEndOfStream; after that queueData discards every packet, including late
     * audio.
     */
    private boolean streamEnded = false;

    private ByteBuffer[] byteBuffers = new ByteBuffer[BUFFER_COUNT];



    /**
     * Direct buffers are allocated up front and handed to the decoder side by getInputBuffers; the
     * ByteStream receives every packet this relay queues.
     */
    public MediaRelay(ByteStream stream) {
        for (int i = 0; i < BUFFER_COUNT; i++) {
            byteBuffers[i] = ByteBuffer.allocateDirect(BUFFER_CAPACITY);
        }
        byteStream = stream;
    }

    public void setStreamPropertyProvider(StreamPropertyProvider provider) {
        streamPropertyProvider = provider;
    }

    /**
     * Falls back to the 90000-tick clock when no provider is set; this value divides raw video
     * timestamps in onQueueOutputBuffer.
     */
    private int getVideoSampleRate() {
        if (streamPropertyProvider == null) { return H264_TIMESCALE; }

        return streamPropertyProvider.getVideoSampleRate();
    }

    private int getAudioSampleRate() {
        if (streamPropertyProvider == null) { return AAC_SAMPLE_RATE; }

        return streamPropertyProvider.getAudioSampleRate();
    }

    void markEndOfStream() {
        if (!streamEnded) {
            // The end packet is queued before streamEnded is set, because queueData would drop it
            // afterwards; repeat calls do nothing.
            queueData(EvoMediaPacket.Builder.createEndOfStreamPacket());
            streamEnded = true;
        }
    }

    @Override
    public boolean onInit(int w, int h) {
        // Do not care about w & h, but still logging
        Log.d(TAG, "onInit: " + w + "x" + h);

        // width and height stay 0 until setStreamConfig parses an SPS, so no reconfiguration is
        // queued before then. They are not updated here, so with an SPS of 1280x720, each onInit
        // reporting 1920x1080 queues another custom config packet.
        if (width != 0 && height != 0
        && (width != w || height != h)) {
            Log.d(TAG, "onInit: Triggering reconfiguration");
            queueData(EvoMediaPacket.Builder.assembleCustomVideoConfig(w, h));
        }
        return true;
    }

    @Override
    public int onDequeueInputBuffer() {
        // Hands out slots 0 to 4 in turn without checking whether a slot's earlier frame has been
        // copied out yet.
        return getNextAvailableBufferIndex();
    }

    @Override
    public boolean onQueueOutputBuffer(int index, int size, long presentationTimeUs, long videoPTS, long flags) {
        // Position and limit frame exactly the size bytes the decoder wrote, so get copies only
        // this frame.
        byteBuffers[index].position(0);
        byteBuffers[index].limit(size);

        // TODO: Find out why this can happen
        if (size == BUFFER_CAPACITY) {
            Log.w(TAG, "onQueueOutputBuffer: possible packet loss");
            // Continue as usual
        }

        // The bytes are copied out because the same direct buffer is handed out again five
        // dequeues later.
        byte[] data = new byte[size];
        byteBuffers[index].get(data);

        // Converts clock ticks to microseconds, then subtracts the accumulated gap total. At 90000
        // ticks per second, videoPTS 180000 with baseVideoTS 0 gives 2,000,000 µs.
        long videoTS = videoPTS * 1000000 / getVideoSampleRate() - baseVideoTS;

        // TODO: Reexamine the correct criteria for determining the discontinuity
        // What is the difference between video and audio?
        if (lastVideoTSDelta > 0 && videoTS - (lastVideoTSDelta + lastVideoTS) > 2000000) {
            // When a frame lands more than 2 s after the expected time (last timestamp plus last
            // delta), the excess is added to baseVideoTS and the frame is placed at the expected
            // time. Example: last 1,000,000, delta 33,333, new 5,000,000 gives expected 1,033,333
            // and an excess of 3,966,667, which goes into the base, so later frames shift back by
            // it too.
            baseVideoTS += videoTS - (lastVideoTSDelta + lastVideoTS);
            videoTS = lastVideoTSDelta + lastVideoTS;
        }

        if (lastVideoTS > -1) {
            // Computed after any gap correction, so in that example the delta stays 33,333 rather
            // than jumping to the size of the gap.
            lastVideoTSDelta = videoTS - lastVideoTS;
        }

        // TODO: Check if this is correct
        long realtimeUs = SystemClock.elapsedRealtimeNanos() / 1000;

        queueData(EvoMediaPacket.Builder.assembleData(EvoMediaPacket.MediaType.VIDEO, videoTS, data));

        if (nextReadIndex == -1) {
            nextReadIndex = 0;
        }

        // The first frame prints a column header; later frames log wall-clock spacing, timestamp
        // spacing and byte count, tab-separated.
        if (lastVideoTS == -1) {
            DebugUtils.log("[DEBUG]", "FrameDelta\tTSDelta\tBufferSize");
        } else {
            DebugUtils.log("[DEBUG]", (realtimeUs - lastVideoRealtime) + "\t" + (videoTS - lastVideoTS) + "\t" + size);
        }

        // Updated only after queueing and logging, since both use the previous frame's values.
        lastVideoRealtime = realtimeUs;
        lastVideoTS = videoTS;

        return true;
    }

    @Override
    public void onReset(int w, int h) {
        // Do not care about width and height, still logging
        Log.d(TAG, "onReset: " + w + "x" + h);
    }

    @Override
    public void onRelease() {
        Log.d(TAG, "onRelease: ");
    }

    @Override
    public ByteBuffer[] getInputBuffers() {
        return byteBuffers;
    }

    /**
     * Rotates through 0..BUFFER_COUNT-1: after 4 is returned, the next index wraps to 0.
     */
    private int getNextAvailableBufferIndex() {
        int index = nextWriteIndex++;
        nextWriteIndex %= BUFFER_COUNT;
        return index;
    }

    /**
     * The config packet is queued before the SPS is parsed for the width and height that onInit
     * later compares against.
     */
    void setStreamConfig(byte[] sps, byte [] pps, byte[] codecSpecificData) {
        queueData(EvoMediaPacket.Builder.assembleStreamConfig(sps, pps, codecSpecificData));

        NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(sps, 0, sps.length);
        width = spsData.width;
        height = spsData.height;
    }

    /**
     * Runs under this object's lock, so packets from the video and audio callbacks are put one at
     * a time.
     */
    private synchronized void queueData(byte[] data) {
        // It seems AudioBypass may still be working when normal DataChannel is
        // already closed. This conditions prevent bypass to be terminated early.
        if (!streamEnded) {
            byteStream.put(data);
        }
    }

    @Override
    public void onNewAudioPayload(byte[] payload, int size, int timestamp) {
        byte[] data = new byte[size];

        // The 1000000L literal makes the product a long, so a large int timestamp cannot overflow;
        // 48000 ticks at 48000 Hz gives 1,000,000 µs.
        long audioTS = timestamp * 1000000L / getAudioSampleRate();

        // Only the first size bytes of payload are copied into the packet.
        System.arraycopy(payload, 0, data, 0, size);

        queueData(EvoMediaPacket.Builder.assembleData(EvoMediaPacket.MediaType.AUDIO, audioTS, data));
    }

    @Override
    public void onLinkAudioDecoder(AudioDecoderBypass decoder) {
        audioDecoderBypass = decoder;
    }

    @Override
    public void onAudioDecoderReset() {

    }

    @Override
    public void onUnlinkAudioDecoder(AudioDecoderBypass decoder) {
        // The passed decoder is released only while one is linked; the stored reference is cleared
        // first.
        if (audioDecoderBypass != null) {
            audioDecoderBypass = null;
            decoder.release();
        }
    }

    private void logInboundPacket(EvoMediaPacket.MediaType type, int size, long ts) {
        Log.d(TAG, "InboundPacket: " + type.toString() + "\t" + size + "\t" + ts);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Always enables the relay. Only the audio flag is acted on here: it registers this relay as
     * the static audio bypass sink.
     */
    public void setBypass(boolean video, boolean audio) {
        enable();
        if (audio) {
            AudioDecoderBypass.setAudioBypassSink(this);
        }
    }

    /**
     * Unregisters the audio sink before the relay is disabled.
     */
    public void unsetBypass() {
        AudioDecoderBypass.unsetAudioBypassSink(this);

        disable();
    }

    public int getBufferCapacity() {
        return BUFFER_CAPACITY;
    }
}
