/*
 * Loads a device's PoE port and switch data and passes it on to the attached PoeManagementMvpView.
 * It keeps the latest device, port list and switch list, so that a list click can open the
 * per-port screen with that port's data. When the device arrives in onDeviceDetailAvailable, it
 * starts both fetches, and their results come back through onPoePortsAvailable and
 * onPoeSwitchSettingsAvailable.
 */
package com.obtetra.helios.android.ui.poe;

import android.content.Intent;
import android.os.Parcelable;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import javax.inject.Inject;

@ConfigPersistent
public class PoeManagementPresenter extends BasePresenter<PoeManagementMvpView>
{
    private Device mDevice = null;
    private PoePorts mPoePorts;
    private PoeSwitches mPoeSwitches;

    @Inject
    PoeManagementPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onDeviceDetailAvailable(Device device)
    {
        // The superclass handler runs first, even when the device is null.
        super.onDeviceDetailAvailable(device);

        if(device != null)
        {
            mDevice = device;
            if (isViewAttached())
            {
                getMvpView().onDeviceDetailAvailable(device);
            }
            // For dealer profiles the device's organization is also resolved, before the two PoE
            // fetches start.
            if(getDataManager().getProfile().isDealer())
            {
                resolveOrganization(device.tenantId());
            }
            fetchPoePorts(mDevice.id(), device.tenantId());
            fetchPoeSwitchSettings(mDevice.id(), device.tenantId());
        }
    }

    @Override
    public void onPoePortsAvailable(PoePorts poePorts)
    {
        // Results are cached even when no view is attached, so handleListClick can still use them
        // later.
        mPoePorts = poePorts;
        if (getMvpView() != null)
        {
            getMvpView().onPoeSettingsAvailable(poePorts);
        }
    }

    @Override
    public void onPoeSwitchSettingsAvailable(PoeSwitches poeSwitches)
    {
        mPoeSwitches = poeSwitches;
        if (getMvpView() != null)
        {
            getMvpView().onPoeSwitchSettingsAvailable(poeSwitches);
        }
    }

    /**
     * poePortId serves both as the extra for the next screen and as the index into the cached port
     * and switch lists, so port 0 maps to element 0.
     */
    void handleListClick(Integer poePortId)
    {
        Intent portManagementIntent = new Intent(getMvpView().getContext(), PoePortManagementActivity.class);
        portManagementIntent.putExtra("EXTRA_DEVICE_ID", mDevice.id());
        portManagementIntent.putExtra("EXTRA_POE_PORT_ID", poePortId);

        if(mPoePorts != null && mPoePorts.ports() != null)
        {
            portManagementIntent.putExtra("EXTRA_POE_PORT", (Parcelable) mPoePorts.ports().get(poePortId.intValue()));
        }

        if(mPoeSwitches != null)
        {
            portManagementIntent.putExtra("EXTRA_POE_SWITCH", (Parcelable) mPoeSwitches.ports().get(poePortId.intValue()));
        }
        getMvpView().getContext().startActivity(portManagementIntent);
    }
}
