/*
 * Declares the view side of the health screen: the callbacks HealthFragment implements to receive
 * the device model and the alarm, device, site, tenant and organization details.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.MvpView;

public interface HealthMvpView extends MvpView {
    void setDeviceImage(Device.DeviceModel deviceModelName);
    void onAlarmDetailAvailable(Alarm alarmDetail);
    /**
     * HealthFragment accepts a null device here and still refreshes its first two status lines.
     */
    void onDeviceDetailAvailable(Device deviceDetail);
    void onLocationDetailAvailable(Site locationDetail);
    void onTenantDetailAvailable(Tenant tenantDetail);
    void onOrganizationDetailAvailable(Organization organizationDetail);
}
