// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version. The stand-in
// player plays one live period and never reports a timeline.
package com.google.android.exoplayer2;

/**
 * Has no methods, unlike ExoPlayer's Timeline with its windows and periods.
 */
public abstract class Timeline {
}
