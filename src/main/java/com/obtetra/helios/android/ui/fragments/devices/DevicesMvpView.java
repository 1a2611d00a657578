/*
 * Callbacks a devices screen implements to receive results: loaded device–camera groups or a load
 * failure, a query's site name or failure, and a title to show.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import com.obtetra.helios.android.data.model.DeviceCameras;
import com.obtetra.helios.android.ui.base.MvpView;

import java.util.List;

public interface DevicesMvpView extends MvpView {

    void onLoadDevicesAndCamerasFail(Throwable e);

    void onLoadDevicesAndCamerasSuccess(List<DeviceCameras> devices);

    void onQueryDevicesAndCamerasFail(Throwable e);

    void onQueryDevicesAndCamerasSuccess(String sitename);

    void onShowFragmentTitle(String title);

}
