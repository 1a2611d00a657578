/*
 * Declares the player contract: set a config, open a page URL, attach a surface or surface
 * texture, and control playback and release. It also receives TextureView surface texture
 * callbacks and reports metadata events as a name and status.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public interface EvoPlayer extends TextureView.SurfaceTextureListener {

    void setConfig(EvoPlayerConfig config);

    void open(String pageURL);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setSurface(Surface surface);

    void playWhenReadyVideo();

    void pause();

    void stop();

    void release();

    void setMetadataListener(MetadataListener metadataListener);

    boolean getPlayWhenReady();

    EvoPlayerType getPlayerType();

    DataAccessInterface getDataAccessInterface();

    CommandChannel getCommandChannel();

    interface MetadataListener {

        void onMetadataReceived(String eventName, int eventStatus);

    }

}
