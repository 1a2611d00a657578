/*
 * Callbacks that the device detail presenter uses to push device data, the model image, and PoE
 * port results or failures into the view.
 */
package com.obtetra.helios.android.ui.fragments.deviceDetail;

import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.ui.base.MvpView;

public interface DeviceDetailMvpView extends MvpView {

    void onDeviceDetailAvailable(Device device);

    void onShowDeviceDetailFail(Throwable e);

    void onPoeSettingsAvailable(PoePorts poePorts);

    void onPoePortsFailed(Throwable ex);

    void setDeviceImage(Device.DeviceModel deviceModel);
}
