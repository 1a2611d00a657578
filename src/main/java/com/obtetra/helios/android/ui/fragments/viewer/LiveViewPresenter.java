/*
 * Keeps what the live view shows about one camera. configureFragment reads the ids from the
 * arguments, then the detail callbacks (camera first, then device, location and tenant) fill the
 * fields that the name getters read. The view drives the playback clock through setStartTime,
 * addTimeOffsetInMillis and updateCurrentTime, and getRequestedTime turns those fields into the
 * time passed to getStreamDetails. Talk-down audio and PTZ focus both need a resolved camera; the
 * results go back to the view through success and failure callbacks, each guarded by a check that
 * a view is still attached.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.CameraPtzData;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.StreamQuality;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.ptz.PTZContinuous;
import com.obtetra.helios.android.data.model.ptz.PTZFieldOfView;
import com.obtetra.helios.android.data.model.ptz.PTZImagePanelSize;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter.ViewerMode;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds the camera, alarm and playback clock of the live view, asks the server for stream details
 * and sends PTZ focus requests and talk-down audio.
 */
@ConfigPersistent
public class LiveViewPresenter extends BasePresenter<LiveMvpView> {

    private Alarm mAlarm;
    private Camera mCamera;
    private Site mSite;
    private Device mDevice;
    private Tenant mTenant;
    /**
     * Stack of viewer modes; getViewerMode reads an empty stack as LIVE and otherwise the most
     * recently pushed mode.
     */
    private ParcelableStack<ViewerMode> mViewerMode = new ParcelableStack<>();
    /**
     * Stays High until the view sets another quality, which takes effect on the next
     * fetchStreamDetails.
     */
    private StreamQuality mStreamQuality = StreamQuality.High;
    /**
     * Rotation of the camera picture in degrees, as the stream's metadata reports it.
     */
    private int mCameraRotation = 0;

    /**
     * A fixed start time is set for recorded playback; null follows the current time. The offset
     * is the distance of the playback position from it (or from now), and grows while the clock
     * runs over a start time.
     */
    private DateTime mStartTime;
    /**
     * Kept as int milliseconds, so it spans roughly plus or minus 24.8 days (2^31 ms) before it
     * wraps.
     */
    private int mTimeOffsetInMillis = 0;
    private DateTime mCurrentTime = DateTime.now();
    /**
     * Zero means the clock has not ticked yet, so the first updateCurrentTime adds no elapsed
     * time.
     */
    private long mLastTimeUpdate = 0;
    /**
     * While paused, updateCurrentTime still records the tick time, so resuming does not add the
     * paused span to the offset.
     */
    private boolean mTimePaused = false;

    @Inject
    LiveViewPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Reads the alarm id, camera id and viewer mode stack that LiveViewFragment.newInstance put
     * in the arguments, takes the camera and alarm from the cache and has the view load them.
     */
    void configureFragment(Bundle arguments) {
        // These keys must match what the fragment puts in its arguments; a missing key reads as
        // null.
        String alarmId = arguments.getString("EXTRA_ALARM_ID");
        String cameraId = arguments.getString("EXTRA_CAMERA_ID");
        ParcelableStack<ViewerMode> viewerMode = arguments.getParcelable(ViewerPresenter.EXTRA_VIEWER_MODE);
        // A missing stack keeps the empty one, which reads as LIVE.
        if (viewerMode != null) {
            mViewerMode = viewerMode;
        }

        // An empty or missing alarm id leaves no alarm; otherwise the alarm is whatever the data
        // manager holds for that id.
        mAlarm = TextUtils.isEmpty(alarmId) ? null : getDataManager().getAlarm(alarmId);
        // The alarm must be set before this line, because getTenantId reads mAlarm to pick the
        // tenant.
        resolveCamera(cameraId, getTenantId(), false);

        if (getMvpView() != null) {
            getMvpView().onLoadFragment(mAlarm, mCamera, getViewerMode());
        }
    }

