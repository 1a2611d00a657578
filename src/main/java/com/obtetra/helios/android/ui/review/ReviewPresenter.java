/*
 * Drives the alarm review screen. When alarm details arrive, it caches the alarm and requests the
 * device and camera, plus the location when the alarm has no location name. It then marks the
 * alarm accepted. Each site, device, camera and organization that later arrives is cached and
 * forwarded to an attached view, and the name and status-line getters read from these caches. On
 * save, updateAlarm sends one request per edited control and chains them before re-fetching the
 * alarm. shouldUpdateUi and handleBackButtonPressed compare the same edits against the stored
 * alarm without sending anything.
 */
package com.obtetra.helios.android.ui.review;

import android.text.TextUtils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

@ConfigPersistent
public class ReviewPresenter extends BasePresenter<ReviewMvpView> {

    /**
     * Each cache stays null until its callback runs with a non-null value, so the getters below
     * must cope with any subset having arrived.
     */
    private Alarm mAlarm = null;
    private Site mSite = null;
    private Device mDevice = null;
    private Camera mCamera = null;
    private Organization mOrg = null;
    /**
     * Starts true and is only ever set to false in this class, by saving or by pressing back.
     */
    public boolean releaseAlarmOnPause = true;

    @Inject
    public ReviewPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onAlarmDetailAvailable(Alarm alarm) {
        super.onAlarmDetailAvailable(alarm);
        mAlarm = alarm;
        if (getMvpView() != null) {
            getMvpView().onAlarmDetailAvailable(alarm);
        }

        String locationName = alarm.locationName();
        String currentSubscriberId = getDataManager().getCurrentSubscriberId();
        // The tenant id is worked out once from the profile, the alarm and the current subscriber
        // id, and the same id is used for every follow-up lookup and for the accept call.
        String alarmTenantId = DataManager.determineTenantId(getProfile(), alarm, null, currentSubscriberId);

        // Only the location lookup is conditional; the device and camera are requested for every
        // alarm.
        if (TextUtils.isEmpty(locationName)) {
            resolveLocation(alarm.locationId(), alarmTenantId);
        }
        resolveDevice(alarm.deviceId(), alarmTenantId);
        resolveCamera(alarm.cameraId(), alarmTenantId, false);
        // Accepting is skipped when the alarm id is null or empty.
        if (mAlarm != null && !TextUtils.isEmpty(mAlarm.id())) {
            getDataManager().acceptNewAlarm(mAlarm.id(), alarmTenantId);
        }
    }

    @Override
    public void onAlarmDetailFailed(Throwable error, String id) {
        Timber.e("Error fetching alarm: %s ", error.getLocalizedMessage());
        if (getMvpView() != null) {
            // The message embeds the requested id, and the view is then told separately that
            // loading failed, with no error passed along.
            showError(getMvpView().getContext().getString(R.string.error_alert_alarm_doesnt_exist, id), null);
        }
        if (getMvpView() != null) {
            getMvpView().onGetAlarmInfoFailed(null);
        }
    }

    @Override
    public void onLocationDetailAvailable(Site site) {
        // A null site is dropped, so any site cached earlier stays in place and the view is not
        // called.
        if (site != null) {
            mSite = site;
            if (isViewAttached()) {
                getMvpView().onLocationDetailAvailable(site);
            }
        }
    }

    @Override
    public void onCameraDetailAvailable(Camera camera) {
        super.onCameraDetailAvailable(camera);
        if (camera != null) {
            mCamera = camera;
            if (isViewAttached()) {
                getMvpView().onCameraDetailAvailable(camera);
            }
        }
    }

    /**
     * The alarm's own camera name wins. The loaded camera's name is used only when there is no
     * alarm or the alarm's name is empty, and with neither an empty string is returned. For
     * example, an alarm with camera name "" and a loaded camera named "Lobby" gives "Lobby".
     */
    public String getCameraName() {

        String cameraName;
        if (mAlarm == null || TextUtils.isEmpty(mAlarm.cameraName())) {
            cameraName = mCamera == null ? "" : mCamera.name();
        } else {
            cameraName = mAlarm.cameraName();
        }

        return cameraName;
    }


