// Stand-in for ExoPlayer 2 (early 2.x API), which is not served at that version.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** What a data source is to open. */
public final class DataSpec {

    public final Uri uri;

    /**
     * Holds only the uri; ExoPlayer's also has position, length and flags.
     */
    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