    private String getTenantId() {
        // Reads mAlarm, so its answer changes once configureFragment has set the alarm.
        return DataManager.determineTenantId(getProfile(), mAlarm, null, getCurrentSubscriberId());
    }

    public ViewerMode getViewerMode() {
        return mViewerMode.isEmpty() ? ViewerMode.LIVE : mViewerMode.peek();
    }

    public Camera getCamera() {
        return mCamera;
    }

    public StreamQuality getStreamQuality() {
        return mStreamQuality;
    }

    public void setStreamQuality(StreamQuality streamQuality) {
        mStreamQuality = streamQuality;
    }

    public int getCameraRotation() {
        return mCameraRotation;
    }

    public boolean isPtzCapable() {
        // Each link is null-checked, so a camera without PTZ info or capabilities reads as not
        // capable; only continuous pan/tilt counts.
        return mCamera != null &&
               mCamera.getPtzInfo() != null &&
               mCamera.getPtzInfo().getCapabilities() != null &&
               mCamera.getPtzInfo().getCapabilities().contains("PAN_TILT_CONTINUOUS");
    }

    @Override
    public void onCameraDetailAvailable(Camera camera) {
        super.onCameraDetailAvailable(camera);
        if (camera != null) {
            // A null camera leaves the previous one in place and starts no further lookups.
            mCamera = camera;
            String tenantId = getTenantId();
            if (getMvpView() != null) {
                getMvpView().onCameraDetailAvailable(camera);
            }
            // Device, location and tenant are resolved only after the camera arrives, since their
            // ids come from it; the tenant id is computed once for all three.
            resolveDevice(camera.deviceId(), tenantId);
            resolveLocation(camera.locationId(), tenantId);
            resolveTenant(tenantId);
        }
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        super.onDeviceDetailAvailable(device);
        if (device != null) {
            mDevice = device;
            if (getMvpView() != null) {
                getMvpView().onDeviceDetailAvailable(device);
            }
        }
    }

    @Override
    public void onLocationDetailAvailable(Site site) {
        if (site != null) {
            mSite = site;
            if (getMvpView() != null) {
                getMvpView().onLocationDetailAvailable(site);
            }
        }
    }

    @Override
    public void onTenantDetailAvailable(Tenant tenant) {
        super.onTenantDetailAvailable(tenant);
        if (tenant != null) {
            mTenant = tenant;
            if (getMvpView() != null) {
                getMvpView().onTenantDetailAvailable(tenant);
            }
        }
    }

    @Override
    public void onOrganizationDetailAvailable(Organization organization) {
        if (organization != null && getMvpView() != null) {
            getMvpView().onOrganizationDetailAvailable(organization);
        }
    }

    /**
     * Prefers the camera name carried by the alarm, then the camera's own name.
     */
    public String getCameraName() {
        // An alarm with a non-empty camera name wins even when the camera has a different name; an
        // empty one falls through to the camera.
        if (mAlarm != null && !TextUtils.isEmpty(mAlarm.cameraName())) {
            return mAlarm.cameraName();
        }
        return mCamera == null ? "" : mCamera.name();
    }

    public String getDeviceName() {
        if (mAlarm != null && !TextUtils.isEmpty(mAlarm.deviceName())) {
            return mAlarm.deviceName();
        }
        return mDevice == null ? "" : mDevice.name();
    }

    /**
     * Order of preference is site, then alarm, then camera.
     */
    public String getLocationName() {
        if (mSite != null) {
            return mSite.name();
        } else if (mAlarm != null) {
            // Unlike the camera and device names, the alarm wins here even when its location name
            // is empty, so the camera's location is used only with no site and no alarm.
            return mAlarm.locationName();
        }
        return mCamera == null ? "" : mCamera.location();
    }

    public String getTenantName() {
        return mTenant == null ? "" : mTenant.tenantName();
    }

    String get1stStatusLine() {
        // Uses whatever alarm, device and site have arrived so far; fields still null are passed
        // as null.
        return get1stStatusLine(mAlarm, mDevice, mSite);
    }

