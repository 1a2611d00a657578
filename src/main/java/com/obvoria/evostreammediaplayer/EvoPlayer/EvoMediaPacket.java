package com.obvoria.evostreammediaplayer.EvoPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

//    A media packet is a piece of a stream of media data
//
// The Evo Media Packet Protocol v1
//    The first three bytes MUST always be 0x65766F ('evo' in ASCII)
//    The fourth byte is composed of 8 flag, ordered as follows:
//      - packet_type is 1 flag -- 1 for config packet, 0 for data packet
//      - media_type is 1 flag -- 1 for audio, 0 for video (in config packets: SPS and PPS follow)
//      - flag_1 -- in config packets: an audio config follows
//      - flag_2 -- in config packets: custom video config (width and height)
//      - flag_3 -- reserved
//      - flag_4 -- reserved
//      - flag_5 -- reserved
//      - flag_6 -- reserved
//    The fifth byte to the eighth byte is the payload size (in bytes) as a 4 byte (32-bit) big-endian number
//    And optionally: (DATA payload)
//      - A PTS stamp composed of an 8 byte (64-bit) big-endian number follows at the 9th byte
//    Finally, the payload follows as sent by the encoder

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
class EvoMediaPacket {
    // A global static copy of the found tag for fast lookups
    private static String TAG = EvoMediaPacket.class.getSimpleName();

    //~ This class houses the flag masks used to mask bytes
    private static final byte MASK_MEDIA_TYPE = (byte) 0x40; // 0100 0000
    private static final byte MASK_PACKET_TYPE = (byte) 0x80; // 1000 0000
    private static final byte MASK_CONFIG_AUDIO_FLAG = (byte) 0x20; // 0010 0000
    // Same bit as MASK_MEDIA_TYPE. In a data packet it means audio; in a config packet it means
    // SPS and PPS follow.
    private static final byte MASK_CONFIG_VIDEO_FLAG = (byte) 0x40; // 0100 0000
    private static final byte MASK_CUSTOM_CONFIG_VIDEO_FLAG = (byte) 0x10; // 0001 0000

    //~ This class also houses the flag values of the masked bits
    private static final byte FLAG_MEDIA_VIDEO = (byte) 0x00;
    // The audio flag is the mask bit itself, so a masked desc byte can be compared directly with
    // it.
    private static final byte FLAG_MEDIA_AUDIO = MASK_MEDIA_TYPE;

    private static final byte FLAG_TYPE_DATA = (byte) 0x00;
    // 0x80 is negative as a Java byte, so masked results are cast back to byte before they are
    // compared with this.
    private static final byte FLAG_TYPE_CONFIG = MASK_PACKET_TYPE;

    //~ This class also houses some fixed field offsets and lengths
    private static final int FIELD_DESC_OFFSET = 3;
    private static final int FIELD_DESC_LENGTH = 1;
    private static final int FIELD_PAYLOAD_SIZE_OFFSET = 4;
    private static final int FIELD_PAYLOAD_SIZE_LENGTH = 4;
    private static final int FIELD_PTS_OFFSET = 8;
    private static final int FIELD_PTS_LENGTH = 8;
    // Start of the sample data in a data packet
    public static final int FIELD_SAMPLE_OFFSET = FIELD_PTS_OFFSET + FIELD_PTS_LENGTH;

    //~ This class also represents actual field values
    static final int FIELD_HEADER_LENGTH = 8; // This many bytes before the data: marker, desc and payload size
    private static final int FIELD_PAYLOAD_START = FIELD_HEADER_LENGTH;
    private static final int FIELD_PPS_SIZE_LENGTH = 4;
    private static final int FIELD_SPS_SIZE_LENGTH = 4;
    private static final int FIELD_ASC_SIZE_LENGTH = 4;
    private static final int FIELD_CONFIG_DATA_OFFSET = FIELD_HEADER_LENGTH;
    private static final int FIELD_VIDEO_WIDTH_OFFSET = 8;
    private static final int FIELD_VIDEO_WIDTH_LENGTH = 4;
    private static final int FIELD_VIDEO_HEIGHT_OFFSET = 12;
    private static final int FIELD_VIDEO_HEIGHT_LENGTH = 4;

    /**
     * The value of the first three bytes of the header
     * <p>
     * Field Size(bytes) | 3
     */
    static final byte[] FIELD_HEADER_MARKER = {
            (byte) 0x65, // <- e
            (byte) 0x76, // <- v
            (byte) 0x6F, // <- o
    };

