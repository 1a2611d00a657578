/*
 * Presenter for the devices screen. It fetches devices and cameras for the current site and tenant
 * from the data layer, then reloads a sorted list of cameras grouped by device and hands it to the
 * view. Before the view gets that list, cached PoE port and switch data for each listed device is
 * cleared. Only the reload subscription is kept in a field, so a newer reload or detachView
 * cancels it. Navigation works by posting FragmentTransitionEvent objects on the shared
 * RxEventBus; clearCache re-resolves devices and cameras after purging cached cameras.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.FragmentTransitionEvent;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.DeviceCameras;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailFragment;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment;
import com.obtetra.helios.android.util.RxEventBus;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicesPresenter extends BasePresenter<DevicesMvpView> {

    private final RxEventBus mEventBus;
    /**
     * Subscription to the latest sorted device-camera list load; each call to reloadDevices
     * replaces it.
     */
    private Subscription mReloadDevicesAndCamerasSub;

    @Inject
    DevicesPresenter(DataManager dataManager,
                     RxEventBus eventBus) {
        super(dataManager);
        mEventBus = eventBus;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The reload may never have started, so the field can still be null here.
        if (mReloadDevicesAndCamerasSub != null) {
            mReloadDevicesAndCamerasSub.unsubscribe();
        }
    }

    /**
     * Sets the screen title from the cached current site; does nothing when no view is attached or
     * the site id has no cached Site.
     */
    void getSiteName() {
        if (getMvpView() != null) {
            String currentSiteId = getDataManager().getCurrentSiteId();
            Site site = getDataManager().getSite(currentSiteId);
            if (site != null) {
                getMvpView().onShowFragmentTitle(site.name());
            }
        }
    }


    /**
     * For each device entry, derives a subscriber id from the profile, the entry's tenant id and
     * the current subscriber id. It re-resolves the device, then purges each of its cameras and
     * resolves it again. A null list or a null camera id list is skipped without error.
     */
    void clearCache(List<DeviceCameras> deviceCameraList) {
        if(deviceCameraList != null) {
            for (DeviceCameras deviceCameras: deviceCameraList) {
                String tenantId = deviceCameras.getTenantId();
                String currentSubscriberId = getDataManager().getCurrentSubscriberId();
                String subscriberId = DataManager.determineTenantId(getProfile(), null, tenantId, currentSubscriberId);
                resolveDevice(deviceCameras.getDeviceId(), subscriberId);

                List<String> cameraIds = deviceCameras.getCameraIds();
                if (cameraIds != null) {
                    for(String cameraId: cameraIds) {
                        getDataManager().purgeCamera(cameraId);
                        resolveCamera(cameraId, subscriberId, true);
                    }
                }
            }
        }
    }

    /**
     * The tenant id comes only from the profile and the current subscriber, with no explicit
     * tenant. The fetch runs on the io scheduler and results arrive on the main thread; each
     * emission notifies the view and then starts reloadDevices.
     */
    void queryDevicesAndCameras() {
        String currentSiteId = getDataManager().getCurrentSiteId();
        String currentSubscriberId = getCurrentSubscriberId();
        // Declared final because the onNext callback below captures it and reports it to the view.
        final String tenantId = DataManager.determineTenantId(getProfile(), null, null, currentSubscriberId);
        Observable<List<Camera>> observable = getDataManager().fetchDevicesAndCameras(tenantId, currentSiteId);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Camera>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onQueryDevicesAndCamerasFail(e);
                        }
                    }

                    @Override
                    public void onNext(List<Camera> cameras) {
                        if (getMvpView() != null) {
                            getMvpView().onQueryDevicesAndCamerasSuccess(tenantId);
                        }
                        // Runs whether or not a view is attached, so the reload subscription is
                        // still refreshed.
                        reloadDevices();
                    }
                });
    }

    private void reloadDevices() {
        String currentSiteId = getDataManager().getCurrentSiteId();
        // Cancels any earlier reload so that only the newest list reaches the view.
        if (mReloadDevicesAndCamerasSub != null) {
            mReloadDevicesAndCamerasSub.unsubscribe();
        }

        mReloadDevicesAndCamerasSub = getDataManager().getSortedDeviceCameraList(currentSiteId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<DeviceCameras>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onLoadDevicesAndCamerasFail(e);
                        }
                        // The failure goes to the view callback and is also shown through the
                        // shared error display.
                        showError(R.string.load_device_and_camera_failed, e);
                    }

                    @Override
                    public void onNext(List<DeviceCameras> deviceCameraList) {
                        // A null list does nothing at all: no caches are cleared and the view is
                        // not notified.
                        if (deviceCameraList != null) {
                            for (DeviceCameras deviceCameras : deviceCameraList) {
                                String deviceId = deviceCameras.getDeviceId();
                                getDataManager().clearPoePorts(deviceId);
                                getDataManager().clearPoeSwitches(deviceId);
                            }
                            if (getMvpView() != null) {
                                getMvpView().onLoadDevicesAndCamerasSuccess(deviceCameraList);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the device id before posting the event, so the detail screen can read it from
     * DataManager.
     */
    void navigateToDeviceDetail(String deviceId) {
        getDataManager().setCurrentDeviceId(deviceId);
        mEventBus.post(new FragmentTransitionEvent(DeviceDetailFragment.TAG, deviceId));
    }

    /**
     * Back navigation returns to the sites screen and carries the current site id.
     */
    void handleBackButtonPressed() {
        mEventBus.post(new FragmentTransitionEvent(SitesFragment.TAG, getDataManager().getCurrentSiteId()));
    }
}