    //region PLAYBACK CLOCK
    public DateTime getStartTime() {
        return mStartTime;
    }

    public void setStartTime(DateTime startTime) {
        mStartTime = startTime;
    }

    public int getTimeOffsetInMillis() {
        return mTimeOffsetInMillis;
    }

    public void resetTimeOffsetInMillis() {
        mTimeOffsetInMillis = 0;
    }

    /**
     * Moves the playback position; refused when it would lie in the future.
     */
    public boolean addTimeOffsetInMillis(int offsetMillis) {
        // Example: with no start time and an offset of -60000, adding 30000 gives -30000 ms from
        // now and is accepted; adding 90000 would land 30000 ms ahead, so it is refused and the
        // offset is kept.
        DateTime base = mStartTime != null ? mStartTime : DateTime.now();
        // With no start time the base is taken afresh at each call, so the same offset can pass
        // now and be refused later only if it points ahead of the current moment.
        if (base.plusMillis(mTimeOffsetInMillis + offsetMillis).isAfterNow()) {
            return false;
        }
        mTimeOffsetInMillis += offsetMillis;
        return true;
    }

    /**
     * Called by the view's clock. While it runs over a fixed start time, the elapsed time is added
     * to the offset, so the shown position moves on with the video.
     */
    public void updateCurrentTime(long now) {
        if (!mTimePaused) {
            if (mStartTime != null && mLastTimeUpdate != 0) {
                // Example: ticks at 10000 and 10250 add 250 ms, so the shown position keeps pace
                // with the video.
                mTimeOffsetInMillis += (int) (now - mLastTimeUpdate);
            }
            // Without a start time the offset stays fixed and the shown time follows the tick's
            // own time.
            mCurrentTime = mStartTime != null ? mStartTime.plusMillis(mTimeOffsetInMillis) : new DateTime(now).plusMillis(mTimeOffsetInMillis);
        }
        // Recorded even while paused, so resuming measures from the last tick and the pause is not
        // added.
        mLastTimeUpdate = now;
    }

    public DateTime getCurrentTime() {
        return mCurrentTime;
    }

    public void pauseTime() {
        mTimePaused = true;
    }

    public void resumeTime() {
        mTimePaused = false;
    }

    /**
     * The time asked of the server: null means live.
     */
    private DateTime getRequestedTime() {
        if (mStartTime != null) {
            return mStartTime.plusMillis(mTimeOffsetInMillis);
        }
        // Example: with no start time an offset of 0 gives null (live), while -5000 asks for five
        // seconds before the moment of the call.
        return mTimeOffsetInMillis == 0 ? null : DateTime.now().plusMillis(mTimeOffsetInMillis);
    }
    //endregion

    void fetchStreamDetails(Camera camera) {
        // The tenant and requested time are read when the request is built, so later clock changes
        // need a new fetch.
        getDataManager().getStreamDetails(camera, getTenantId(), camera.deviceId(), getRequestedTime(), mStreamQuality)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(details -> {
                    // The view may have detached before the reply arrives, so both outcomes are
                    // dropped in that case.
                    if (getMvpView() != null) {
                        getMvpView().onStreamDetailsAvailable(camera, details);
                    }
                }, error -> {
                    if (getMvpView() != null) {
                        getMvpView().onStreamDetailsFailed(camera, error);
                    }
                });
    }

    /**
     * The stream's metadata is a JSON object; "rotation" gives the picture's rotation in degrees
     * and "audioTalkdown" whether the camera takes talk-down audio.
     */
    void onMetaDataReceived(String metaData) {
        try {
            // Text that is not JSON, or a value of the wrong type, lands in the catch and is only
            // logged; a rotation read before the failure stays applied.
            JSONObject json = new JSONObject(metaData);
            if (json.has("rotation")) {
                // Kept even with no view attached, so getCameraRotation still reports it later.
                mCameraRotation = json.getInt("rotation");
                if (getMvpView() != null) {
                    getMvpView().applyRotation(mCameraRotation);
                }
            }
            // With no view attached the talk-down flag is not applied and not kept.
            if (json.has("audioTalkdown") && getMvpView() != null) {
                if (json.getBoolean("audioTalkdown")) {
                    getMvpView().onAudioTalkDownEnabled();
                } else {
                    getMvpView().onAudioTalkDownDisabled();
                }
            }
        } catch (JSONException e) {
            Timber.w("Unreadable metadata: %s", metaData);
        }
    }

