/*
 * Declares what a viewer screen must implement beyond MvpView: setting up its mode, toggling PTZ
 * and PoE indicators, and receiving the outcome of each asynchronous request. Most operations come
 * in success and failure pairs, with failures carrying a Throwable and sometimes the name or
 * entity involved, so an implementer must handle both sides of each pair.
 */
package com.obtetra.helios.android.ui.viewer;

import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Contact;
import com.obtetra.helios.android.data.model.GatewayEntity;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

public interface ViewerMvpView extends MvpView {
    void setupViewer(ViewerPresenter.ViewerMode mode);

    void ptzMode(boolean enabled);

    /**
     * Alarms arrive as a list of strings rather than Alarm objects.
     */
    void onQueryAlarmsSuccess(List<String> alarms);

    void onNavigateToReviewAlarm(String alarmId);

    void showPoeIcon(boolean enabled);

    void showPtzButton(PtzPresets ptzPreset);

    void onUpdateFavorite(boolean isFavorite, String cameraId);

    void onAddFavoriteSuccess();

    void onAddFavoriteFail();

    void onRemoveFavoriteSuccess();

    void onRemoveFavoriteFail();

    void siteSubscriptionExpired();

    void onCameraArmingSuccess();

    void onCameraDisarmSuccess();

    void onCameraArmingFailed(Throwable t);

    void onCameraDisarmFailed(Throwable t);

    void onQueryAlarmsWithCameraIdFail(String errorMessage);

    void onRefreshNotificationList();

    void onLoadFragment(Alarm alarm, Camera camera, ViewerPresenter.ViewerMode viewerMode);


    void onShowFragmentFail(int resId, Throwable throwable);

    void onGatewayEntitiesSuccess(List<GatewayEntity> entities);

    void onGatewayEntitiesFailed(Throwable throwable);

    void onContacts(List<Contact> contacts);

    void onContactsError(Throwable throwable);

    void onCameraZoomSuccess();

    void onCameraZoomFailed(Throwable throwable);

    void onTriggerDigitalOutSuccess();

    /**
     * Failures of digital-output, tour and preset triggers also pass the output, tour name or
     * preset that failed, unlike the home-preset and reboot failures.
     */
    void onTriggerDigitalOutFailed(GatewayEntity output, Throwable throwable);

    void onTriggerPtzPresetHomeSuccess();

    void onTriggerPtzPresetHomeFailed(Throwable throwable);

    void onTriggerPtzTourSuccess();

    void onTriggerPtzTourFailed(String tourName, Throwable throwable);

    void onStopPtzTourSuccess();

    void onStopPtzTourFailed(String tourName, Throwable throwable);

    void onTriggerPtzPresetSuccess();

    void onTriggerPtzPresetFailed(String preset, Throwable throwable);

    void onRebootDeviceSuccess();

    void onRebootDeviceFailed(Throwable throwable);
}
