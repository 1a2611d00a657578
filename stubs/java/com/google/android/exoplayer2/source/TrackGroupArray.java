// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
// The stand-in player never reports track changes.
package com.google.android.exoplayer2.source;

/**
 * Empty, unlike ExoPlayer's, which holds the track groups and their count.
 */
public final class TrackGroupArray {
}
