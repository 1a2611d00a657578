// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

/** A data source over HTTP, and its errors. */
public interface HttpDataSource extends DataSource {

    /** The request failed; the cause says why (no connection, unknown host...). */
    class HttpDataSourceException extends IOException {
        public final DataSpec dataSpec;

        public HttpDataSourceException(String message, DataSpec dataSpec) {
            super(message);
            this.dataSpec = dataSpec;
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec) {
            super(cause);
            this.dataSpec = dataSpec;
        }
    }

    /** The server answered with a code other than 2xx. */
    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, DataSpec dataSpec) {
            super("Response code: " + responseCode, dataSpec);
            this.responseCode = responseCode;
        }
    }
}
