// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version. The stand-in
// player plays at normal speed and never reports a change.
package com.google.android.exoplayer2;

/**
 * Holds nothing, unlike ExoPlayer's PlaybackParameters, which carries speed and pitch.
 */
public final class PlaybackParameters {
}
