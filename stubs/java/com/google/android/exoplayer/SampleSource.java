// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
package com.google.android.exoplayer;

import java.io.IOException;

/** Media a renderer plays; the stand-in player loads it. */
public interface SampleSource {

    /** How loading went; called on the loading thread. */
    interface Callback {
        /**
         * ExoPlayer's SampleSource has no such callback.
         */
        void onOpened(SampleSource source);

        void onLoaded(SampleSource source);

        void onError(SampleSource source, IOException error);
    }

    /** Starts loading. */
    void prepare(Callback callback);

    /** Stops loading; the callback is not called after this. */
    void release();
}