    //region TALK-DOWN AUDIO
    void sendingAudioStart(String payload) {
        if (getMvpView() == null) {
            return;
        }
        try {
            // With no camera, createAudioMessage throws IllegalStateException and its message is
            // reported as a start failure.
            getMvpView().onSendingAudioStartSuccess(createAudioMessage(payload, false));
        } catch (JSONException | IllegalStateException e) {
            getMvpView().onSendingAudioStartFail(e.getLocalizedMessage());
        }
    }

    void sendingAudioEnd() {
        if (getMvpView() == null) {
            return;
        }
        try {
            // The end message carries an empty payload with the end flag set.
            getMvpView().onSendingAudioEndSuccess(createAudioMessage("", true));
        } catch (JSONException | IllegalStateException e) {
            getMvpView().onSendingAudioEndFail(e.getLocalizedMessage());
        }
    }

    private String createAudioMessage(String payload, boolean endPayload) throws JSONException {
        // Thrown rather than returned so both callers report it through their failure callback.
        if (mCamera == null) {
            throw new IllegalStateException("No camera to send audio to");
        }
        return ViewerPresenter.createAudioPayload(mCamera.remoteId(), payload, endPayload).toString();
    }
    //endregion

    //region PTZ FOCUS
    void ptzTapFocus(PTZImagePanelSize imagePanelSize, PointF tapPoint) {
        // Tap focus sends a field of view built from the panel size and tap point, with no
        // continuous motion.
        updatePanTiltZoom(new PTZFieldOfView(imagePanelSize, null, tapPoint), null,
                view -> view.onTapToFocusSuccess(), (view, e) -> view.onTapToFocusFailed(e));
    }

    void ptzRoiFocus(PTZFieldOfView fieldOfView) {
        updatePanTiltZoom(fieldOfView, null,
                view -> view.onRoiFocusSuccess(), (view, e) -> view.onRoiFocusFailed(e));
    }

    void ptzDragFocus(PTZContinuous continuous) {
        // Drag focus sends only continuous motion, with no field of view.
        updatePanTiltZoom(null, continuous,
                view -> view.onDragToFocusSuccess(), (view, e) -> view.onDragToFocusFailed(e));
    }

    private void updatePanTiltZoom(PTZFieldOfView fieldOfView, PTZContinuous continuous,
                                   Action1<LiveMvpView> onSuccess,
                                   Action2<LiveMvpView, Throwable> onFailure) {
        // With no camera nothing is sent and neither callback runs.
        if (mCamera == null) {
            return;
        }
        CameraPtzData data = new CameraPtzData(mCamera.remoteId(), fieldOfView, continuous);
        Observable<Response<ResponseBody>> request =
                getDataManager().updateCameraPanTiltZoom(mCamera.deviceId(), getTenantId(), data);
        // No schedulers are set here, unlike fetchStreamDetails, so the callbacks run on whatever
        // thread the DataManager observable emits on.
        request.subscribe(response -> {
            if (getMvpView() == null) {
                return;
            }
            // Any status outside 200 to 299 counts as a failed request.
            if (response.code() >= 200 && response.code() < 300) {
                onSuccess.call(getMvpView());
            } else {
                // Example: a 404 reply reaches the failure callback with a null Throwable, so view
                // handlers must accept null.
                onFailure.call(getMvpView(), null);
            }
        }, e -> {
            if (getMvpView() != null) {
                onFailure.call(getMvpView(), e);
            }
        });
    }
    //endregion
}
