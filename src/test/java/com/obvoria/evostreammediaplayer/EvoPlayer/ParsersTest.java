/*
 * Unit tests for the player's parsing helpers. SDP must read track parameters from an offer and
 * drop tracks it cannot play, EvoMediaPacket's Builder and Parser must round-trip config, data,
 * custom-video and end-of-stream packets and reject corrupt headers, ByteStream must buffer bytes
 * in order while growing, and CommandObject must serialize and parse back. Every test builds its
 * input in code and checks the parsed fields.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private static final byte[] SPS = {0x67, 0x42, (byte) 0xc0, 0x1e, (byte) 0xda, 0x05, 0x07, (byte) 0xe4};
    private static final byte[] PPS = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};

    /**
     * Joins lines with CRLF and ends with one more CRLF, so a parsed offer's toString can be
     * compared to the input as a string.
     */
    private static String sdp(String... lines) {
        return String.join("\r\n", lines) + "\r\n";
    }

    @Test
    public void sdpReadsTracksAndKeepsAPlayableOfferAsIs() {
        String offer = sdp("v=0", "o=- 1 2 IN IP4 0.0.0.0", "s=-", "t=0 0",
                "a=group:BUNDLE audio video data",
                "m=audio 9 UDP/TLS/RTP/SAVPF 97", "a=mid:audio",
                "a=ext-rtpmap:97 mpeg4-generic/48000/2", "a=ext-fmtp:97 AAC; config=1190; SizeLength=13",
                "m=video 9 UDP/TLS/RTP/SAVPF 96", "a=mid:video", "a=rtpmap:96 H264/90000",
                "a=fmtp:96 packetization-mode=1;profile-level-id=42c01e;sprop-parameter-sets=Z0LAHtoFB+Q=,aM48gA==;",
                "a=ssrc:22 cname:camera",
                "m=application 9 DTLS/SCTP 5000", "a=mid:data");

        // The offer carries audio config, video parameter sets and an ssrc line; SPS, PPS, size
        // and profile are read from the video fmtp line.
        SDP sdp = SDP.parseFrom(offer);

        assertTrue(sdp.hasVideoTrack() && sdp.hasAudioTrack() && sdp.hasDataTrack());
        assertArrayEquals(SPS, sdp.videoTrack().getSps());
        assertArrayEquals(PPS, sdp.videoTrack().getPps());
        assertEquals(320, sdp.videoTrack().getWidth());
        assertEquals(240, sdp.videoTrack().getHeight());
        assertArrayEquals(new int[]{0x42, 0xc0, 0x1e}, sdp.videoTrack().getProfileLevelIdc());
        assertEquals(22, sdp.videoTrack().ssrc());
        assertArrayEquals(new byte[]{0x11, (byte) 0x90}, sdp.audioTrack().getAudioSpecificConfig());
        assertEquals(48000, sdp.audioTrack().getSampleRate());
        assertEquals(2, sdp.audioTrack().getChannelCount());
        // A playable offer must come back exactly as it was given.
        assertEquals(offer, sdp.toString());
    }

    @Test
    public void sdpDropsTracksItCannotPlayAndRewritesTheBundle() {
        // The audio fmtp line has no config and the video fmtp line has no sprop-parameter-sets,
        // which is what sets this offer apart from the playable one.
        SDP sdp = SDP.parseFrom(sdp("v=0", "a=group:BUNDLE audio video data",
                "m=audio 9 RTP/SAVPF 97", "a=ext-rtpmap:97 mpeg4-generic/48000/2", "a=ext-fmtp:97 SizeLength=13",
                "m=video 9 RTP/SAVPF 96", "a=rtpmap:96 H264/90000", "a=fmtp:96 packetization-mode=1",
                "m=application 9 DTLS/SCTP 5000", "a=mid:data"));

        assertFalse(sdp.hasAudioTrack());
        assertFalse(sdp.hasVideoTrack());
        // Both unplayable media sections are expected to be removed and the BUNDLE group to keep
        // only the data section.
        assertEquals(sdp("v=0", "a=group:BUNDLE data", "m=application 9 DTLS/SCTP 5000", "a=mid:data"), sdp.toString());
    }

    @Test
    public void mediaPacketsRoundTrip() {
        byte[] config = EvoMediaPacket.Builder.assembleStreamConfig(SPS, PPS, new byte[]{0x11, (byte) 0x90});
        assertEquals(EvoMediaPacket.PacketType.CONFIG, EvoMediaPacket.Parser.getType(config));
        // The payload length excludes the fixed header, so it equals the total size minus
        // FIELD_HEADER_LENGTH.
        assertEquals(config.length - EvoMediaPacket.FIELD_HEADER_LENGTH, EvoMediaPacket.Parser.getPayloadLength(config));
        EvoMediaPacket.ConfigPacket parsedConfig = EvoMediaPacket.Parser.parseRawConfig(config);
        assertArrayEquals(SPS, parsedConfig.getSPS());
        assertArrayEquals(PPS, parsedConfig.getPPS());
        assertArrayEquals(new byte[]{0x11, (byte) 0x90}, parsedConfig.getAudioConfig());

        byte[] audio = EvoMediaPacket.Builder.assembleData(EvoMediaPacket.MediaType.AUDIO, 2000000, new byte[]{1, 2, 3});
        assertEquals(EvoMediaPacket.MediaType.AUDIO, EvoMediaPacket.Parser.getMediaType(audio));
        EvoMediaPacket.DataPacket data = EvoMediaPacket.Parser.parseRawData(audio);
        assertEquals(2000000, data.getPTS());
        assertArrayEquals(new byte[]{1, 2, 3}, data.getPayload());
        assertEquals(EvoMediaPacket.MediaType.VIDEO, EvoMediaPacket.Parser.getMediaType(
                EvoMediaPacket.Builder.assembleData(EvoMediaPacket.MediaType.VIDEO, 0, new byte[0])));

        byte[] custom = EvoMediaPacket.Builder.assembleCustomVideoConfig(640, 480);
        assertEquals(EvoMediaPacket.PacketType.CUSTOM_VIDEO, EvoMediaPacket.Parser.getType(custom));
        assertEquals(480, EvoMediaPacket.Parser.parseRawCustomVideoConfig(custom).getHeight());
        assertEquals(EvoMediaPacket.PacketType.END_OF_STREAM,
                EvoMediaPacket.Parser.getType(EvoMediaPacket.Builder.createEndOfStreamPacket()));
    }

    @Test
    public void malformedMediaPacketsAreRejected() {
        byte[] data = EvoMediaPacket.Builder.assembleData(EvoMediaPacket.MediaType.VIDEO, 0, new byte[]{1, 2, 3});
        // ByteBuffer writes big-endian, so this sets the length field to 100, far more than the 3
        // payload bytes present; parsing is expected to give UNKNOWN and a null payload rather
        // than throw.
        ByteBuffer.wrap(data).putInt(4, 100);
        EvoMediaPacket.DataPacket truncated = EvoMediaPacket.Parser.parseRawData(data);
        assertEquals(EvoMediaPacket.MediaType.UNKNOWN, truncated.getMediaType());
        assertNull(truncated.getPayload());

        byte[] config = EvoMediaPacket.Builder.assembleStreamConfig(SPS, PPS, null);
        // An inner length of 1000 at offset 8 points past the end of the packet, so the SPS is
        // expected to be null.
        ByteBuffer.wrap(config).putInt(8, 1000);
        assertNull(EvoMediaPacket.Parser.parseRawConfig(config).getSPS());

        // Setting the low bit of byte 3, and then replacing byte 0, must each make the type
        // UNKNOWN.
        config[3] |= 0x01;
        assertEquals(EvoMediaPacket.PacketType.UNKNOWN, EvoMediaPacket.Parser.getType(config));
        config[0] = 'x';
        assertEquals(EvoMediaPacket.PacketType.UNKNOWN, EvoMediaPacket.Parser.getType(config));
    }

    @Test
    public void byteStreamGrowsReusesSpaceAndKeepsOrder() {
        ByteStream stream = new ByteStream();
        byte[] in = new byte[8000];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) i;
        }
        // Put 3000, get 2000, leaving 1000 held; put 2000 more makes 3000 held in 4096 bytes. 5000
        // bytes written in total would not fit in 4096, so the space freed by the get must be
        // reused.
        stream.put(in, 0, 3000);
        byte[] out = new byte[8000];
        assertEquals(2000, stream.get(out, 0, 2000));
        stream.put(in, 3000, 2000);
        assertEquals(4096, stream.capacity());
        // 6000 held no longer fits in 4096, so capacity doubles to 8192.
        stream.put(in, 5000, 3000);
        assertEquals(8192, stream.capacity());

        // peek does not consume: getFully still returns all 6000 bytes, placed after the 2000 read
        // earlier, so out must equal in byte for byte.
        assertEquals(100, stream.peek(new byte[100], 0, 100));
        assertEquals(6000, stream.getFully(out, 2000, 6000));
        assertArrayEquals(in, out);
        // An empty stream gives 0 from getFully and null from getAll.
        assertEquals(0, stream.getFully(out, 0, 1));
        assertNull(stream.getAll());
        // Reading 2 bytes from offset 7999 runs past the 8000-byte source array.
        assertThrows(IndexOutOfBoundsException.class, () -> stream.put(in, 7999, 2));
    }

    @Test
    public void commandObjectsSerializeAndParse() {
        CommandObject command = new CommandObject("ptzPreset", new String[]{"goto", "2"}, true);
        // Rebuilds the command from its serialized form; name, arguments and the base64 flag must
        // all survive.
        CommandObject parsed = new CommandObject(command.serialize());
        assertEquals("ptzPreset", parsed.getCommand());
        assertArrayEquals(new String[]{"goto", "2"}, parsed.getArguments());
        assertTrue(parsed.isBase64Encoded());

        // JSON missing its closing brace must yield an empty command and no arguments rather than
        // an exception.
        CommandObject malformed = new CommandObject("{\"argument\":\"goto 2\"");
        assertEquals("", malformed.getCommand());
        assertEquals(0, malformed.getArguments().length);
    }
}