    /**
     * Let's mask our bytes to get the flags for our benefit
     */
    static class Parser {
        /**
         * Does this packet byte array look like it is for us?
         */
        static boolean isValid(byte[] packet) {
            // Only the three marker bytes are checked. Flags, size and length past the marker are
            // not.
            return packet.length >= 3 && packet[0] == 0x65 && packet[1] == 0x76 && packet[2] == 0x6F;
        }

        /**
         * Identify the type of packet
         *
         * @param packet Packet to lookup
         * @return packet type
         */
        static PacketType getType(byte[] packet) {
            if (isValid(packet)) {
                // Checked before the flags because the end of stream packet is exactly 8 bytes:
                // marker, desc 0x80 and a zero size. Any other bytes mean it is not end of stream.
                if (EndOfStreamPacket.isEndOfStream(packet)) return PacketType.END_OF_STREAM;
                return getType(packet[FIELD_DESC_OFFSET]);
            }
            return PacketType.UNKNOWN;
        }

        /**
         * Identify the type of packet from packet type and flags
         *
         * @param flags a byte of the packet type and flags from header
         * @return packet type
         */
        static PacketType getType(byte flags) {
            PacketType packetType = PacketType.UNKNOWN;
            // The cast keeps both sides as signed bytes. Without it, (flags & 0x80) widens to 128
            // and never equals (byte) 0x80, which is -128.
            if ((byte) (flags & MASK_PACKET_TYPE) == FLAG_TYPE_CONFIG) { // Most likely config packet
                // The reserved bits must be clear
                if ((byte) (flags & 0x0F) == 0) {
                    // A config desc with no other bits set carries no config, so it is reported as
                    // end of stream whatever follows it.
                    if (flags == FLAG_TYPE_CONFIG) { // Actually an end of stream packet
                        packetType = PacketType.END_OF_STREAM;
                    } else if ((byte) (flags & MASK_CUSTOM_CONFIG_VIDEO_FLAG) != 0) { // Most likely custom VIDEO config packet
                        packetType = PacketType.CUSTOM_VIDEO;
                    } else {
                        packetType = PacketType.CONFIG;
                    }
                }
            } else if ((byte) (flags & MASK_PACKET_TYPE) == FLAG_TYPE_DATA) {
                packetType = PacketType.DATA;
            }
            return packetType;
        }

        /**
         * The packet payload size
         *
         * @param packet byte array that we expect is of the packet
         * @return On error, -1; otherwise the size of the payload
         */
        static int getPayloadLength(byte[] packet) {
            // The size is read as a signed 32-bit value, so a wire value with the top bit set
            // comes back negative, not as -1.
            if (packet.length < FIELD_HEADER_LENGTH) return -1;
            ByteBuffer payloadLength = ByteBuffer.wrap(packet, FIELD_PAYLOAD_SIZE_OFFSET, FIELD_PAYLOAD_SIZE_LENGTH);
            payloadLength.order(ByteOrder.BIG_ENDIAN);
            return payloadLength.getInt();
        }

        /**
         * Establish if the packet is video or audio data
         *
         * @param packet The packet data
         * @return Enumerated media types
         */
        static MediaType getMediaType(byte[] packet) {
            PacketType packetType = getType(packet);
            if (packetType != PacketType.DATA) return MediaType.UNKNOWN;
            // 0x40 is the media bit, so only 0 (video) or 64 (audio) can result.
            int mediaType = packet[FIELD_DESC_OFFSET] & MASK_MEDIA_TYPE;
            switch (mediaType) {
                case 0:
                    return MediaType.VIDEO;
                case 64:
                    return MediaType.AUDIO;
            }
            return MediaType.UNKNOWN;
        }

