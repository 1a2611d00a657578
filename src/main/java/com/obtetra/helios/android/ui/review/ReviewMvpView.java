package com.obtetra.helios.android.ui.review;

import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.MvpView;

/**
 * Callbacks from ReviewPresenter to the review screen: the alarm and what it belongs to, the
 * outcome of saving the review, and whether the form differs from the alarm.
 */
public interface ReviewMvpView extends MvpView {
    void onAlarmDetailAvailable(Alarm alarm);

    /**
     * Called when the alarm could not be loaded. The screen then allows no save.
     */
    void onGetAlarmInfoFailed(Throwable throwable);

    void onLocationDetailAvailable(Site site);

    void onCameraDetailAvailable(Camera camera);

    void onDeviceDetailAvailable(Device device);

    void onTenantDetailAvailable(Tenant tenant);

    void onOrganizationDetailAvailable(Organization organization);

    /**
     * Called after the review was saved. The comment is then part of the alarm's activity log.
     */
    void onDismissAndUpdateAlarmSuccess();

    void onDismissAndUpdateAlarmFail(Throwable throwable);

    /**
     * hasChanges tells whether the form differs from the stored alarm.
     */
    void onUpdateUiSuccess(boolean hasChanges);

    void onUpdateUiFail(Throwable throwable);

    /**
     * Asks the user to confirm leaving while the form holds changes that are not saved.
     */
    void onShowUnSaveWarningDialog();

    /**
     * Closes the screen without asking.
     */
    void onDismissActivity();
}
