/*
 * Callbacks that a live-view presenter uses to report results back to its screen. These cover
 * stream setup, audio talk-down, focus and pan-tilt-zoom requests, connection events, camera
 * rotation, and the location, device, tenant and organization details. Success and failure for one
 * request arrive as separate methods.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import com.obtetra.helios.android.data.Event.EvoEvent;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.StreamDetails;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;

public interface LiveMvpView extends MvpView {
    /**
     * Both the stream and failure callbacks name the camera, so the view can match a result to the
     * camera it asked for.
     */
    void onStreamDetailsAvailable(Camera mCamera, StreamDetails streamDetails );

    void onAudioTalkDownEnabled();

    void onAudioTalkDownDisabled();

    void onStreamDetailsFailed(Camera mCamera, Throwable throwable);

    void onTapToFocusSuccess();

    void onTapToFocusFailed(Throwable throwable);

    /**
     * Passes connection state changes on as the raw EvoEvent.
     */
    void onConnectionStateChange(EvoEvent event);

    void onRoiFocusSuccess();

    void onRoiFocusFailed(Throwable throwable);

    void onDragToFocusSuccess();

    void onDragToFocusFailed(Throwable throwable);

    void onUpdateCameraPanTiltZoomSuccess();
    void onUpdateCameraPanTiltZoomFailed(Throwable throwable);

    /**
     * Hands the view the alarm, the camera and the viewer mode it needs to load a fragment.
     */
    void onLoadFragment(Alarm mAlarm, Camera mCamera, ViewerPresenter.ViewerMode playMode);

    /**
     * The four audio-send callbacks pass a message string instead of a Throwable, including on
     * failure.
     */
    void onSendingAudioStartSuccess(String msg);

    void onSendingAudioStartFail(String msg);

    void onSendingAudioEndSuccess(String msg);

    void onSendingAudioEndFail(String msg);

    void onCameraDetailAvailable(Camera mCamera);

    /**
     * The rotation value is passed through as an int without interpretation here.
     */
    void applyRotation(int val );

    void onLocationDetailAvailable(Site site);

    void onDeviceDetailAvailable(Device device );

    void onTenantDetailAvailable(Tenant tenant);

    void onOrganizationDetailAvailable(Organization organization);
}
