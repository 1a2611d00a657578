/*
 * Presenter for the health viewer. It keeps the latest alarm, site, device, tenant and
 * organization given to its detail callbacks and passes each one on to the attached HealthMvpView.
 * The alarm callback supplies the tenant id that the location and device lookups then use. The
 * status-line getters read these cached fields, so any detail that has not arrived yet is still
 * null.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.text.TextUtils;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import javax.inject.Inject;

@ConfigPersistent
public class HealthPresenter extends BasePresenter<HealthMvpView> {

    /**
     * Each field stays null until its callback receives a non-null value, except mAlarm, which a
     * null alarm resets.
     */
    Alarm mAlarm = null;
    Site mSite = null;
    Device mDevice = null;
    Tenant mTenant = null;
    Organization mOrg = null;


    @Inject
    public HealthPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(HealthMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * The alarm is stored before the null check, so a null alarm clears the previous one and
     * getAlarmId then returns null.
     */
    @Override
    public void onAlarmDetailAvailable(Alarm alarm) {
        super.onAlarmDetailAvailable(alarm);

        mAlarm = alarm;
        if (mAlarm != null) {

            // Proxy alarms are acknowledged under their proxy entity id rather than their own id.
            String alrmId = alarm.isProxy() ? alarm.proxyEntity_Id() : alarm.id();
            String tenantId = DataManager.determineTenantId(getProfile(), alarm, null, getCurrentSubscriberId());

            getDataManager().acceptNewAlarm(alrmId, tenantId );

            // The location is looked up only when the alarm carries no location name.
            if (TextUtils.isEmpty(mAlarm.locationName())) {
                resolveLocation(mAlarm.locationId(), tenantId);
            }
            resolveDevice(mAlarm.deviceId(), tenantId);

            // The fields are set even with no view attached, so the status lines stay correct
            // after a later attach.
            if (isViewAttached()) {
                getMvpView().onAlarmDetailAvailable(alarm);
            }
        }
    }

    @Override
    public void onLocationDetailAvailable(Site site) {
        if (site != null) {
            mSite = site;
            if (isViewAttached()) {
                getMvpView().onLocationDetailAvailable(site);
            }
        }
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        super.onDeviceDetailAvailable(device);
        if (device != null) {
            mDevice = device;
            if (isViewAttached()) {
                getMvpView().onDeviceDetailAvailable(device);
                // The model name is mapped to a DeviceModel so the view can pick the matching
                // device image.
                Device.DeviceModel model = Device.DeviceModel.fromName(device.model());
                getMvpView().setDeviceImage(model);
            }
            // For dealer profiles, the device's own tenant id drives the organization lookup.
            if (getDataManager().getProfile().isDealer()) {
                resolveOrganization(device.tenantId());
            }
        }
    }


    @Override
    public void onTenantDetailAvailable(Tenant tenant ) {
        if (tenant != null) {
            mTenant = tenant;
            if (isViewAttached()) {
                getMvpView().onTenantDetailAvailable(mTenant);
            }
        }
    }

    @Override
    public void onOrganizationDetailAvailable(Organization organization) {
        if (organization != null) {
            mOrg = organization;
            if (isViewAttached()) {
                getMvpView().onOrganizationDetailAvailable(mOrg);
            }
        }
    }

    /**
     * This getter is synchronized, while get1stStatusLine is not.
     */
    public synchronized String get2ndStatusLine() {
        return get2ndStatusLine(mOrg, mAlarm, mSite, mDevice, getDataManager().getProfile());
    }

    public String get1stStatusLine() {
        return get1stStatusLine(mAlarm, mDevice, mSite);
    }


    /**
     * Returns the alarm's own id even for proxy alarms, not the proxy entity id used when
     * acknowledging.
     */
    public String getAlarmId() {
        return (mAlarm != null)? mAlarm.id(): null;
    }

}
