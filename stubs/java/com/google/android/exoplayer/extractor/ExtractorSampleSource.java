// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
// Parses nothing: it reads the whole uri through its data source on its own thread.
package com.google.android.exoplayer.extractor;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/** Load errors go to the event listener, with the source id it was given, and to the player. */
public final class ExtractorSampleSource implements SampleSource {

    public interface EventListener {
        void onLoadError(int sourceId, IOException e);
    }

    private final Uri uri;
    private final DataSource dataSource;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final int eventSourceId;
    private volatile boolean released = false;

    /**
     * requestedBufferSize is ignored; ExoPlayer sizes its sample buffer with it.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, int requestedBufferSize,
                                 Handler eventHandler, EventListener eventListener,
                                 int eventSourceId) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.eventSourceId = eventSourceId;
    }

    @Override
    public void prepare(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(callback);
            }
        }, "ExtractorSampleSource").start();
    }

    @Override
    public void release() {
        released = true;
    }

    private void load(Callback callback) {
        try {
            dataSource.open(new DataSpec(uri));
            if (!released) {
                callback.onOpened(this);
            }
            byte[] buffer = new byte[16 * 1024];
            while (!released && dataSource.read(buffer, 0, buffer.length) != -1) {
                // Read to the end: the stand-in keeps none of it.
            }
            if (!released) {
                callback.onLoaded(this);
            }
        } catch (final IOException e) {
            // No retry here; ExoPlayer's source retries a failed load before the player sees the
            // error.
            if (!released) {
                if (eventHandler != null && eventListener != null) {
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onLoadError(eventSourceId, e);
                        }
                    });
                }
                callback.onError(this, e);
            }
        } finally {
            try {
                dataSource.close();
            } catch (IOException e) {
                // Nothing more to read.
            }
        }
    }
}
