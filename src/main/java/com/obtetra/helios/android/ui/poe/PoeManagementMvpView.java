/*
 * Declares the callbacks PoeManagementPresenter uses to hand results back to the screen. Port
 * settings and switch settings each have a success method and a failure method, while device
 * details have only a success method.
 */
package com.obtetra.helios.android.ui.poe;

import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.ui.base.MvpView;

public interface PoeManagementMvpView extends MvpView
{
    public void onDeviceDetailAvailable(Device device);
    public void onPoeSettingsAvailable(PoePorts poePorts);
    public void onPoeSettingsFailed(Throwable throwable);
    public void onPoeSwitchSettingsAvailable(PoeSwitches poeSwitches);
    public void onPoeSwitchSettingsFailed(Throwable throwable);
}
