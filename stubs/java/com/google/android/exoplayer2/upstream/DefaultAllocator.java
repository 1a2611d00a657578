// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
// The stand-in player keeps no buffer, so nothing is allocated.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {

    /**
     * Both arguments are ignored and nothing is allocated, unlike ExoPlayer's.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
