// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

/** What a data source is to open. */
public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
