/*
 * Loads everything the recorded-clip screen shows for one alarm and hands it to the attached view.
 * When an alarm arrives, its tenant, location and device are requested, and the clip URL is taken
 * from a cache or fetched. While the alarm has no clip id it is fetched again after a delay, and a
 * device triggers an organization lookup for dealer profiles. Results are kept in fields that feed
 * the name and status-line getters, and each is forwarded only while a view is attached. Playback
 * position and play state are saved and restored per clip id through DataManager.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.media.MediaCodec;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.ClipUrlResponse;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.viewer.ExoPlayerWrapper;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;

import java.io.IOException;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@ConfigPersistent
public class RecordedStreamPresenter extends BasePresenter<RecordedStreamMvpView> {

    /**
     * Delay passed to resolveAlarm before each re-fetch of an alarm that still has no clip id.
     */
    private static final int RETRY_FOR_CLIP_VIDEO_AFTER_MILLISECS = 1000;
    public static final int MAX_RETRY_COUNT_FOR_CLIP_VIDEO = 4;

    private Alarm mAlarm;
    private Site mSite;
    private Camera mCamera;
    private Device mDevice;
    private Organization mOrg = null;
    private Tenant mTenant;
    /**
     * One counter serves both the null-alarm path and the missing-clip-id path, so the two draw on
     * the same limit of four.
     */
    private int mClipRetryCount = 0;

    @Inject
    RecordedStreamPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * After the base call, a null camera is ignored, keeping any camera already stored.
     */
    @Override
    public void onCameraDetailAvailable(Camera camera) {
        super.onCameraDetailAvailable(camera);
        if (camera != null) {
            mCamera = camera;

            if (getMvpView() != null) {
                getMvpView().onCameraDetailAvailable(camera);
            }
        }
    }

    /**
     * Prefers the alarm's own camera name when it is non-empty, then the loaded camera's name, and
     * returns an empty string when neither is known.
     */
    public String getCameraName() {
        if (null != mAlarm && !TextUtils.isEmpty(mAlarm.cameraName())) {
            return mAlarm.cameraName();
        } else {
            if (null == mCamera) {
                return "";
            } else {
                return mCamera.name();
            }
        }
    }

    /**
     * Unlike the camera and device names, there is no fallback to mSite; without an alarm the
     * result is empty.
     */
    public String getLocationName() {
        return mAlarm == null ? "" : mAlarm.locationName();
    }

    /**
     * Same fallback order as getCameraName, using the alarm's device name and then the loaded
     * device.
     */
    public String getDeviceName() {
        if (null != mAlarm && !TextUtils.isEmpty(mAlarm.deviceName())) {
            return mAlarm.deviceName();
        } else {
            if (null == mDevice) {
                return "";
            } else {
                return mDevice.name();
            }
        }
    }

    @Override
    public void onAlarmDetailAvailable(Alarm alarm) {
        super.onAlarmDetailAvailable(alarm);
        // A null alarm counts as a failed attempt: with the limit at four, the first three only
        // log, the fourth shows the clip error, and the counter restarts at zero so a new run of
        // failures gets four attempts again.
        if (null == alarm) {
            Timber.e("alarm is null");
            mClipRetryCount ++;
            if (mClipRetryCount >= MAX_RETRY_COUNT_FOR_CLIP_VIDEO) {
                if (getMvpView() != null) {
                    getMvpView().showError(R.string.error_loading_clip, null);
                }
                mClipRetryCount = 0;
            }
        } else {
            mAlarm = alarm;
            String subscribedTenantId = getCurrentSubscriberId();
            // The tenant id is chosen from the profile, the alarm and the subscribed tenant id,
            // and that same id scopes every request below.
            String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, subscribedTenantId);
            resolveTenant(tenantId);
            // The alarm is fetched again after a delay while it has no clip id. Each such fetch
            // raises mClipRetryCount, so the re-fetches stop once the limit is reached.
            if (TextUtils.isEmpty(alarm.clipId()) && mClipRetryCount < MAX_RETRY_COUNT_FOR_CLIP_VIDEO) {
                // in case that alarm has no clipID yet, try again to get alarm
                mClipRetryCount++;
                resolveAlarm(alarm.id(),true, RETRY_FOR_CLIP_VIDEO_AFTER_MILLISECS);
            }
            // These requests run on every delivery of the alarm, including each delayed re-fetch,
            // so acceptance, location and device are requested again for each retry.
            getDataManager().acceptNewAlarm(alarm.id(), tenantId);
            resolveLocation(alarm.locationId(), tenantId);
            resolveDevice(alarm.deviceId(), tenantId);
            if (getMvpView() != null) {
                getMvpView().onAlarmDetailAvailable(alarm);
            }

            // A cached URL response is used directly and no request is made; otherwise the URL is
            // fetched for the alarm's clip id.
            ClipUrlResponse clipUrlResponse = getDataManager().getCachedClipUrl(alarm.clipId());

            if (null != clipUrlResponse) {
                onClipUrlAvailable(clipUrlResponse.Uri);
            } else {
                // The request runs on the IO scheduler and its result or error is delivered on the
                // main thread, where the view can be touched; the completion handler does nothing.
                getDataManager().getClipUrl(tenantId, alarm.clipId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(clipUrlResponse1 -> {
                                    RecordedStreamPresenter.this.onClipUrlAvailable(clipUrlResponse1.Uri);
                                },
                                throwable -> {
                                    if (getMvpView() != null) {
                                        getMvpView().showError(R.string.error_loading_clip, throwable);
                                    }
                                },
                                () -> {

                                });
            }
        }
    }

    /**
     * Only non-null sites are stored and forwarded; a null site leaves mSite unchanged.
     */
    @Override
    public void onLocationDetailAvailable(Site site) {
        if (site != null ) {
            mSite = site;

            if (getMvpView() != null) {
                getMvpView().onLocationDetailAvailable(site);
            }

        }
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        super.onDeviceDetailAvailable(device);
        if (device != null ) {
            mDevice = device;

            if (getMvpView() != null) {
                getMvpView().onDeviceDetailAvailable(device);
            }

            // The organization of the device's tenant is requested only for dealer profiles;
            // otherwise no organization lookup starts here.
            if (getDataManager().getProfile().isDealer()) {
                resolveOrganization(device.tenantId());
            }
        }
    }

    @Override
    public void onOrganizationDetailAvailable(Organization org) {
        if (org != null ) {
            mOrg = org;

            if (getMvpView() != null) {
                getMvpView().onOrganizationDetailAvailable(org);
            }
        }
    }

    /**
     * A new error listener is built for each URL; it and the URL reach the view only if one is
     * attached, so a URL arriving after detach is dropped.
     */
    private void onClipUrlAvailable(String uri) {
        ExoPlayerWrapper.InternalErrorListener exoPlayerErrorListener = configureExoplayerErrorListener();

        if (getMvpView() != null) {
            getMvpView().onClipUrlAvailable(uri, exoPlayerErrorListener);
        }
    }

    /**
     * Passes the current fields and profile to the inherited overload; any of them may still be
     * null if its lookup has not completed.
     */
    synchronized String get2ndStatusLine() {
        return get2ndStatusLine(mOrg, mAlarm, mSite, mDevice, getDataManager().getProfile());
    }

    String get1stStatusLine() {
        return get1stStatusLine(mAlarm, mDevice, mSite);
    }

    /**
     * Without an alarm there is no clip id to key the state, so nothing is saved.
     */
    public void gatherState() {
        if (null != mAlarm) {
         gatherState(mAlarm.clipId());
        }
    }

    /**
     * Missing keys read as 0 and false, so a bundle without them is saved as position 0, not
     * playing; with no view or a null bundle nothing is saved.
     */
    private void gatherState(String clipId) {
        if (getMvpView() != null) {
            Bundle playerState = getMvpView().getPlayerState();
            if (playerState != null) {
                final long positionMsecs = playerState.getLong("position");
                final boolean playing = playerState.getBoolean("playing");
                getDataManager().savePlayerState(clipId, positionMsecs, playing);
            }
        }
    }

    /**
     * Returns an empty Bundle rather than null when no alarm is loaded yet.
     */
    public Bundle retrieveState() {
        Bundle ret = new Bundle();
        if (null != mAlarm) {
            ret = retrieveState(mAlarm.clipId());
        }
        return ret;
    }

    /**
     * Unlike the other callbacks, a null tenant is stored and forwarded, after which getTenantName
     * returns an empty string.
     */
    @Override
    public void onTenantDetailAvailable(Tenant tenant) {
        super.onTenantDetailAvailable(tenant);
        mTenant = tenant;

        if (getMvpView() != null) {
            getMvpView().onTenantDetailAvailable(tenant);
        }
    }

    public String getTenantName() {
        return mTenant == null ? "" : mTenant.tenantName();
    }

    /**
     * When nothing is stored for the clip, the view fills a new Bundle with its initial state,
     * which is saved under the clip id at once; with no view attached, the empty Bundle is saved
     * as position 0, not playing.
     */
    public Bundle retrieveState(String clipId) {
        Bundle playerState = getDataManager().getPlayerState(clipId);
        if (null == playerState) {
            playerState = new Bundle();
            if (getMvpView() != null) {
                getMvpView().initPlayerState(playerState);
            }
            final long positionMsecs = playerState.getLong("position");
            final boolean playing = playerState.getBoolean("playing");
            getDataManager().savePlayerState(clipId, positionMsecs, playing);
        }

        return playerState;
    }

    /**
     * Every callback only logs, except a decoder initialization failure, which also calls
     * playVideo(false) on the attached view.
     */
    private ExoPlayerWrapper.InternalErrorListener configureExoplayerErrorListener() {
        ExoPlayerWrapper.InternalErrorListener internalErrorListener = new ExoPlayerWrapper.InternalErrorListener() {
            @Override
            public void onRendererInitializationError(Exception e) {
                Timber.e(e.getLocalizedMessage());
            }

            @Override
            public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
                Timber.e(e.getLocalizedMessage());
            }

            @Override
            public void onAudioTrackWriteError(AudioTrack.WriteException e) {
                Timber.e(e.getLocalizedMessage());
            }

            @Override
            public void onAudioTrackUnderrun(int i, long l, long l1) {
                Timber.e("Audio track under run");
            }

            @Override
            public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
                Timber.e(e.getLocalizedMessage());

                if (getMvpView() != null) {
                    getMvpView().playVideo(false);
                }
            }

            @Override
            public void onCryptoError(MediaCodec.CryptoException e) {
                Timber.e(e.getLocalizedMessage());
            }

            @Override
            public void onLoadError(int i, IOException e) {
                Timber.e(e.getLocalizedMessage());
            }

            @Override
            public void onDrmSessionManagerError(Exception e) {
                Timber.e(e.getLocalizedMessage());
            }
        };

        return internalErrorListener;
    }
}
