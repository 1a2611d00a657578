// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.extractor;

public interface ExtractorOutput {

    /** The track with this id, made on first use; type is one of C.TRACK_TYPE_*. */
    TrackOutput track(int id, int type);

    /** All tracks have been made. */
    void endTracks();

    void seekMap(SeekMap seekMap);
}
