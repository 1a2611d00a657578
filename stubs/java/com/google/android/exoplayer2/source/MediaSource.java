// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.extractor.ExtractorOutput;

import java.io.IOException;

/** Media the player loads: the source writes its tracks to the output the player gives. */
public interface MediaSource {

    /** How the loading ended; called on the loading thread. */
    interface Callback {
        void onSourceEnded(MediaSource source);

        void onSourceError(MediaSource source, IOException error);
    }

    /** Starts loading into output. */
    void prepareSource(ExtractorOutput output, Callback callback);

    /** Stops loading; the callback is not called after this. */
    void releaseSource();
}
