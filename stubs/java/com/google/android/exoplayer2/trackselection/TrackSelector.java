// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
// The stand-in player hands every track to the renderer of its type, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

/**
 * Has no selectTracks, unlike ExoPlayer's TrackSelector.
 */
public abstract class TrackSelector {
}