        /**
         * Parses and returns the data from an Evo config packet
         *
         * @param configPacket An Evo config packet's byte data
         * @return The packet data segregated
         */
        static ConfigPacket parseRawConfig(byte[] configPacket) {
            ByteBuffer packetContainer = ByteBuffer.wrap(configPacket);
            packetContainer.order(ByteOrder.BIG_ENDIAN);

            byte[] tag = new byte[FIELD_HEADER_MARKER.length];
            byte[] audioConfig = null;

            packetContainer.get(tag, 0, tag.length);
            // An invalid packet still returns an object, with null SPS, PPS and audio config,
            // never null itself.
            if (!Arrays.equals(tag, FIELD_HEADER_MARKER)) return createConfigPacket(null, null, null); // Invalid packet

            byte desc = packetContainer.get();
            if (!((byte) (desc & MASK_PACKET_TYPE) == FLAG_TYPE_CONFIG))
                return createConfigPacket(null, null, null); // Invalid packet

            // Which configs does this packet carry
            boolean haveAudioConfig = (desc & MASK_CONFIG_AUDIO_FLAG) > 0;
            boolean havePSData = (desc & MASK_CONFIG_VIDEO_FLAG) > 0;

            // Read only to move the position past the size field to the config data.
            @SuppressWarnings({"unused", "UnusedAssignment"}) int payloadSize = packetContainer.getInt();

            byte[] sps = null;
            byte[] pps = null;

            if (havePSData) {
                // Retrieve SPS and PPS
                int spsSize = packetContainer.getInt();
                int ppsSize = packetContainer.getInt();
                // The bound is written as ppsSize > remaining - spsSize so that two large sizes
                // cannot overflow a sum. getInt throws BufferUnderflowException if fewer than 4
                // bytes remain.
                if (spsSize < 0 || ppsSize < 0 || spsSize > packetContainer.remaining()
                        || ppsSize > packetContainer.remaining() - spsSize)
                    return createConfigPacket(null, null, null); // Invalid packet
                sps = new byte[spsSize];
                pps = new byte[ppsSize];
                packetContainer.get(sps);
                packetContainer.get(pps);
            }

            // The audio config follows the SPS and PPS when both are present, matching the order
            // assembleStreamConfig writes.
            if (haveAudioConfig) {
                // Retrieve ASC
                int ascSize = packetContainer.getInt();
                if (ascSize < 0 || ascSize > packetContainer.remaining())
                    return createConfigPacket(null, null, null); // Invalid packet
                audioConfig = new byte[ascSize];
                packetContainer.get(audioConfig);
            }

            return createConfigPacket(sps, pps, audioConfig);
        }

        /**
         * Parses and returns the data from an Evo data packet
         *
         * @param dataPacket An Evo data packet's byte data
         * @return The packet data segregated
         */
        static DataPacket parseRawData(byte[] dataPacket) {
            MediaType mediaType = MediaType.UNKNOWN;

            ByteBuffer packetContainer = ByteBuffer.wrap(dataPacket);
            packetContainer.order(ByteOrder.BIG_ENDIAN);

            byte[] tag = new byte[FIELD_HEADER_MARKER.length];
            packetContainer.get(tag);
            if (!Arrays.equals(tag, FIELD_HEADER_MARKER)) return createDataPacket(mediaType, 0, null); // Invalid packet

            byte desc = packetContainer.get();
            if (!((byte) (desc & MASK_PACKET_TYPE) == FLAG_TYPE_DATA))
                return createDataPacket(mediaType, 0, null); // Wrong packet

            @SuppressWarnings("ConstantConditions") int descBits = desc & MASK_MEDIA_TYPE;
            switch (descBits) {
                case (0):
                    mediaType = MediaType.VIDEO;
                    break;
                // The (byte) 0x40 is the constant 64, matching the int result of the mask.
                case ((byte) 0x40):
                    mediaType = MediaType.AUDIO;
                    break;
            }

            int payloadSize = packetContainer.getInt();
            long pts = packetContainer.getLong();

            // The size field counts the 8 PTS bytes. For example, a 100-byte sample is sent with a
            // size of 108, and 100 bytes are copied here.
            if (payloadSize < FIELD_PTS_LENGTH || payloadSize - FIELD_PTS_LENGTH > packetContainer.remaining())
                return createDataPacket(MediaType.UNKNOWN, 0, null); // Invalid packet

            byte[] payload = new byte[payloadSize - FIELD_PTS_LENGTH];
            packetContainer.get(payload);

            return createDataPacket(mediaType, pts, payload);
        }

