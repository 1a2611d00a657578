/*
 * Callbacks the alarm presenter uses to report the outcome of first-page, next-page and reload
 * queries, to deliver the sorted alarm IDs with the profile's time zone, and to pass on resolved
 * device and organization details.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

import org.joda.time.DateTimeZone;

public interface AlarmsMvpView extends MvpView {

    void onQueryNewAlarmSuccess();

    void onQueryNewAlarmFail(Throwable e);

    void onQueryMoreAlarmSuccess();

    void onQueryMoreAlarmFail(Throwable e);

    void onReloadAlarmsSuccess(List<String> alarms, DateTimeZone dateTimeZone);

    void onReloadAlarmsFail(Throwable e);

    void onDeviceDetailAvailable(Device device);

    void onOrganizationDetailAvailable(Organization organization);
}