    /**
     * Precedence is site, then alarm, then camera. Once an alarm is cached, its location name is
     * returned even if it is empty, and the camera's location is used only when neither a site nor
     * an alarm has arrived.
     */
    String getLocationName() {
        String location = "";
        if(mSite != null) {
            location = mSite.name();
        } else if(mAlarm != null) {
            location = mAlarm.locationName();
        } else if(mCamera != null) {
            location = mCamera.location();
        }

        return location;
    }


    @Override
    public void onDeviceDetailAvailable(Device device) {
        super.onDeviceDetailAvailable(device);
        if (device != null) {
            mDevice = device;
            if (isViewAttached()) {
                getMvpView().onDeviceDetailAvailable(device);
            }

            // Only dealer profiles request the organization for the device's tenant; the profile
            // is read from the data manager here.
            if (getDataManager().getProfile().isDealer()) {
                resolveOrganization(device.tenantId());
            }

        }
    }

    @Override
    public void onTenantDetailAvailable(Tenant tenant) {
        // Tenants are forwarded to the view but not cached, because no getter here reads them.
        if (tenant != null) {
            if (isViewAttached()) {
                getMvpView().onTenantDetailAvailable(tenant);
            }
        }
    }

    @Override
    public void onOrganizationDetailAvailable(Organization organization) {
        if (organization != null) {
            mOrg = organization;
            if (isViewAttached()) {
                getMvpView().onOrganizationDetailAvailable(organization);
            }
        }
    }

    /**
     * Built from whatever organization, alarm, site and device have been cached so far, plus the
     * current profile; any of the cached values may still be null.
     */
    synchronized String get2ndStatusLine() {
        return get2ndStatusLine(mOrg, mAlarm, mSite, mDevice, getDataManager().getProfile());
    }

    String get1stStatusLine() {
        return get1stStatusLine(mAlarm, mDevice, mSite);
    }