        static CustomVideoConfigPacket parseRawCustomVideoConfig(byte[] evoPacket) {
            ByteBuffer packetContainer = ByteBuffer.wrap(evoPacket);
            packetContainer.order(ByteOrder.BIG_ENDIAN);

            byte[] tag = new byte[FIELD_HEADER_MARKER.length];
            packetContainer.get(tag);
            // Only the marker is checked. Flags are not, so any packet with a valid marker is read
            // as width and height.
            if (!isValid(tag)) return new CustomVideoConfigPacket(0, 0); // Invalid packet

            @SuppressWarnings("unused") byte flags = packetContainer.get();

            // Skipped so that the reads below start at the width field, at offset 8.
            @SuppressWarnings({"unused", "UnusedAssignment"}) int payloadSize = packetContainer.getInt();
            int width = packetContainer.getInt();
            int height = packetContainer.getInt();

            return new CustomVideoConfigPacket(width, height);
        }

        private static DataPacket createDataPacket(final MediaType mediaType,
                                                   final long pts,
                                                   final byte[] payload) {
            return new DataPacket() {
                @Override
                public MediaType getMediaType() {
                    return mediaType;
                }

                @Override
                public long getPTS() {
                    return pts;
                }

                @Override
                public byte[] getPayload() {
                    return payload;
                }
            };
        }

        private static ConfigPacket createConfigPacket(final byte[] sps,
                                                       final byte[] pps,
                                                       final byte[] asc) {
            return new ConfigPacket() {
                @Override
                public byte[] getSPS() {
                    return sps;
                }

                @Override
                public byte[] getPPS() {
                    return pps;
                }

                @Override
                public byte[] getAudioConfig() {
                    return asc;
                }
            };
        }
    }

    /**
     * Assemble the bytes into an Evo packet
     */
    static class Builder {
        /**
         * Bundle the media data and metadata into an Evo packet
         *
         * @return the packet, or {@code null} for an unknown media type
         */
        static byte[] assembleData(MediaType mediaType, long pts, byte[] data) {
            // Other media types are written as video.
            if (mediaType == MediaType.UNKNOWN) return null;
            //    Total byte length = 3 :: fixed packet marker---+
            //                      + 1 :: flags and packet type  |
            //                      + 4 :: payload size          |
            //                      + 8 :: PTS size              |
            //                          |                        |
            //                          | <- header length ------+
            //                          |                        |
            //                          | <- payload length -+   |
            //                      0x00000000               |   |
            //                                               |   |
            byte[] evoPacket = new byte[       8  +   8+data.length];
            //                          |         |      |     |
            //                     header length   |      |     |
            //                           PTS length      |     |
            //                                      payload    |
            //                                              length
            ByteBuffer packetContainer = ByteBuffer.wrap(evoPacket);
            packetContainer.order(ByteOrder.BIG_ENDIAN);

            // Write the header
            packetContainer.put(FIELD_HEADER_MARKER);
            // Now, the type of media and packet
            packetContainer.put(mediaType == MediaType.AUDIO ? FLAG_MEDIA_AUDIO : FLAG_MEDIA_VIDEO);
            // Now, add the size of the payload and the PTS data which follow
            packetContainer.putInt(data.length + FIELD_PTS_LENGTH);
            // Add the actual pts
            packetContainer.putLong(pts);

            packetContainer.put(data);
            return evoPacket;
        }

