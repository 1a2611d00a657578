/*
 * Adapts a WebRTC connection to ExoPlayer's DataSource interface. open turns a wrtc or wrtcs URI
 * into a server URL, room, stream name and optional auth token, sets them on the connection and
 * starts it asynchronously. read pulls audio and video bytes from that connection, and close
 * closes it. Every source the factory creates gets the same connection object, so they share its
 * state.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

@SuppressWarnings("FieldCanBeLocal")
class EvoWebRTCDataSource implements DataSource {
    private final static String TAG = EvoWebRTCDataSource.class.getSimpleName();

    private EvoWebRTCConnection evoWebRTCConnection = null;
    private Uri uri = null;

    EvoWebRTCDataSource(EvoWebRTCConnection evoWebRTCConnection) {
        this.evoWebRTCConnection = evoWebRTCConnection;
    }

    static Factory getFactory(final EvoWebRTCConnection evoWebRTCConnection) {
        return new Factory() {
            @Override
            public DataSource createDataSource() {
                return new EvoWebRTCDataSource(evoWebRTCConnection);
            }
        };
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {

        Log.i(TAG, "open: " + dataSpec.uri.toString());

        String scheme = dataSpec.uri.getScheme();
        uri = dataSpec.uri;

        if (!scheme.equals("wrtc") && !scheme.equals("wrtcs")) {
            throw new IllegalArgumentException();
        }

        boolean isSecure = scheme.equals("wrtcs");

        // The port is appended only when the URI gives one.
        String port = uri.getPort() != -1 ? ":" + uri.getPort() : "";

        String ersURL = (isSecure ? "https://" : "http://") + uri.getHost() + port;

        String roomID = uri.getQueryParameter("roomId");

        String streamName = uri.getQueryParameter("streamName");
        String auth = uri.getQueryParameter("auth");

        evoWebRTCConnection.setErsURL(ersURL);
        evoWebRTCConnection.setRoomID(roomID);
        evoWebRTCConnection.setStreamName(streamName);

        // Without an auth query parameter, the connection's token is left as it was.
        if (auth != null)
            evoWebRTCConnection.setAuthToken(auth);

        evoWebRTCConnection.connectAsync();

        // -1 reports the length as unknown, since the connection has only been started when open
        // returns.
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return evoWebRTCConnection.readAVData(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        Log.d(TAG, "close: ");
        evoWebRTCConnection.close();
    }

}
