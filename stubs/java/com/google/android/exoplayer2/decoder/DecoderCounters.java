// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.decoder;

/** What a stand-in renderer counted: samples given to it, and of those rendered or skipped. */
public final class DecoderCounters {
    /** Samples handed to the renderer. */
    public int inputBufferCount;
    /** Samples rendered: video ones only while a surface is set. */
    public int renderedOutputBufferCount;
    /** Video samples that arrived while no surface was set. */
    public int skippedOutputBufferCount;
}
