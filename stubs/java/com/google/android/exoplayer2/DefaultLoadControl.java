// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version. The stand-in
// player keeps no buffer: it renders each sample as it is extracted, so the sizes are not used.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public final class DefaultLoadControl {

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                              long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
    }
}