    void updateAlarm(String id, boolean newStatusChecked, Alarm.FalseAlarmState newFalseAlarmState, boolean commentEdited, String comment) {

        // The flag is cleared before the alarm lookup, so it stays false even when the id is
        // unknown and nothing is sent.
        releaseAlarmOnPause = false;

        Alarm alarm = getDataManager().getAlarm(id);
        if (alarm == null) {
            return;
        }

        String currentSubscriberId = getDataManager().getCurrentSubscriberId();
        String alarmTenantId = DataManager.determineTenantId(getProfile(), alarm, null, currentSubscriberId);

        // Check which buttons were edited
        boolean editedStatusChange = newStatusChecked ^ (alarm.getAlarmStatus() == Alarm.AlarmStatus.REVIEWED);
        // The status test above is true when the checkbox differs from whether the stored alarm is
        // REVIEWED. For example, a REVIEWED alarm with the box unchecked gives false ^ true =
        // true, which becomes a Reopen below.
        boolean editedFalseAlarmChange = alarm.getFalseAlarmState() != newFalseAlarmState;

        // Configure workflow based on what was edited
        Observable<Response<ResponseBody>> statusObservable = Observable.empty();
        // Unedited steps keep Observable.empty(), which completes without emitting, so the chain
        // passes straight through them without calling onNext.
        Observable<Response<ResponseBody>> commentObservable = Observable.empty();
        Observable<Response<ResponseBody>> falseAlarmObservable = Observable.empty();
        // Ends up as the last edited action, and below it only decides whether anything at all was
        // edited.
        Alarm.AlarmAction actionRequired = null;
        if (editedStatusChange) {
            // Checking the box dismisses with an empty token; unchecking reopens with the token
            // "inreview".
            actionRequired = newStatusChecked ? Alarm.AlarmAction.Dismiss : Alarm.AlarmAction.Reopen;
            String actionToken = newStatusChecked ? "" : "inreview";
            int  version = 0;
            statusObservable = getDataManager().updateAlarm(id, alarmTenantId, actionRequired, actionToken, version);
        }

        if (commentEdited) {
            actionRequired = Alarm.AlarmAction.Comment;
            commentObservable = getDataManager().updateAlarm(id, alarmTenantId, Alarm.AlarmAction.Comment, comment, 0);
        }

        if (editedFalseAlarmChange) {
            actionRequired = Alarm.AlarmAction.MarkFalse;
            falseAlarmObservable = getDataManager().updateAlarm(id, alarmTenantId, actionRequired, newFalseAlarmState.name(), 0);
        }

        // The order is status, then false alarm, then comment, and each step starts only after the
        // one before it completes; a failure stops the chain. The final resolveAlarm runs only when
        // every step succeeded, so onNext can fire several times.
        if (actionRequired != null) {
            // These are copied into final locals because the lambdas need effectively final
            // variables, and both originals were reassigned above.
            final Observable<Response<ResponseBody>> falseObservable = falseAlarmObservable;
            final Observable<Response<ResponseBody>> commentObs = commentObservable;
            // Run the status, false-alarm and comment updates one after another, then refresh the alarm
            statusObservable.observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> {
                        falseObservable
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnCompleted(() -> {
                                commentObs
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnCompleted(() -> {
                                            // The re-fetch reports through the shared subscriber
                                            // field rather than through this class's onNext and
                                            // onError.
                                            getDataManager().resolveAlarm(id,alarmTenantId, true, 0, subscriber);
                                        })
                                        .subscribe(response -> onNext(), this::onError, () -> {});
                            })
                            .subscribe(response -> onNext(), this::onError, () -> {});
                        })
                    .subscribe(response -> onNext(), this::onError, () -> {});
        } else {
            // With nothing edited, no request is sent and the view gets the success callback at
            // once.
            if (getMvpView() != null) {
                getMvpView().onDismissAndUpdateAlarmSuccess();
            }
        }

    }
    
  
    /**
     * Only reports whether the form differs from the stored alarm. A missing alarm is logged and
     * reported as a failure with no error.
     */
    void shouldUpdateUi(String id, boolean commentEdited, boolean newStatusChecked, Alarm.FalseAlarmState newFalseAlarmState) {

        Alarm alarm = getDataManager().getAlarm(id);
        if (alarm != null) {
            boolean hasChanges = hasChanges(alarm, commentEdited, newStatusChecked, newFalseAlarmState);
            if (getMvpView() != null) {
               getMvpView().onUpdateUiSuccess(hasChanges);
            }
        } else {
            Timber.e("Update Ui failed");
            if (getMvpView() != null) {
                getMvpView().onUpdateUiFail(null);
            }
        }

    }

    void handleBackButtonPressed(String id, boolean commentEdited, boolean newStatusChecked, Alarm.FalseAlarmState newFalseAlarmState) {
        releaseAlarmOnPause = false;

        Alarm alarm = getDataManager().getAlarm(id);
        if (alarm != null) {
            // Unsaved edits show the warning instead of closing the screen; an unknown alarm
            // closes the screen directly.
            if (hasChanges(alarm, commentEdited, newStatusChecked, newFalseAlarmState)) {
                if (getMvpView() != null) {
                    getMvpView().onShowUnSaveWarningDialog();
                }
            } else {
                if (getMvpView() != null) {
                    getMvpView().onDismissActivity();
                }
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().onDismissActivity();
            }
        }
    }

    /**
     * Applies the same edit tests as updateAlarm, so the save and the unsaved-changes warning
     * agree only while the two stay identical.
     */
    private boolean hasChanges(Alarm alarm, boolean commentEdited, boolean newStatusChecked, Alarm.FalseAlarmState newFalseAlarmState) {


        // Check which buttons were edited
        boolean editedStatusChange = newStatusChecked ^ (alarm.getAlarmStatus() == Alarm.AlarmStatus.REVIEWED);
        boolean editedFalseAlarmChange = alarm.getFalseAlarmState() != newFalseAlarmState;

        return commentEdited || editedFalseAlarmChange || editedStatusChange;
    }

    /**
     * Error handler shared by every step of the update chain; it hands the throwable to the view.
     */
    public void onError(Throwable e) {
        e.printStackTrace();
        if (getMvpView() != null) {
            getMvpView().onDismissAndUpdateAlarmFail(e);
        }
    }

    /**
     * The response body is ignored; only its arrival is reported to the view as success.
     */
    public void onNext() {
        if (getMvpView() != null) {
            getMvpView().onDismissAndUpdateAlarmSuccess();
        }
    }


    /**
     * Receives the re-fetched alarm after a save. Its onNext reports success instead of handing
     * the alarm to the view, and completion does nothing.
     */
    private Subscriber<Alarm> subscriber = new Subscriber<Alarm>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (null != getMvpView()) {
                getMvpView().onDismissAndUpdateAlarmFail(e);
            }
        }

        @Override
        public void onNext(Alarm alarm) {
            if (null != getMvpView()) {
                getMvpView().onDismissAndUpdateAlarmSuccess();
            }
        }
    };
}
