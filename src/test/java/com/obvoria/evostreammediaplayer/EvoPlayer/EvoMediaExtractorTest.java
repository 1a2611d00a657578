/*
 * Runs a byte stream built with EvoMediaPacket.Builder through the extractor from
 * EvoMediaExtractor's factory, using in-memory fakes of ExtractorInput, ExtractorOutput and
 * TrackOutput, and checks the video format, byte total, sample times and key-frame flags the
 * extractor reports. The stream holds a config packet, one IDR frame, one non-IDR frame and
 * finally a header whose payload length is out of range, on which reading must end. The fake input
 * keeps separate read and peek positions, so peeks made by sniff can be rewound before reading
 * starts.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvoMediaExtractorTest {

    // Baseline SPS of 120x68 macroblocks (1920x1088), cropped by 4 rows at the bottom: 1920x1080.
    private static final byte[] SPS = {(byte) 0x67, (byte) 0x42, (byte) 0xc0, (byte) 0x28, (byte) 0xda,
            (byte) 0x01, (byte) 0xe0, (byte) 0x08, (byte) 0x9f, (byte) 0x95};
    private static final byte[] PPS = {(byte) 0x68, (byte) 0xce, (byte) 0x3c, (byte) 0x80};
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0};
    private static final byte[] NON_IDR = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0};

    @Test
    public void configAndFramesGiveFormatAndKeyFlagsThenCorruptLengthEndsInput() throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(EvoMediaPacket.Builder.assembleStreamConfig(SPS, PPS, null));
        stream.write(EvoMediaPacket.Builder.assembleData(EvoMediaPacket.MediaType.VIDEO, 0, IDR));
        stream.write(EvoMediaPacket.Builder.assembleData(EvoMediaPacket.MediaType.VIDEO, 33333, NON_IDR));
        // A header whose payload length is over the 8 MiB limit.
        stream.write(new byte[] {0x65, 0x76, 0x6F, 0, 0x7F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});

        Input input = new Input(stream.toByteArray());
        Output output = new Output();
        Extractor extractor = EvoMediaExtractor.getFactory().createExtractors()[0];

        // sniff only peeks; rewinding the peek position to the read position, still 0, makes read
        // start at the first packet.
        assertTrue(extractor.sniff(input));
        input.resetPeekPosition();
        extractor.init(output);
        List<Integer> results = new ArrayList<>();
        int result;
        // Calls read until it returns something other than CONTINUE, recording each result.
        do {
            result = extractor.read(input, new PositionHolder());
            results.add(result);
        } while (result == Extractor.RESULT_CONTINUE);

        // Three CONTINUE results followed by END_OF_INPUT, which the corrupt header is expected to
        // cause.
        assertEquals(4, results.size());
        assertEquals(Extractor.RESULT_END_OF_INPUT, result);
        assertEquals(1920, output.video.format.width);
        assertEquals(1080, output.video.format.height);
        // The byte total sums every sampleData length, so each frame's full byte count must reach
        // the track.
        assertEquals(IDR.length + NON_IDR.length, output.video.bytes);
        assertArrayEquals(new long[] {0, 33333}, output.video.timesUs());
        // Only the IDR frame carries the key-frame flag.
        assertArrayEquals(new int[] {C.BUFFER_FLAG_KEY_FRAME, 0}, output.video.flags());
    }

    /**
     * Reads move both positions; peeks move only the peek position; resetPeekPosition moves peek
     * back to the read position.
     */
    private static final class Input implements ExtractorInput {
        private final byte[] data;
        private int position = 0;
        private int peekPosition = 0;

        Input(byte[] data) {
            this.data = data;
        }

        @Override
        public void readFully(byte[] target, int offset, int length) throws EOFException {
            copy(position, target, offset, length);
            position += length;
            peekPosition = position;
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) throws EOFException {
            copy(peekPosition, target, offset, length);
            peekPosition += length;
        }

        @Override
        public void resetPeekPosition() {
            peekPosition = position;
        }

        @Override
        public long getLength() {
            // Reports an unknown length, so the extractor cannot use the input's size to find its
            // end.
            return C.LENGTH_UNSET;
        }

        private void copy(int from, byte[] target, int offset, int length) throws EOFException {
            // Throws before copying anything when the request runs past the data, so a failed read
            // leaves target and positions unchanged.
            if (from + length > data.length) {
                throw new EOFException();
            }
            System.arraycopy(data, from, target, offset, length);
        }
    }

    private static final class Output implements ExtractorOutput {
        Track video;

        @Override
        public TrackOutput track(int id, int type) {
            // Fails the test if the extractor opens a track of any other type.
            assertEquals(C.TRACK_TYPE_VIDEO, type);
            // Hands back the same track for every id, so a repeated call does not discard what was
            // recorded.
            if (video == null) {
                video = new Track();
            }
            return video;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
        }
    }

    /**
     * Keeps the last format, a running total of sample bytes, and one {time, flags} pair per
     * sample; flags are widened into the long array and narrowed back in flags().
     */
    private static final class Track implements TrackOutput {
        Format format;
        int bytes;
        final List<long[]> samples = new ArrayList<>();

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length) {
            bytes += length;
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] encryptionKey) {
            samples.add(new long[] {timeUs, flags});
        }

        long[] timesUs() {
            long[] times = new long[samples.size()];
            for (int i = 0; i < times.length; i++) {
                times[i] = samples.get(i)[0];
            }
            return times;
        }

        int[] flags() {
            int[] flags = new int[samples.size()];
            for (int i = 0; i < flags.length; i++) {
                flags[i] = (int) samples.get(i)[1];
            }
            return flags;
        }
    }
}
