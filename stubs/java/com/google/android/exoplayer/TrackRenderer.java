// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which is not served.
// Renders nothing: it only holds the source the player loads.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    private final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    SampleSource getSource() {
        return source;
    }

    @Override
    public void handleMessage(int messageType, Object message) {
    }
}
