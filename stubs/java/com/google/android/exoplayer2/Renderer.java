// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version. Decodes nothing:
// the player hands each renderer of the track's type the formats and samples the extractor
// writes, and the renderer counts them and reports its events.
package com.google.android.exoplayer2;

/**
 * Samples are pushed, unlike ExoPlayer's renderers, which pull them in render().
 */
public interface Renderer extends ExoPlayer.ExoPlayerComponent {

    /** One of C.TRACK_TYPE_*. */
    int getTrackType();

    /** A track of this type was created; called on the loading thread. */
    void enable();

    /** The track's format was set or changed; called on the loading thread. */
    void onInputFormat(Format format);

    /** One sample of the track, in extraction order; called on the loading thread. */
    void onSample(long timeUs, int flags, int size);

    /** The track ended, or the player stopped; does nothing unless enabled. */
    void disable();
}
