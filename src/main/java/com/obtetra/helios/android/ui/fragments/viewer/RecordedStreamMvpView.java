/*
 * Declares the callbacks through which RecordedStreamPresenter drives the recorded-clip screen:
 * error reports, playback start, each loaded model, the clip URL with a player error listener, and
 * exchange of playback state as a Bundle.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.os.Bundle;

import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.viewer.ExoPlayerWrapper;

public interface RecordedStreamMvpView extends MvpView {

    void showError(String s);

    void showError(String s, Throwable exception);

    void showError(int resourceId, Throwable exception);

    void playVideo(boolean autoPlay);

    void onTenantDetailAvailable(Tenant tenant);

    void onAlarmDetailAvailable(Alarm alarm);

    void onLocationDetailAvailable(Site site);

    void onCameraDetailAvailable(Camera camera);

    void onDeviceDetailAvailable(Device device);

    void onOrganizationDetailAvailable(Organization organizaton);

    void onClipUrlAvailable(String clipUrl, ExoPlayerWrapper.InternalErrorListener exoPlayerInternalErrorListener);

    /**
     * The presenter passes a new Bundle and then reads its long "position" and boolean "playing"
     * keys, ignoring the return value, so implementations must fill the argument in place.
     */
    Bundle initPlayerState(Bundle playerState);

    /**
     * Returning null makes the presenter skip saving state.
     */
    Bundle getPlayerState();

}
