// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version. The stand-in
// renderers use no codec, so there is nothing to select.
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {

    /**
     * Has no decoder lookup, unlike ExoPlayer's MediaCodecSelector.
     */
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {};
}
