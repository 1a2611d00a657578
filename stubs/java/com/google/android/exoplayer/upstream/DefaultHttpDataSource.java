// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads an http or https uri with a GET through HttpURLConnection. */
public class DefaultHttpDataSource implements HttpDataSource {

    private final String userAgent;
    private HttpURLConnection connection = null;
    private InputStream inputStream = null;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        int responseCode;
        try {
            // ExoPlayer 1 also sets connect and read timeouts on the connection; this stub sets
            // none, so HttpURLConnection's defaults apply, and it sends no range either.
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            close();
            throw new HttpDataSourceException(e, dataSpec);
        }
        if (responseCode < 200 || responseCode > 299) {
            close();
            throw new InvalidResponseCodeException(responseCode, dataSpec);
        }
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            close();
            throw new HttpDataSourceException(e, dataSpec);
        }
        return connection.getContentLengthLong();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return inputStream.read(buffer, offset, readLength);
    }

    @Override
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // Nothing more to read.
            }
            inputStream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
