/*
 * Feeds a custom length-prefixed packet stream into ExoPlayer as an Extractor and also acts as its
 * own SeekMap, which is never seekable. ExoPlayer calls sniff to check the leading bytes with
 * EvoMediaPacket.Parser.isValid, init to pass in the output, then read repeatedly; each read takes
 * one 8-byte header plus its payload and hands the whole packet to processPacket. A CONFIG packet
 * creates the H.264 video track from SPS/PPS and the AAC audio track from the audio config, and
 * media tracks exist only after one arrives. Each DATA packet becomes one sample on its track,
 * stamped with its PTS, and CUSTOM_VIDEO re-declares the video size. Unknown types, an
 * out-of-range length or END_OF_STREAM end the input.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.util.Log;
import android.util.Pair;

import com.obvoria.evostreammediaplayer.Utils.DebugUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class EvoMediaExtractor implements Extractor, SeekMap {

    private static String TAG = "EvoMediaExtractor";
    /**
     * Upper limit on a payload's length, 8 MiB; larger or negative lengths end extraction instead
     * of being allocated.
     */
    private final int BUFFER_SIZE = 8 * 1024 * 1024;

    private final int READ_STATE_HEADER = 0;
    private final int READ_STATE_PAYLOAD = 1;

    private ExtractorOutput extractorOutput = null;

    /**
     * Track ids passed to extractorOutput.track; the distinct values keep video and audio as
     * separate tracks.
     */
    private final int VIDEO_TAG = 0;
    private final int AUDIO_TAG = 1;

    /**
     * PTS of the most recent DATA packet, passed to sampleMetadata as the sample time in
     * microseconds and also returned by getPosition.
     */
    private long pts = C.TIME_UNSET;
    private TrackOutput videoTrack = null;
    private TrackOutput audioTrack = null;

    /**
     * Pixel aspect ratio from the last parsed SPS; a CUSTOM_VIDEO packet reuses it, and it stays
     * -1 until a CONFIG packet with SPS arrives.
     */
    private float aspactRatio = -1.0f;
    private boolean started = false;
    private boolean hasFirstAudioPacket = false;

    private EvoMediaExtractor() {

    }

    /**
     * Generate the factory to return an evoMediaExtractor instance
     *
     * @return the factory to create an evoMediaExtractor
     */
    static ExtractorsFactory getFactory() {
        // The constructor is private, so this factory is the only way ExoPlayer obtains an
        // instance; each createExtractors call builds a fresh one.
        return new ExtractorsFactory() {
            @Override
            public Extractor[] createExtractors() {
                return new Extractor[] {
                    new EvoMediaExtractor()
                };
            }
        };
    }

    @Override
    public boolean sniff(ExtractorInput extractorInput) throws IOException, InterruptedException {
        // With unknown input length, only as many bytes as the header marker are peeked; with a
        // known length the whole input is peeked, so a 1000-byte input is peeked in full.
        byte[] buffer = new byte[extractorInput.getLength() == C.LENGTH_UNSET ? EvoMediaPacket.FIELD_HEADER_MARKER.length : (int)extractorInput.getLength()];
        extractorInput.peekFully(buffer, 0, buffer.length);
        return EvoMediaPacket.Parser.isValid(buffer);
    }

    @Override
    public void init(ExtractorOutput extractorOutput) {
        this.extractorOutput = extractorOutput;
    }

    @Override
    public int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException, InterruptedException {

        // Packet header is 8 bytes
        byte[] buffer = new byte[8];
        // readFully waits until all 8 header bytes have been read; the Parser then reads the
        // payload length out of them.
        extractorInput.readFully(buffer, 0, buffer.length);
        int payloadLength = EvoMediaPacket.Parser.getPayloadLength(buffer);
        // A negative or oversized length is treated as end of input, so corrupt framing stops
        // playback instead of triggering a huge allocation.
        if (payloadLength < 0 || payloadLength > BUFFER_SIZE) {
            Log.e(TAG, "read: Invalid payload length " + payloadLength);
            return RESULT_END_OF_INPUT;
        }

        byte[] payloadBuffer = new byte[payloadLength];
        extractorInput.readFully(payloadBuffer, 0, payloadBuffer.length);

        // Header and payload are rejoined because the Parser methods expect the complete packet,
        // header included.
        byte[] fullPacket = new byte[buffer.length + payloadBuffer.length];
        System.arraycopy(buffer, 0, fullPacket, 0, buffer.length);
        System.arraycopy(payloadBuffer, 0, fullPacket, buffer.length, payloadBuffer.length);

        // A false result from processPacket becomes RESULT_END_OF_INPUT, which stops ExoPlayer
        // from calling read again.
        if (! processPacket(fullPacket)) {
            return RESULT_END_OF_INPUT;
        } else {
            return RESULT_CONTINUE;
        }

    }

    @Override
    public void seek(long l, long l1) {

    }

    @Override
    public void release() {

    }

    private boolean processPacket(byte[] packet) {

        EvoMediaPacket.PacketType packetType = EvoMediaPacket.Parser.getType(packet);

        switch (packetType) {
            case DATA:
                EvoMediaPacket.DataPacket data = EvoMediaPacket.Parser.parseRawData(packet);
                pts = data.getPTS();
                byte[] payload = data.getPayload();

                String message = "type=" + (data.getMediaType() == EvoMediaPacket.MediaType.VIDEO ? "video" : "audio");
                message += " payloadLength=" + data.getPayload().length;
                message += " timestamp=" + data.getPTS();

                switch (data.getMediaType()) {
                    case AUDIO:
                        // One DATA packet becomes exactly one sample; every audio sample carries
                        // the key-frame flag.
                        audioTrack.sampleData(new ParsableByteArray(payload, payload.length), payload.length);
                        // Offset 0 means the sample ends at the last byte just written by
                        // sampleData, and the null argument means no encryption data.
                        audioTrack.sampleMetadata(pts, C.BUFFER_FLAG_KEY_FRAME, payload.length, 0, null);

                        if (! hasFirstAudioPacket) {
                            hasFirstAudioPacket = true;
                        }
                        break;
                    case VIDEO:

                        boolean isKeyframe = false;
                        // Scans every NAL start code in the payload, and any IDR unit makes the
                        // whole sample a key frame; for a payload beginning 00 00 01 65,
                        // findNalUnit returns 0 and the type is 0x65 & 0x1F = 5.
                        int nalUnitLength = 1;
                        int bytesWritten = 0;

                        while (bytesWritten < payload.length - nalUnitLength) {
                            int offset = NalUnitUtil.findNalUnit(payload, bytesWritten, payload.length - nalUnitLength, null);
                            // findNalUnit returns the search limit when no further start code
                            // exists, which ends the scan.
                            if (offset >= payload.length - nalUnitLength) {
                                break;
                            }
                            int type =  NalUnitUtil.getNalUnitType(payload, offset);
                            // NAL unit type 5 is an IDR slice
                            if (type == 5) {
                                isKeyframe = true;
                            }
                            // Resuming one byte past the found start code lets the next search
                            // find the following unit instead of the same one.
                            bytesWritten = offset + nalUnitLength;
                        }

                        if (!started && isKeyframe) {
                            started = true;
                        }

                        DebugUtils.logNewFrame(pts);

                        videoTrack.sampleData(new ParsableByteArray(payload, payload.length), payload.length);
                        // Video samples are flagged as key frames only when an IDR unit was found,
                        // so the other frames depend on earlier ones.
                        videoTrack.sampleMetadata(pts, isKeyframe ? C.BUFFER_FLAG_KEY_FRAME : 0, payload.length, 0, null);
                        break;
                    case UNKNOWN:
                        Log.e(TAG, "processPacket: Unknown media type");
                        return false;
                }

                break;
            case CONFIG:

                EvoMediaPacket.ConfigPacket config = EvoMediaPacket.Parser.parseRawConfig(packet);

                byte[] sps = config.getSPS();
                byte[] pps = config.getPPS();

                // The video track is created only when both SPS and PPS are present; a CONFIG
                // packet with audio only still registers the audio track.
                if (sps != null && pps != null) {
                    NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(sps, 0, sps.length);
                    NalUnitUtil.parsePpsNalUnit(pps, 0, pps.length);

                    aspactRatio = spsData.pixelWidthAspectRatio;

                    // Create a media format from the sps/pps data
                    Format sampleFormat = Format.createVideoSampleFormat(
                            null, // ID string
                            MimeTypes.VIDEO_H264, // MimeType
                            null, // codecs
                            Format.NO_VALUE, // bitrate
                            Format.NO_VALUE, // maxInputSize
                            spsData.width, // width
                            spsData.height, // height
                            Format.NO_VALUE, // framerate
                            null, // initializationData
                            Format.NO_VALUE,  // rotation degrees
                            spsData.pixelWidthAspectRatio, // pixel aspect ratio
                            null
                    );

                    // Width, height and pixel aspect ratio in the format all come from the parsed
                    // SPS.
                    videoTrack = extractorOutput.track(VIDEO_TAG, C.TRACK_TYPE_VIDEO);
                    videoTrack.format(sampleFormat);
                } else {
                    Log.d(TAG, "processPacket: No SPS found");
                }

                byte[] audioConfig = config.getAudioConfig();
                if (audioConfig != null) {
                    // The parser returns sample rate first and channel count second, which is why
                    // the pair is used in reverse order in createAudioSampleFormat below.
                    final Pair<Integer, Integer> configPair = CodecSpecificDataUtil.parseAacAudioSpecificConfig(audioConfig);
                    // The raw AAC config is passed to the decoder as its initialization data.
                    List<byte[]> audioConfigs = Collections.singletonList(audioConfig);
                    final Format format = Format.createAudioSampleFormat(null, MimeTypes.AUDIO_AAC, null, Format.NO_VALUE,
                            Format.NO_VALUE, configPair.second, configPair.first,
                            audioConfigs, null, 0, null);

                    audioTrack = extractorOutput.track(AUDIO_TAG, C.TRACK_TYPE_AUDIO);
                    audioTrack.format(format);
                }

                // endTracks is called even when neither track was created, and seekMap registers
                // this non-seekable map with ExoPlayer.
                extractorOutput.endTracks();
                extractorOutput.seekMap(this);

                break;
            case UNKNOWN:
                Log.e(TAG, "processPacket: Unknown packet type");
                return false;
            case CUSTOM_VIDEO:
                Log.d(TAG, "processPacket: Reconfiguring video track");
                EvoMediaPacket.CustomVideoConfigPacket custom = EvoMediaPacket.Parser.parseRawCustomVideoConfig(packet);

                // Rebuilds the video format using the new width and height and the aspect ratio
                // kept from the last SPS, with no initialization data.
                Format sampleFormat = Format.createVideoSampleFormat(
                        null, // ID string
                        MimeTypes.VIDEO_H264, // MimeType
                        null, // codecs
                        Format.NO_VALUE, // bitrate
                        Format.NO_VALUE, // maxInputSize
                        custom.getWidth(), // width
                        custom.getHeight(), // height
                        Format.NO_VALUE, // framerate
                        null, // initializationData
                        Format.NO_VALUE,  // rotation degrees
                        aspactRatio, // pixel aspect ratio
                        null
                );

                // This relies on a previous CONFIG packet having created videoTrack.
                videoTrack.format(sampleFormat);
                break;
            case END_OF_STREAM:
                Log.d(TAG, "processPacket: end of stream detected");
                return false;
            // Any other packet type is ignored and reading carries on.
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return 0;
    }

    @Override
    public long getPosition(long i) {
        // Ignores the requested time and returns the PTS of the last DATA packet.
        return pts;
    }
}
