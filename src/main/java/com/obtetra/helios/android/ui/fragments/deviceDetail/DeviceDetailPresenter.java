/*
 * Loads the current device and its PoE ports and forwards the results to the attached view.
 * resolveDevice starts a device lookup. A success is stored, shown, and followed by setting the
 * model image and fetching PoE ports, while a failure shows an error. Restart and PoE management
 * read the stored device, so they depend on an earlier successful lookup.
 */
package com.obtetra.helios.android.ui.fragments.deviceDetail;

import android.content.Intent;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.FragmentTransitionEvent;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.fragments.devices.DevicesFragment;
import com.obtetra.helios.android.ui.poe.PoeManagementActivity;
import com.obtetra.helios.android.util.RxEventBus;

import javax.inject.Inject;

public class DeviceDetailPresenter extends BasePresenter<DeviceDetailMvpView> {

    private final RxEventBus mEventBus;
    /**
     * Set by each detail result, including a null one, which clears it.
     */
    private Device mDevice;

    @Inject
    DeviceDetailPresenter(DataManager dataManager, RxEventBus eventBus) {
        super(dataManager);
        mEventBus = eventBus;
    }

    void resolveDevice() {
        // The tenant is resolved with no site id; the same null-site lookup is repeated before
        // each call that needs a tenant.
        String defaultSiteId = null;
        String resolvedTenantId = mDataManager.determineTenantId(
                defaultSiteId
        );

        resolveDevice(getDataManager().getCurrentDeviceId(), resolvedTenantId);
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        super.onDeviceDetailAvailable(device);
        // Stored before the view check, so the device is kept even while no view is attached.
        mDevice = device;
        if (getMvpView() != null && mDevice != null) {
            getMvpView().onDeviceDetailAvailable(device);
            Device.DeviceModel deviceModel = Device.DeviceModel.fromName(mDevice.model());
            getMvpView().setDeviceImage(deviceModel);

            String defaultSiteId = null;
            String resolvedTenantId = mDataManager.determineTenantId(
                    defaultSiteId
            );

            fetchPoePorts(mDevice.id(), resolvedTenantId);  // Load the POE Management info
        }
    }

    @Override
    public void onDeviceDetailFailed(Throwable throwable, String deviceId) {
        if (getMvpView() != null) {
            getMvpView().onShowDeviceDetailFail(null);
        }

        showError(R.string.get_device_detail_fail, null);
    }

    void handleBackButtonPressed() {
        // Sends the user back to the devices list for the current site through the event bus
        // rather than through the view.
        mEventBus.post(new FragmentTransitionEvent(DevicesFragment.TAG, getDataManager().getCurrentSiteId()));
    }

    void rebootDevice() {
        String defaultSiteId = null;
        String resolvedTenantId = mDataManager.determineTenantId(
                defaultSiteId
        );

        // Requires a device stored by an earlier successful lookup.
        rebootDevice(mDevice.id(), resolvedTenantId);
    }

    void startPoeManagement() {
        // Needs an attached view for its context and a stored device; the device id travels as the
        // EXTRA_DEVICE_ID extra.
        Intent poeIntent = new Intent(getMvpView().getContext(), PoeManagementActivity.class);
        poeIntent.putExtra("EXTRA_DEVICE_ID", mDevice.id());
        getMvpView().getContext().startActivity(poeIntent);
    }

    @Override
    public void onPoePortsAvailable(PoePorts poePorts) {
        if (getMvpView() != null) {
            getMvpView().onPoeSettingsAvailable(poePorts);
        }
    }

    @Override
    public void onPoePortsFailed(Throwable ex) {
        super.onPoePortsFailed(ex);
        if (getMvpView() != null) {
            getMvpView().onPoePortsFailed(ex);
        }
    }

}
