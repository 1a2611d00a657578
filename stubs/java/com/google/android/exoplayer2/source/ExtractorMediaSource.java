// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Loads a uri on its own thread: opens a data source from the factory, picks the first extractor
 * whose sniff accepts the input and lets it read until the end of the input. A failure (an
 * IOException, or any exception of the data source or extractor) ends the loading and goes to
 * the event listener and to the player. Streams are played from the start only (no seeking).
 */
public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private volatile boolean canceled = false;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void prepareSource(final ExtractorOutput output, final Callback callback) {
        canceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(output, callback);
            }
        }, "ExtractorMediaSource").start();
    }

    @Override
    public void releaseSource() {
        canceled = true;
    }

    private void load(ExtractorOutput output, Callback callback) {
        DataSource dataSource = dataSourceFactory.createDataSource();
        Extractor extractor = null;
        try {
            long length = dataSource.open(new DataSpec(uri));
            Input input = new Input(dataSource, length);
            extractor = selectExtractor(input);
            extractor.init(output);
            PositionHolder positionHolder = new PositionHolder();
            int result = Extractor.RESULT_CONTINUE;
            while (result != Extractor.RESULT_END_OF_INPUT && !canceled) {
                result = extractor.read(input, positionHolder);
                if (result == Extractor.RESULT_SEEK) {
                    // In this stub a seek request ends the load with this error; ExoPlayer's
                    // source reopens the data at positionHolder.position and reads on.
                    throw new IOException("Seeking in the input is not supported");
                }
            }
            if (!canceled) {
                callback.onSourceEnded(this);
            }
        } catch (InterruptedException e) {
            // Canceled.
        } catch (final Exception e) {
            // In this stub the first failure is final; ExoPlayer's ExtractorMediaSource retries a
            // failed load up to its minimum retry count before reporting the error.
            if (!canceled) {
                final IOException error = e instanceof IOException
                        ? (IOException) e : new IOException("Unexpected " + e, e);
                if (eventHandler != null && eventListener != null) {
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onLoadError(error);
                        }
                    });
                }
                callback.onSourceError(this, error);
            }
        } finally {
            if (extractor != null) {
                extractor.release();
            }
            try {
                dataSource.close();
            } catch (IOException e) {
                // Nothing more to do with the source.
            }
        }
    }

    private Extractor selectExtractor(Input input) throws IOException, InterruptedException {
        for (Extractor extractor : extractorsFactory.createExtractors()) {
            try {
                if (extractor.sniff(input)) {
                    return extractor;
                }
            } catch (EOFException e) {
                // Too short for this format.
            } finally {
                input.resetPeekPosition();
            }
        }
        // ExoPlayer throws UnrecognizedInputFormatException here, a subclass of IOException; this
        // stub throws a plain IOException, so callers cannot tell this case apart by type.
        throw new IOException("None of the available extractors could read " + uri);
    }

    /** Reads from the data source, keeping peeked bytes for the next read. */
    private final class Input implements ExtractorInput {
        private final DataSource dataSource;
        private final long length;
        private byte[] peekBuffer = new byte[0];
        private int peekLength = 0;
        private int peekPosition = 0;

        Input(DataSource dataSource, long length) {
            this.dataSource = dataSource;
            this.length = length;
        }

        @Override
        public void readFully(byte[] target, int offset, int length)
                throws IOException, InterruptedException {
            int fromPeek = Math.min(peekLength, length);
            System.arraycopy(peekBuffer, 0, target, offset, fromPeek);
            System.arraycopy(peekBuffer, fromPeek, peekBuffer, 0, peekLength - fromPeek);
            peekLength -= fromPeek;
            peekPosition = Math.max(0, peekPosition - fromPeek);
            readFromSource(target, offset + fromPeek, length - fromPeek);
        }

        @Override
        public void peekFully(byte[] target, int offset, int length)
                throws IOException, InterruptedException {
            int end = peekPosition + length;
            if (end > peekLength) {
                if (end > peekBuffer.length) {
                    peekBuffer = Arrays.copyOf(peekBuffer, end);
                }
                readFromSource(peekBuffer, peekLength, end - peekLength);
                peekLength = end;
            }
            System.arraycopy(peekBuffer, peekPosition, target, offset, length);
            peekPosition = end;
        }

        @Override
        public void resetPeekPosition() {
            peekPosition = 0;
        }

        @Override
        public long getLength() {
            return length;
        }

        private void readFromSource(byte[] target, int offset, int length)
                throws IOException, InterruptedException {
            while (length > 0) {
                if (canceled) {
                    throw new InterruptedException();
                }
                int read = dataSource.read(target, offset, length);
                if (read == C.RESULT_END_OF_INPUT) {
                    throw new EOFException();
                }
                offset += read;
                length -= read;
            }
        }
    }
}