        /**
         * Bundle the SPS and PPS and/or the audio config into an Evo config packet.
         * <p>
         * Packet structure format
         * - 3 bytes Magic Marker
         * - 1 byte packet type and config flags
         * - 4 bytes payload size
         * - in case of SPS and PPS:
         *         4 bytes sps.len
         *         4 bytes pps.len
         *         sps ...
         *         pps ...
         * - in case of audio config:
         *         4 bytes asc.len
         *         asc ...
         *
         * @return the packet, or {@code null} if there is neither SPS and PPS nor an audio config
         */
        static byte[] assembleStreamConfig(byte[] sps, byte[] pps, byte[] asc) {
            // An SPS without a PPS, or a PPS without an SPS, is dropped. If there is no audio
            // config either, the result is null.
            boolean packStreamConfig = sps != null && pps != null;
            boolean packAudioData = asc != null;
            if (!packStreamConfig && !packAudioData) return null; // Invalid request

            int payloadSize = 0;
            if (packStreamConfig) {
                payloadSize += FIELD_SPS_SIZE_LENGTH + sps.length +
                               FIELD_PPS_SIZE_LENGTH + pps.length;
            }

            if (packAudioData) {
                payloadSize += FIELD_ASC_SIZE_LENGTH + asc.length;
            }

            // For example, an SPS of 10 bytes and a PPS of 4 bytes give a payload of 4+10+4+4 = 22
            // and a 30-byte packet. Adding a 2-byte audio config makes it 28 and 36.
            byte[] configBuffer = new byte[FIELD_HEADER_LENGTH + payloadSize];
            ByteBuffer configBuilder = ByteBuffer.wrap(configBuffer);
            configBuilder.order(ByteOrder.BIG_ENDIAN);
            configBuilder.put(FIELD_HEADER_MARKER);

            // Video gives 0xC0 and audio alone gives 0xA0. Both give 0xE0. A config packet always
            // has at least one of these bits, so it never matches the end of stream desc 0x80.
            byte desc = packStreamConfig ? (byte) (FLAG_TYPE_CONFIG | MASK_CONFIG_VIDEO_FLAG) : FLAG_TYPE_CONFIG;
            if (packAudioData) desc = (byte) (desc | MASK_CONFIG_AUDIO_FLAG);
            configBuilder.put(desc);
            configBuilder.putInt(payloadSize);

            // The order is both lengths first, then SPS, then PPS. parseRawConfig reads them in
            // this same order.
            if (packStreamConfig) {
                int spsLen = sps.length;
                int ppsLen = pps.length;
                configBuilder.putInt(spsLen);
                configBuilder.putInt(ppsLen);

                configBuilder.put(sps);
                configBuilder.put(pps);
            }

            if (packAudioData) {
                int ascLength = asc.length;
                configBuilder.putInt(ascLength);

                configBuilder.put(asc);
            }

            return configBuffer;
        }

        static byte[] createEndOfStreamPacket() {
            // The same array instance is returned on every call. Writing into it changes what
            // isEndOfStream matches.
            return EndOfStreamPacket.rawPacket();
        }

        static byte[] assembleCustomVideoConfig(int width, int height) {
            // Always 16 bytes: an 8-byte header, then a 4-byte width and a 4-byte height.
            byte[] evoPacket = new byte[FIELD_HEADER_LENGTH + FIELD_VIDEO_WIDTH_LENGTH + FIELD_VIDEO_HEIGHT_LENGTH];
            ByteBuffer packetContainer = ByteBuffer.wrap(evoPacket);
            packetContainer.order(ByteOrder.BIG_ENDIAN);

            // Write the header
            packetContainer.put(FIELD_HEADER_MARKER);
            // Now, the type of media packet
            packetContainer.put((byte) (FLAG_TYPE_CONFIG | MASK_CUSTOM_CONFIG_VIDEO_FLAG));
            // Now, add the size of the payload which follows
            packetContainer.putInt(FIELD_VIDEO_WIDTH_LENGTH + FIELD_VIDEO_HEIGHT_LENGTH);

            packetContainer.putInt(width);
            packetContainer.putInt(height);

            return evoPacket;
        }
    }

    // Type of packet
    public enum PacketType {
        DATA,
        CONFIG,
        CUSTOM_VIDEO,
        END_OF_STREAM,
        UNKNOWN,
    }

    // Type of media data
    public enum MediaType {
        VIDEO,
        AUDIO,
        UNKNOWN,
    }

    interface DataPacket {
        MediaType getMediaType();

        long getPTS();

        byte[] getPayload();
    }

    interface ConfigPacket {
        byte[] getSPS();

        byte[] getPPS();

        byte[] getAudioConfig();
    }

    static final class CustomVideoConfigPacket {
        private int width, height;

        private CustomVideoConfigPacket(int width, int height) {
            this.width = width;
            this.height = height;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }
    }

    private static final class EndOfStreamPacket {
        /**
         * Marker, desc 0x80, then four zero bytes for a zero payload size.
         */
        byte[] contents = new byte[FIELD_HEADER_LENGTH];
        private static EndOfStreamPacket instance = new EndOfStreamPacket();

        private EndOfStreamPacket() {
            System.arraycopy(FIELD_HEADER_MARKER, 0, contents, 0, FIELD_HEADER_MARKER.length);
            contents[FIELD_DESC_OFFSET] = FLAG_TYPE_CONFIG;
        }

        private byte[] getContents() {
            return contents;
        }

        static byte[] rawPacket() {
            return instance.getContents();
        }

        static boolean isEndOfStream(byte[] packet) {
            byte[] eosPacket = rawPacket();
            // Matches only if the lengths are equal too, so a longer packet that starts with these
            // 8 bytes does not count.
            return Arrays.equals(eosPacket, packet);
        }
    }
}
