/*
 * Drives a video viewer screen. It keeps the current alarm, the camera and a stack of viewer
 * modes, and tells the attached view what to show. Intent or bundle extras supply an alarm id, a
 * camera id and the mode stack, and the mode on top of the stack decides whether an alarm or a
 * camera is resolved. The asynchronous detail callbacks store their results, load the fragment
 * once the data that mode needs is present, and chain further fetches: contacts, site, devices,
 * gateway outputs, PoE data and PTZ presets and tours. User actions such as arm, disarm, digital
 * output, PTZ, zoom, favorites and PoE reset derive a tenant id from the profile, the alarm and
 * the subscriber id. They report success to the view only for HTTP 2xx responses. Event-bus
 * subscriptions are made on attach and released on detach, and static helpers build a JSON audio
 * request.
 */
package com.obtetra.helios.android.ui.viewer;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.Event.AlarmListUpdateEvent;
import com.obtetra.helios.android.data.Event.AppWentIntoBackgroundEvent;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.CameraLink;
import com.obtetra.helios.android.data.model.CameraZoomData;
import com.obtetra.helios.android.data.model.Contact;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.DigitalOutputEntitySettings;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.data.model.GatewayEntity;
import com.obtetra.helios.android.data.model.GatewayEntityWrapper;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.PoePort;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoePowerType;
import com.obtetra.helios.android.data.model.PoeSwitch;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.TriggerPresetData;
import com.obtetra.helios.android.data.model.TriggerTourData;
import com.obtetra.helios.android.data.model.ptz.PTZControl;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.obtetra.helios.android.data.model.ptz.PtzTours;
import com.obtetra.helios.android.injection.ConfigPersistent;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.RxEventBus;
import com.obtetra.helios.android.util.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The fields below are shared between the request methods and the asynchronous callbacks, so a
 * callback acts on whatever alarm, camera and mode are current when it fires, not when the request
 * was made.
 */
@ConfigPersistent
public class ViewerPresenter extends BasePresenter<ViewerMvpView> {

    public static final String ACTION_FAVORITE = "favorite";
    public static final String ACTION_UNFAVORITE = "unfavorite";
    public static final String ACTION_LAUNCH = "launch";
    public static final String ACTION_ARM = "arm";
    public static final String ACTION_DISARM = "disarm";

    /**
     * Keys for intent and bundle extras; EXTRA_VIEWER_MODE holds a ParcelableStack of ViewerMode
     * values that is read in configureFragment(Bundle) and rewritten in switchToPtz.
     */
    public static final String EXTRA_VIEWER_MODE = "EXTRA_VIEWER_MODE";
    public static final String EXTRA_ACTION_ID = "EXTRA_ACTION_ID";

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The three request codes are distinct, 0, 1 and 2, so the code that handles a result can tell
     * which request it belongs to.
     */
    public static final int RECORD_AUDIO_PERMISSION_REQUEST = 0;
    public static final int TAKE_SNAPSHOT_PERMISSION_REQUEST = 1;
    public static final int TAKE_SNAPSHOT_PERMISSION_REQUEST_FOR_SAVING_VIDEO = 2;
    /**
     * Each zoom step is 1/40 = 0.025 as a relative zoom value; doCameraZoomInStep sends +0.025 and
     * doCameraZoomOutStep sends -0.025, so 40 steps span the 1.0 that doCameraZoomOutMax sends at
     * once.
     */
    private final static float PTZ_CAMERA_ZOOM_STEP_SIZE = 1F / 40F; // 40 steps for full zoom

    /**
     * Read from the bundle by configureFragment(Bundle) and used for navigation in
     * onActionButtonClicked.
     */
    private String mAlarmId;
    /**
     * Set by onAlarmDetailAvailable, including to null; most tenant lookups pass it to
     * DataManager.determineTenantId, so its value changes the tenant used by later requests.
     */
    private Alarm mAlarm;

    /**
     * Set only by onCameraDetailAvailable, and not while PTZ_MODE is on top of the stack, so a PTZ
     * session keeps the camera it was entered with.
     */
    private Camera mCamera;
    /**
     * Comes from the extras and is overwritten with the alarm's camera id once the alarm detail
     * arrives.
     */
    private String mCameraId;

    private Site mLocation;

    /**
     * Replaced on each contact fetch after the previous one is unsubscribed, so only the latest
     * site's contacts reach the view.
     */
    private Subscription mContactsSubscription;

    /**
     * Holds the running alarm-list query; a new query cancels the old one, and detachView cancels
     * it too.
     */
    private Subscription mNotificationQuerySub;

    /**
     * The PoE port matched to the current camera by findCameraFromPoe; it is an element taken from
     * mPoePorts.ports(), which resetPoePort relies on when comparing by reference.
     */
    private PoePort mPoePort;
    /**
     * Ports and switch entries arrive in separate callbacks and are matched by list index, so both
     * must be present before a port can be chosen.
     */
    private PoePorts mPoePorts;
    private PoeSwitches mPoeSwitches;

    /**
     * The top of the stack is the current mode; peekViewerMode treats an empty stack as
     * REVIEW_CLIP, switchToPtz pushes PTZ_MODE and exitPtzMode pops it.
     */
    private ParcelableStack<ViewerMode> mViewerMode = new ParcelableStack<>();

    /**
     * Digital outputs linked to the current camera, filled by onGatewayEntitiesSuccess.
     */
    private List<GatewayEntity> mDigitalOutEntities = new ArrayList<>();
    /**
     * Settings per gateway entity id, filled as each settings fetch succeeds; lookups return null
     * until then.
     */
    private HashMap<String, DigitalOutputEntitySettings> mDigitalOutEntitySettings = new HashMap<>();

    /**
     * Both stay null until the matching callback delivers usable data; the name lookups return
     * null while they are null.
     */
    private PtzPresets mPtzPresets = null;
    private PtzTours mPtzTours     = null;

    private final RxEventBus  mEventBus;
    /**
     * Rebuilt on every attachView, because a Subscriber cannot be resubscribed once detachView has
     * unsubscribed it.
     */
    private       Subscriber<AppWentIntoBackgroundEvent> mAppWentIntoBackgroundSub;
    private       Subscriber<AlarmListUpdateEvent>       mAlarmListUpdateSub;

    @Inject
    public ViewerPresenter(DataManager dataManager, RxEventBus eventBus) {
        // The DataManager goes to the base presenter and is reached below through getDataManager()
        // or mDataManager.
        super(dataManager);
        mEventBus = eventBus;
        // No alarm is known until configureFragment(Bundle) reads one from the extras.
        mAlarmId = null;
    }

    //region LIFE CYCLE
    @Override
    public void attachView(ViewerMvpView mvpView) {
        super.attachView(mvpView);
        // The subscribers are built anew on each attach, since detachView unsubscribes them.
        mAppWentIntoBackgroundSub = configureAppWentIntoBackgroundSub();
        mAlarmListUpdateSub = configureAlarmListUpdateSub();
        // Both event streams are observed on the Android main thread, so their handlers can call
        // the view directly.
        mEventBus.filteredObservable(AppWentIntoBackgroundEvent.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAppWentIntoBackgroundSub);
        mEventBus.filteredObservable(AlarmListUpdateEvent.class).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mAlarmListUpdateSub);
    }

    /**
     * Cancels the alarm query and both event-bus subscribers after the base detach; the null
     * checks cover a detach before the first attach or query.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (mNotificationQuerySub != null) {
            mNotificationQuerySub.unsubscribe();
        }
        if (mAppWentIntoBackgroundSub != null) {
            mAppWentIntoBackgroundSub.unsubscribe();
        }
        if (mAlarmListUpdateSub != null) {
            mAlarmListUpdateSub.unsubscribe();
        }
    }
    //endregion

    //region GET/SET
    public String getAlarmId() {
        return mAlarmId;
    }

    public Alarm getAlarm() { return mAlarm; }
    //endregion

    //region CONFIGURE FRAGMENT
    void configureFragment(Intent intent) {
        // Logs the intent and its extras, then returns silently when there is no intent or no
        // extras bundle; otherwise the bundle variant reads the ids and the mode stack.
        Timber.e("configureFragment(intent=%s, extras=%s)", intent,
                intent == null ? null : DeviceUtil.printBundle(intent.getExtras()));
        DeviceUtil.printStackTrace();
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        configureFragment(extras);
    }

    /**
     * Enters PTZ by pushing PTZ_MODE onto the stack carried in the intent, putting it back and
     * reconfiguring from the updated extras. The extra is removed before the check, so on failure
     * the intent no longer carries a mode stack. If the mode stack or the camera id is missing, a
     * RuntimeException is thrown when the stored server name differs, case-insensitively, from the
     * servername_default_blue string; in every other case the method just returns.
     */
    public void switchToPtz(Intent intent) {
        if (intent != null) {
            String cameraId = intent.getStringExtra("EXTRA_CAMERA_ID");
            ParcelableStack<ViewerMode> viewerMode = intent.getParcelableExtra(EXTRA_VIEWER_MODE);
            intent.removeExtra(ViewerPresenter.EXTRA_VIEWER_MODE);
            if (viewerMode == null || TextUtils.isEmpty(cameraId)) {
                Timber.e("ViewerMode OR CameraId is null. Ptz mode not possible");
                if (getMvpView() != null) {
                    String blueServerName = getMvpView().getContext().getString(R.string.servername_default_blue);
                    if (!PreferencesHelper.getServerName().equalsIgnoreCase(blueServerName)) {
                        throw new RuntimeException("ViewerMode OR CameraId is null. Ptz mode not possible");
                    }
                }
                return;
            }
            viewerMode.push(ViewerMode.PTZ_MODE);
            // The cast picks the Parcelable overload of putExtra, matching how the stack is read
            // back with getParcelableExtra and getParcelable.
            intent.putExtra(ViewerPresenter.EXTRA_VIEWER_MODE, (Parcelable) viewerMode);
            configureFragment(intent.getExtras());
        }
    }

    /**
     * Leaving PTZ pops the top mode, for example [LIVE, PTZ_MODE] becomes [LIVE], and the
     * emptiness check keeps pop from throwing on an empty stack. The view then leaves PTZ layout,
     * and the PTZ button is shown again with the cached presets when the camera supports
     * continuous pan and tilt.
     */
    public void exitPtzMode() {
        if (!mViewerMode.isEmpty()) {
            mViewerMode.pop(); // leave PTZ_MODE
        }

        if (getMvpView() != null) {
            getMvpView().ptzMode(false);
            if (isPtzCapable()) {
                getMvpView().showPtzButton(mPtzPresets);
            }
        }
    }

    /**
     * Replaces both ids and the whole mode stack with the bundle's values, then runs the shared
     * setup.
     */
    void configureFragment(Bundle arguments) {
        Timber.e("configureFragment(arguments=%s)", DeviceUtil.printBundle(arguments));
        mAlarmId = arguments.getString("EXTRA_ALARM_ID");
        mCameraId = arguments.getString("EXTRA_CAMERA_ID");
        mViewerMode = arguments.getParcelable(EXTRA_VIEWER_MODE);
        configureFragment();
    }

    /**
     * Sets up the viewer for the current mode and refreshes the favorite state, then starts
     * loading data. Review and health modes resolve the alarm, and LIVE resolves the camera.
     * PTZ_MODE falls to the default branch and loads nothing, because it reuses the camera already
     * held.
     */
    private void configureFragment() {
        ViewerMode viewerMode = peekViewerMode();
        if (viewerMode == null) {
            viewerMode = ViewerMode.REVIEW_CLIP;
        }

        if (getMvpView() != null) {
            getMvpView().setupViewer(viewerMode);
        }

        if (!TextUtils.isEmpty(mCameraId)) {
            updateFavorite();
        }

        switch (viewerMode) {
            case HEALTH:
            case REVIEW_CLIP:
            case REVIEW_FULL:
            case REVIEW_LIVE:
                if (TextUtils.isEmpty(mAlarmId)) {
                    Timber.e("For viewer mode:" + viewerMode + " " + this.getClass().getSimpleName() + " needs an argument of EXTRA_ALARM_ID type");
                } else {
                    resolveAlarm(mAlarmId);
                }

                // A missing camera id is only logged here; it can still be filled in later from
                // the alarm in onAlarmDetailAvailable.
                if ((viewerMode == ViewerMode.REVIEW_FULL || viewerMode == ViewerMode.REVIEW_LIVE)
                        && TextUtils.isEmpty(mCameraId)) {
                    Timber.e("For viewer mode:" + viewerMode + " " + this.getClass().getSimpleName() + " needs an argument of EXTRA_CAMERA_ID type");
                }
                break;
            case LIVE:
                if (TextUtils.isEmpty(mCameraId)) {
                    Timber.e("For viewer mode:" + viewerMode + " " + this.getClass().getSimpleName() + " needs an argument of EXTRA_CAMERA_ID type");
                } else {

                    // No site id is known in live mode, so the tenant is determined from a null
                    // site.
                    String siteId = null;
                    String tenantId = mDataManager.determineTenantId(siteId);
                    resolveCamera(mCameraId, tenantId, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for at most 10 alarms filtered by the current camera id.
     */
    void queryAlarmsWithCameraId() {
        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        final int limit = 10;

        queryAlarmsWithId(tenantId, "CameraId eq ", limit, mCameraId);
    }

    /**
     * Runs an alarm-id query whose filter is the subject prefix followed by the id, for example
     * "CameraId eq " plus "cam1", and forwards the resulting list to the view. onCompleted calls
     * onNext(null), which the null check then ignores, so completion alone never reaches the view.
     * In HEALTH mode only ids whose cached alarm has the same device id as mAlarm, ignoring case,
     * are kept. For example, ids a1 on device D1 and a2 on device D2 with mAlarm on D1 give [a1],
     * and ids with no cached alarm are dropped.
     */
    private void queryAlarmsWithId(final String tenantId, final String subject, final int limit, final String id) {
        Subscriber<List<String>> subscriber = new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
                onNext(null);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().onQueryAlarmsWithCameraIdFail(e.getLocalizedMessage());
                }
            }

            @Override
            public void onNext(List<String> alarms) {
                if (isViewAttached() && alarms != null) {
                    if (peekViewerMode() == ViewerMode.HEALTH) {
                        List<String> healthViewFilteredList = new ArrayList<>();
                        for (String currentAlarm : alarms) {
                            Alarm a = getDataManager().getAlarm(currentAlarm);
                            if (a != null && a.deviceId().equalsIgnoreCase(mAlarm.deviceId())) {
                                healthViewFilteredList.add(currentAlarm);
                            }
                        }

                        getMvpView().onQueryAlarmsSuccess(healthViewFilteredList);
                    } else {
                        getMvpView().onQueryAlarmsSuccess(alarms);
                    }
                }
            }
        };

        // An empty id sends no request and reports a null list as success; otherwise the previous
        // query is cancelled first, so an older slower response cannot overwrite the newer list.
        if (!TextUtils.isEmpty(id)) {
            checkViewAttached();
            RxUtil.unsubscribe(mNotificationQuerySub);
            mNotificationQuerySub = getDataManager()
                    .fetchAlarmsWithAttributeId(tenantId, subject, limit, id)
                    .subscribe(subscriber);
        } else {
            if (isViewAttached()) {
                getMvpView().onQueryAlarmsSuccess(null);
            }
        }
    }

    /**
     * The camera counts as a favorite when DataManager holds a Favorite for its id.
     */
    private void updateFavorite() {
        if (mCameraId != null) {
            boolean isFavorite = getDataManager().getFavorite(mCameraId) != null;
            if (getMvpView() != null) {
                getMvpView().onUpdateFavorite(isFavorite, mCameraId);
            }
        }
    }

    /**
     * The title comes from the mode on top of the stack, with REVIEW_CLIP standing in for an empty
     * stack.
     */
    public int getViewerModeTitleRes() {
        ViewerMode viewerMode = peekViewerMode();
        return getViewerModeTitleRes(viewerMode);
    }

    /**
     * HEALTH, REVIEW_FULL and REVIEW_CLIP share the review title; 0 is returned for any value not
     * listed.
     */
    public static int getViewerModeTitleRes(ViewerMode viewerMode) {
        switch (viewerMode) {
            case HEALTH:
            case REVIEW_FULL:
            case REVIEW_CLIP:
                return R.string.review;
            case REVIEW_LIVE:
                return R.string.review_live;
            case PTZ_MODE:
                return R.string.ptz;
            case LIVE:
                return R.string.live;
            default:
                return 0;
        }
    }

    /**
     * With the camera in the cache, the favorite stores its id, name and connection state, and the
     * view is told of success. With only an id, an id-only favorite is stored and no success
     * callback is sent. With no id at all, the view gets a failure.
     */
    private void addCameraToFavorite() {
        Camera camera = getDataManager().getCamera(mCameraId);
        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        if (camera == null) {
            if (!TextUtils.isEmpty(mCameraId)) {
                Favorite favorite = new Favorite(mCameraId, getProfile().id(), tenantId, getCurrentSubscriberId());
                getDataManager().addFavorite(favorite);
            } else {
                if (getMvpView() != null) {
                    getMvpView().onAddFavoriteFail();
                }
            }
        } else {
            Favorite favorite = new Favorite(camera.id(), camera.name(), getProfile().id(), tenantId, getCurrentSubscriberId(), camera.connectionState());
            getDataManager().addFavorite(favorite);

            if (getMvpView() != null) {
                getMvpView().onAddFavoriteSuccess();
            }
        }
    }

    /**
     * The device id of the alarm takes precedence over that of the camera, and no request is sent
     * when neither yields one. No observeOn is applied here, so the callbacks run on whatever
     * thread the DataManager observable emits on. A non-2xx response reports failure with a null
     * throwable, and a transport error passes the throwable.
     */
    void triggerDigitalOut(GatewayEntity digitalOutEntity) {
        String deviceId = null;
        if (mCamera != null) {
            deviceId = mCamera.deviceId();
        }
        if (mAlarm != null) {
            deviceId = mAlarm.deviceId();
        }

        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        if (!TextUtils.isEmpty(deviceId)) {
            getDataManager()
                .triggerDigitalOutput(deviceId, tenantId, digitalOutEntity)
                .subscribe(new Action1<Response<ResponseBody>>() {
                               @Override
                               public void call(Response<ResponseBody> response) {
                                   if (getMvpView() == null) {
                                       return;
                                   }

                                   if ((response.code() >= 200) && (response.code() < 300)) {
                                       getMvpView().onTriggerDigitalOutSuccess();
                                   } else {
                                       getMvpView().onTriggerDigitalOutFailed(digitalOutEntity, null);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable e) {
                                   if (getMvpView() != null) {
                                       getMvpView().onTriggerDigitalOutFailed(digitalOutEntity, e);
                                   }
                               }
                           },
                    new Action0() {
                        @Override
                        public void call() {
                        }
            });
        }
    }

    //endregion

    ViewerMode peekViewerMode() {
        // An empty stack reads as REVIEW_CLIP, so callers never need to handle an empty mode stack
        // themselves.
        ViewerMode viewerMode = ViewerMode.REVIEW_CLIP;
        if (!mViewerMode.empty()) {
            viewerMode = mViewerMode.peek();
        }
        return viewerMode;
    }

    /**
     * In REVIEW_CLIP mode the alarm's camera id is disarmed; in other modes mCameraId is used.
     * Nothing is sent when the chosen id is empty. Results are delivered on the main thread, and
     * only 2xx codes count as success.
     */
    void disarmCamera(int disarmCode) {
        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        String cameraId = mCameraId;
        if (peekViewerMode() == ViewerMode.REVIEW_CLIP) {
            cameraId = (mAlarm != null) ? mAlarm.cameraId() : null;
        }
        if (!TextUtils.isEmpty(cameraId)) {
            getDataManager()
                    .disarmCamera(cameraId, tenantId, disarmCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response<ResponseBody>>() {
                                   @Override
                                   public void call(Response<ResponseBody> response) {
                                       if (getMvpView() == null) {
                                           return;
                                       }

                                       if ((response.code() >= 200) && (response.code() < 300)) {
                                           getMvpView().onCameraDisarmSuccess();
                                       } else {
                                           getMvpView().onCameraDisarmFailed(null);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (getMvpView() != null) {
                                        getMvpView().onCameraDisarmFailed(e);
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                }
                            });
        }
    }

    /**
     * Uses the same camera-id choice as disarmCamera: the alarm's camera in REVIEW_CLIP mode and
     * mCameraId otherwise. Nothing is sent when the chosen id is empty.
     */
    void armCamera() {
        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        String cameraId = mCameraId;
        if (peekViewerMode() == ViewerMode.REVIEW_CLIP) {
            cameraId = (mAlarm != null) ? mAlarm.cameraId() : null;
        }
        if (!TextUtils.isEmpty(cameraId)) {
            getDataManager()
                    .armCamera(cameraId, tenantId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response<ResponseBody>>() {
                                   @Override
                                   public void call(Response<ResponseBody> response) {
                                       if (getMvpView() == null) {
                                           return;
                                       }

                                       if ((response.code() >= 200) && (response.code() < 300)) {
                                           getMvpView().onCameraArmingSuccess();
                                       } else {
                                           getMvpView().onCameraArmingFailed(null);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (getMvpView() != null) {
                                        getMvpView().onCameraArmingFailed(e);
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                }
                            });
        }
    }

    /**
     * Reboots the alarm's device through the base presenter's overload; nothing happens without an
     * alarm, or for an empty device id or one that DeviceUtil.isUUIDZero reports.
     */
    void rebootDevice() {
        if (mAlarm == null) {
            return;
        }
        String            alarmListSubscriberId = getCurrentSubscriberId();
        final String      tenantId              = DataManager
                .determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        String            deviceId              = mAlarm.deviceId();
        if (!TextUtils.isEmpty(deviceId) && !DeviceUtil.isUUIDZero(deviceId)) {
            rebootDevice(deviceId, tenantId);
        }
    }

    /**
     * The boolean returned by DataManager.removeFavorite decides whether the view hears success or
     * failure.
     */
    private void removeCameraFromFavorite() {
        if (getDataManager().removeFavorite(mCameraId)) {
            if (getMvpView() != null) {
                getMvpView().onRemoveFavoriteSuccess();
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().onRemoveFavoriteFail();
            }
        }
    }

    //region REST callbacks DataManager
    @Override
    public void onAlarmDetailFailed(Throwable e, String alarmId) {
        // After the base handling, the view shows the unable_to_retrieve_alarm_details message
        // together with the error.
        super.onAlarmDetailFailed(e, alarmId);

        showError(R.string.unable_to_retrieve_alarm_details, e);
    }

    /**
     * Stores the alarm and makes its camera the current camera, then acknowledges it and loads its
     * site contacts. startFragment runs before the camera is known, so review modes that need a
     * camera only load once onCameraDetailAvailable calls it again. Because mCameraId now equals
     * the alarm's camera id, every mode except HEALTH, which filters by device id, queries the
     * same camera's alarms.
     */
    @Override
    public void onAlarmDetailAvailable(final Alarm alarm) {
        super.onAlarmDetailAvailable(alarm);
        mAlarm = alarm;

        if (alarm == null) {
            return;
        }

        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);

        if (mAlarm != null) {
            mCameraId = mAlarm.cameraId();
        }

        // Accepting the alarm and loading contacts both need an alarm id.
        if (mAlarm != null && !TextUtils.isEmpty(mAlarm.id())) {
            getDataManager().acceptNewAlarm(mAlarm.id(), tenantId);
            onLocationIdAvailable(alarm.locationId(), tenantId);
        }

        startFragment();

        if (!TextUtils.isEmpty(mCameraId)) {
            resolveCamera(mCameraId, tenantId, true);
            updateFavorite();
        }

        ViewerMode viewerMode = peekViewerMode();
        if (viewerMode == ViewerMode.REVIEW_CLIP) {
            queryAlarmsWithId(tenantId, "CameraId eq ", 10, mAlarm.cameraId());
        } else if (viewerMode == ViewerMode.HEALTH) {
            queryAlarmsWithId(tenantId, "DeviceId eq ", 10, mAlarm.deviceId());
        } else {
            queryAlarmsWithId(tenantId, "CameraId eq ", 10, mCameraId);
        }
    }

    /**
     * Loads the fragment only when the current mode has what it needs. HEALTH and REVIEW_CLIP need
     * the alarm, REVIEW_FULL and REVIEW_LIVE need both alarm and camera, and PTZ_MODE and LIVE
     * need only the camera and pass no alarm.
     */
    private void startFragment() {
        if (getMvpView() == null) {
            return;
        }

        ViewerMode viewerMode = peekViewerMode();
        switch (viewerMode) {
            case HEALTH:
            case REVIEW_CLIP:
                if (mAlarm != null) {
                    getMvpView().onLoadFragment(mAlarm, mCamera, viewerMode);
                }
                break;
            case REVIEW_FULL:
            case REVIEW_LIVE:
                if (mCamera != null && mAlarm != null) {
                    getMvpView().onLoadFragment(mAlarm, mCamera, viewerMode);
                }
                break;
            case PTZ_MODE:
            case LIVE:
                if (mCamera != null) {
                    getMvpView().onLoadFragment(null, mCamera, viewerMode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the first device whose id matches the camera's device id, ignoring case, and loads
     * contacts and site details for that device's site.
     */
    private void onDevicesAvailable(List<Device> devices, Camera camera) {
        if (devices != null) {
            for (Device currentDevice : devices) {
                if (currentDevice.id().equalsIgnoreCase(camera.deviceId())) {
                    String alarmListSubscriberId = getCurrentSubscriberId();
                    final String tenantId = DataManager
                            .determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);

                    onLocationIdAvailable(currentDevice.siteId(), tenantId);

                    break;
                }
            }
        }
    }

    /**
     * Either PoE callback may arrive first, so each one retries the match, which only proceeds
     * once both ports and switch settings are present.
     */
    @Override
    public void onPoePortsAvailable(PoePorts poePorts) {
        mPoePorts = poePorts;

        findCameraFromPoe();
    }

    @Override
    public void onPoeSwitchSettingsAvailable(PoeSwitches poeSwitches) {
        mPoeSwitches = poeSwitches;

        findCameraFromPoe();
    }

    /**
     * Power-cycles the camera's PoE port. Nothing happens when no port was matched or its power
     * type is OFF. Two payloads are built: poePortsWithOn carries the matched port with power set
     * to false and is sent first; poePortsWithOff carries every port unchanged and is sent 1100 ms
     * later. Class budget, status, usage and the maximum budget are cleared in both payloads, so
     * those fields are not part of what is sent.
     */
    public void resetPoePort() {
        if (mPoePort == null || mPoePort.getPowerType() == PoePowerType.OFF) {
            return;
        }

        List<PoePort> ports = null;
        ports = mPoePorts.ports();

        if (ports == null) {
            return;
        }

        List<PoePort> poePortsCopyWithOn = new ArrayList<>();
        List<PoePort> poePortsCopyWithOff = new ArrayList<>();

        for (PoePort currentPort : ports) {
            PoePort.Builder poePortBuilderCopy = currentPort.toBuilder().setClassbudget(null).setStatus(null).setUsage(null);

            // This copy is built before setPower(false) changes the shared builder, so it keeps
            // the port's original power state; reordering these lines would switch the port off in
            // both payloads.
            poePortsCopyWithOff.add(poePortBuilderCopy.build());

            // A reference comparison works here because mPoePort was taken from this same ports
            // list by findCameraFromPoe.
            if (currentPort == mPoePort) {
                poePortsCopyWithOn.add(poePortBuilderCopy.setPower(false).build());
            } else {
                poePortsCopyWithOn.add(poePortBuilderCopy.build());
            }
        }

        PoePorts poePortsWithOn =  mPoePorts.toBuilder().setPorts(poePortsCopyWithOn).setBudgetmax(null).build();
        final PoePorts poePortsWithOff =  mPoePorts.toBuilder().setPorts(poePortsCopyWithOff).setBudgetmax(null).build();

        String alarmListSubscriberId = getCurrentSubscriberId();
        // The tenant here is determined without the alarm.
        final String tenantId = DataManager
                .determineTenantId(getProfile(), null, null, alarmListSubscriberId);

        // Switch the port off first, then restore the original settings after a short delay
        mDataManager.sendPoeSettingsNoRefresh(mCamera.deviceId(), tenantId, poePortsWithOn)
                .delay(1100, TimeUnit.MILLISECONDS)
                .concatMap(ports1 -> {
                    // The restore request runs as its own subscription inside concatMap, so its
                    // errors are logged here and never reach the outer error handler, which logs
                    // only failures of the first request.
                    mDataManager.sendPoeSettings(mCamera.deviceId(), tenantId, poePortsWithOff)
                            .subscribe(ports2 -> {

                            }, throwable -> {
                                Timber.e(throwable, "poePortsCopyWithOn failed !");
                            });
                    return Observable.just(mPoePorts);
                }).subscribe(ports3 -> {}, throwable -> {
                    Timber.e(throwable, "poePortsCopyWithOff failed !");
                });
    }

    /**
     * Hides the PoE icon, then looks for a switch entry whose hardware address equals the camera's
     * physical address, ignoring case. Entry i of the switch list is assumed to describe entry i
     * of the port list. For example, a camera at "AA:BB" matching switch entry 2 selects port 2.
     * Without a camera the address is empty, and empty hardware addresses are skipped, so nothing
     * matches.
     */
    private void findCameraFromPoe() {
        String physicalAddress = (mCamera == null) ? "" : mCamera.physicalAddress();
        getMvpView().showPoeIcon(false);
        if (mPoeSwitches == null || mPoePorts == null) {
            return;
        }

        final int portSize = mPoeSwitches.ports().size();
        final ViewerMode viewerMode = peekViewerMode();

        for (int loopIndex = 0; loopIndex < portSize; loopIndex++) {
            PoeSwitch poeSwitch = (mPoeSwitches.ports() == null) ? null : mPoeSwitches.ports().get(loopIndex);
            if (poeSwitch == null || poeSwitch.hwaddr() == null) {
                continue;
            }
            String hardwareAddress = DeviceUtil.returnDefaultIfEmpty(poeSwitch.hwaddr().toLowerCase(), "");
            if (hardwareAddress.isEmpty()) {
                continue;
            }

            if (hardwareAddress.equalsIgnoreCase(physicalAddress)) {
                // In LIVE and PTZ modes a match is skipped, so the icon stays hidden and no port
                // is stored.
                if (viewerMode == ViewerMode.LIVE || viewerMode == ViewerMode.PTZ_MODE) {
                    continue;
                }
            } else {
                continue;
            }

            if (getMvpView() != null && mPoePorts.ports() != null) {
                mPoePort = mPoePorts.ports().get(loopIndex);

                getMvpView().showPoeIcon(true);

                // For VideoReviewActivity and DeviceTamperingActivity alarms the port is still
                // stored, which keeps resetPoePort usable, but the icon is hidden again.
                if (mAlarm != null && (mAlarm.activityClass() == Alarm.ActivityClass.VideoReviewActivity
                        || mAlarm.activityClass() == Alarm.ActivityClass.DeviceTamperingActivity)) {
                    getMvpView().showPoeIcon(false);
                }
            }
        }
    }

    /**
     * Ignored while in PTZ mode so the held camera is kept. Otherwise the camera is stored and
     * gateway outputs and PTZ presets and tours are fetched for its device. The disarmed state is
     * pushed to the view and the fragment is loaded. Device data comes from the cache, or is
     * fetched when the cache is empty, and is used to find the site for contacts.
     */
    @Override
    public void onCameraDetailAvailable(Camera camera) {
        super.onCameraDetailAvailable(camera);
        if (peekViewerMode() == ViewerMode.PTZ_MODE) {
            return;
        }

        mCamera = camera;
        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        getGatewayEntities(camera.deviceId(), tenantId);

        // PoE data is fetched only when an alarm is present and its activity class is not
        // VideoReviewActivity; a camera viewed without an alarm never fetches it.
        if (mAlarm != null && (mAlarm.activityClass() != Alarm.ActivityClass.VideoReviewActivity
                || mAlarm.activityClass() == Alarm.ActivityClass.DeviceTamperingActivity)) {
            fetchPoeSwitchSettings(camera.deviceId(), tenantId);
            fetchPoePorts(camera.deviceId(), tenantId);
        }

        fetchPtzPresets(camera.deviceId(), tenantId, camera.remoteId());
        fetchPtzTours(camera.deviceId(), tenantId, camera.remoteId());

        if (camera.isDisarmed()) {
            if (getMvpView() != null) {
                getMvpView().onCameraDisarmSuccess();
            }
        }

        startFragment();

        List<Device> camerasAtSite = getDataManager().getDevices();
        if (camerasAtSite != null && !camerasAtSite.isEmpty()) {
           onDevicesAvailable(camerasAtSite, camera);
        } else {
           getDataManager().fetchDevices(tenantId, null)
            .subscribe(new Subscriber<List<Device>>() {
               @Override
               public void onCompleted() {
               }

               @Override
               public void onError(Throwable e) {
                   // A failed device fetch is reported to the view through the contacts error
                   // path.
                   onFetchContactsError(e);
               }

               @Override
               public void onNext(List<Device> devices) {
                   onDevicesAvailable(devices, camera);
               }
           });
        }
    }

    /**
     * Collects the digital outputs linked to the current camera. Camera links of type
     * DIGITAL_OUTPUT supply source ids, and gateway entities of that type whose id is among them
     * are grouped under the lowercased camera id. For example, link sources {o1} and entities o1
     * and o2 as outputs plus i1 as an input give [o1]. When nothing links, the list becomes null.
     * Settings are then fetched per output, and the view receives the list only while the camera
     * is connected.
     */
    @Override
    public void onGatewayEntitiesSuccess(GatewayEntityWrapper gatewayEntities, String tenantId, String siteId) {
        Map<String, List<GatewayEntity>> camDigitalOuts = new HashMap<>();
        if (mCamera == null) {
            return;
        }

        Map<String, Camera> digitalOutToCameraMap = new HashMap<>();
        List<CameraLink> camLinks = mCamera.getCameraLinks();
        if (camLinks != null) {
            for (CameraLink currentCameraLink : camLinks) {
                if (currentCameraLink.type == GatewayEntity.EntityType.DIGITAL_OUTPUT) {
                    digitalOutToCameraMap.put(currentCameraLink.source, mCamera);
                }
            }
        }

        if (gatewayEntities != null && gatewayEntities.entities() != null) {
            for (GatewayEntity currentGatewayEntity : gatewayEntities.entities()) {
                if (currentGatewayEntity.type() == null) {
                    continue;
                }

                if (currentGatewayEntity.type() == GatewayEntity.EntityType.DIGITAL_OUTPUT) {
                    Camera linkedCamera = digitalOutToCameraMap.get(currentGatewayEntity.id());
                    if (linkedCamera != null) {
                        List<GatewayEntity> digitalOutputs = camDigitalOuts.get(linkedCamera.id().toLowerCase());
                        if (digitalOutputs == null) {
                            digitalOutputs = new ArrayList<>();
                        }
                        digitalOutputs.add(currentGatewayEntity);
                        camDigitalOuts.put(linkedCamera.id().toLowerCase(), digitalOutputs);
                    }
                }
            }
        }

        // Only mCamera is ever put into the lookup map, so this returns the whole result or null.
        mDigitalOutEntities = camDigitalOuts.get(mCamera.id().toLowerCase());
        if (mDigitalOutEntities != null) {
            for (GatewayEntity entity : mDigitalOutEntities) {
                fetchGatewayEntitySettings(tenantId, siteId, entity);
            }
        }

        if (getMvpView() != null) {
            if (mCamera != null && mCamera.isConnected()) {
                getMvpView().onGatewayEntitiesSuccess(mDigitalOutEntities);
            } else {
                getMvpView().onGatewayEntitiesSuccess(null);
            }
        }
    }

    /**
     * The fetch runs on the io scheduler and results come back on the main thread, where successes
     * are stored by entity id and failures are only logged.
     */
    private void fetchGatewayEntitySettings(String tenantId, String siteId, GatewayEntity entity) {
        getDataManager().fetchGatewayEntitySettings(tenantId, siteId, entity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onGatewayEntitySettingsSuccess, this::onGatewayEntitySettingsFailed, () -> {});
    }

    /**
     * While the camera is connected the stored list is returned, which may be null when no output
     * is linked; otherwise a new empty list is returned.
     */
    public List<GatewayEntity> getDigitalOutEntities() {
        if (mCamera != null && mCamera.isConnected()) {
            return mDigitalOutEntities;
        }

        // Don't return actual entities to force empty state
        return new ArrayList<>();
    }

    @Override
    public void onGatewayEntitiesFailed(Throwable e) {
        if (getMvpView() != null) {
            getMvpView().onGatewayEntitiesFailed(e);
        }
    }

    void onGatewayEntitySettingsFailed(Throwable error) {
        Timber.e(error, "onGatewayEntitySettingsFailed");
    }

    /**
     * Returns null until the settings fetch for that entity has succeeded.
     */
    public DigitalOutputEntitySettings getGatewayEntitySettings(String gatewayEntityId) {
        return mDigitalOutEntitySettings.get(gatewayEntityId);
    }

    public void onGatewayEntitySettingsSuccess(DigitalOutputEntitySettings entitySettings) {
        mDigitalOutEntitySettings.put(entitySettings.getGatwwayEntityId(), entitySettings);
    }

    /**
     * Shows cached site contacts at once, then fetches fresh ones, replacing any earlier contact
     * subscription, and finally resolves the site itself. The fresh result calls
     * onContactsAvailable again, so the view can receive contacts twice.
     */
    private void onLocationIdAvailable(String siteId, String tenantId) {
        List<Contact> contacts = getDataManager().getContactsForId(siteId);
        if (contacts != null && !contacts.isEmpty()) {
            onContactsAvailable(contacts);
        }

        checkViewAttached();
        RxUtil.unsubscribe(mContactsSubscription);

        mContactsSubscription =
                getDataManager().fetchContactsForLocation(siteId, tenantId)
                        .subscribe(new Subscriber<List<Contact>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                onFetchContactsError(e);
                            }

                            @Override
                            public void onNext(List<Contact> contacts) {
                                onContactsAvailable(contacts);
                            }
                        });
        resolveLocation(siteId, tenantId);
    }

    void clearPlayerState(String remoteId) {
        getDataManager().clearPlayerState(remoteId);
    }

    /**
     * An empty or null site list falls back to the organization contacts for the current tenant.
     */
    private void onContactsAvailable(List<Contact> contacts) {
        if (getMvpView() != null) {
            if (contacts != null && !contacts.isEmpty()) {
                getMvpView().onContacts(contacts);
            } else {
                String alarmListSubscriberId = getCurrentSubscriberId();
                String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
                contacts = getDataManager().getContactsForOrganization(tenantId);
                getMvpView().onContacts(contacts);
            }
        }
    }

    private void onFetchContactsError(Throwable e) {
        if (getMvpView() != null) {
            Timber.e(e, getMvpView().getContext().getResources().getString(R.string.loadContactsError));
            getMvpView().onContactsError(e);
        }
    }

    @Override
    public void onRebootDeviceFailed(Throwable e) {
        if (isViewAttached()) {
            Timber.e(e, this.getMvpView().getContext().getString(R.string.restart_server_error));
            this.getMvpView().onRebootDeviceFailed(e);
        }
    }

    /**
     * The alarm's device id overrides the camera's, but the remote id only comes from the camera,
     * so without a camera nothing is sent. The tour name is looked up before sending so that a
     * failure can name it; it is null when the tour is unknown.
     */
    void stopPtzTour(final int tourId) {
        String cameraId = null;
        String remoteId = null;
        if (mCamera != null) {
            cameraId = mCamera.deviceId();
            remoteId = mCamera.remoteId();
        }

        if (mAlarm != null) {
            cameraId = mAlarm.deviceId();
        }

        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(remoteId)) {
            String cameraName = getPtzTourName(tourId);
            TriggerTourData ptzTourData = new TriggerTourData(remoteId, tourId);
            getDataManager()
                    .stopPtzTour(cameraId, tenantId, ptzTourData)
                    .subscribe(new Action1<Response<ResponseBody>>() {
                                   @Override
                                   public void call(Response<ResponseBody> response) {
                                       if (getMvpView() == null) {
                                           return;
                                       }

                                       if ((response.code() >= 200) && (response.code() < 300)) {
                                           getMvpView().onStopPtzTourSuccess();
                                       } else {
                                           getMvpView().onStopPtzTourFailed(cameraName, null);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (getMvpView() != null) {
                                        getMvpView().onStopPtzTourFailed(cameraName, e);
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                }
                            });
        }
    }

    void triggerPtzPresetHome() {
        String cameraId = null;
        String remoteId = null;
        if (mCamera != null) {
            cameraId = mCamera.deviceId();
            remoteId = mCamera.remoteId();
        }

        if (mAlarm != null) {
            cameraId = mAlarm.deviceId();
        }

        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(remoteId)) {
            // Preset id 0 is sent as the home position.
            int id = 0; // HomePositionId
            TriggerPresetData ptzPresetData = new TriggerPresetData(remoteId, id);
            getDataManager()
                    .triggerPtzPresetHome(cameraId, tenantId, ptzPresetData)
                    .subscribe(new Action1<Response<ResponseBody>>() {
                                   @Override
                                   public void call(Response<ResponseBody> response) {
                                       if (getMvpView() == null) {
                                           return;
                                       }

                                       if ((response.code() >= 200) && (response.code() < 300)) {
                                           getMvpView().onTriggerPtzPresetHomeSuccess();
                                       } else {
                                           getMvpView().onTriggerPtzPresetHomeFailed(null);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (getMvpView() != null) {
                                        getMvpView().onTriggerPtzPresetHomeFailed(e);
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                }
                            });
        }
    }

    /**
     * The three zoom shortcuts all send relative zoom requests and differ only in the signed
     * speed.
     */
    void doCameraZoomInStep() {
        doCameraZoom(PTZ_CAMERA_ZOOM_STEP_SIZE, true);
    }

    void doCameraZoomOutStep() {
        doCameraZoom(-PTZ_CAMERA_ZOOM_STEP_SIZE, true);
    }

    void doCameraZoomOutMax() {
        doCameraZoom(-1.0f, true);
    }

    /**
     * Sends a zoom request whose speed is signed, positive zooming in and negative out, along with
     * the relative flag. The ids are chosen as for the other PTZ calls: device id from the alarm,
     * or else from the camera, and remote id from the camera only.
     */
    void doCameraZoom(float speed, boolean relativeZoom) {
        String cameraId = null;
        String remoteId = null;
        if (mCamera != null) {
            cameraId = mCamera.deviceId();
            remoteId = mCamera.remoteId();
        }

        if (mAlarm != null) {
            cameraId = mAlarm.deviceId();
        }

        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(remoteId)) {
            CameraZoomData cameraZoomData = new CameraZoomData(remoteId, speed, relativeZoom);
            getDataManager()
                    .doCameraZoom(cameraId, tenantId, cameraZoomData)
                    .subscribe(new Action1<Response<ResponseBody>>() {
                                   @Override
                                   public void call(Response<ResponseBody> response) {
                                       if (getMvpView() == null) {
                                           return;
                                       }

                                       if ((response.code() >= 200) && (response.code() < 300)) {
                                           getMvpView().onCameraZoomSuccess();
                                       } else {
                                           getMvpView().onCameraZoomFailed(null);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (getMvpView() != null) {
                                        getMvpView().onCameraZoomFailed(e);
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                }
                            });
        }
    }

    /**
     * Starts a PTZ tour, choosing ids as stopPtzTour does. The tour name is resolved up front, so
     * a failure message can include it.
     */
    void triggerPtzTour(final int tourId) {
        String cameraId = null;
        String remoteId = null;
        if (mCamera != null) {
            cameraId = mCamera.deviceId();
            remoteId = mCamera.remoteId();
        }

        if (mAlarm != null) {
            cameraId = mAlarm.deviceId();
        }

        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(remoteId)) {
            String cameraName = getPtzTourName(tourId);
            TriggerTourData ptzTourData = new TriggerTourData(remoteId, tourId);
            getDataManager()
                    .triggerPtzTour(cameraId, tenantId, ptzTourData)
                    .subscribe(new Action1<Response<ResponseBody>>() {
                                   @Override
                                   public void call(Response<ResponseBody> response) {
                                       if (getMvpView() == null) {
                                           return;
                                       }

                                       if ((response.code() >= 200) && (response.code() < 300)) {
                                           getMvpView().onTriggerPtzTourSuccess();
                                       } else {
                                           getMvpView().onTriggerPtzTourFailed(cameraName, null);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (getMvpView() != null) {
                                        getMvpView().onTriggerPtzTourFailed(cameraName, e);
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                }
                            });
        }
    }

    /**
     * Tours are kept only when the list is non-empty and a view is attached; otherwise the
     * previously stored tours remain.
     */
    @Override
    public void onPtzToursAvailable(PtzTours ptzTours) {
        super.onPtzToursAvailable(ptzTours);
        if (ptzTours != null && ptzTours.getTours() != null && ptzTours.getTours().length > 0) {
            if (getMvpView() != null) {
                mPtzTours = ptzTours;
            }
        }
    }

    /**
     * Returns the name of the first tour with that id, or null when tours are not loaded or the id
     * is absent.
     */
    public String getPtzTourName(int id) {
        if (mPtzTours == null) {
            return null;
        }
        String tourName = null;
        for (PtzTours.Tour currentTour : mPtzTours.getTours()) {
            if (currentTour.getId() == id) {
                tourName = currentTour.getName();
                break;
            }
        }
        return tourName;
    }

    public PtzTours getPtzTours() {
        return mPtzTours;
    }

    /**
     * Moves to a preset, choosing ids as the other PTZ calls do. The preset name is resolved
     * before sending, so a failure callback can include it.
     */
    void triggerPtzPreset(final int presetId) {
        String cameraId = null;
        String remoteId = null;
        if (mCamera != null) {
            cameraId = mCamera.deviceId();
            remoteId = mCamera.remoteId();
        }

        if (mAlarm != null) {
            cameraId = mAlarm.deviceId();
        }

        String alarmListSubscriberId = getCurrentSubscriberId();
        final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null, alarmListSubscriberId);
        if (!TextUtils.isEmpty(cameraId) && !TextUtils.isEmpty(remoteId)) {
            String presetName = getPtzPresetName(presetId);
            TriggerPresetData ptzPresetData = new TriggerPresetData(remoteId, presetId);
            getDataManager()
                    .triggerPtzPreset(cameraId, tenantId, ptzPresetData)
                    .subscribe(new Action1<Response<ResponseBody>>() {
                                   @Override
                                   public void call(Response<ResponseBody> response) {
                                       if (getMvpView() == null) {
                                           return;
                                       }

                                       if ((response.code() >= 200) && (response.code() < 300)) {
                                           getMvpView().onTriggerPtzPresetSuccess();
                                       } else {
                                           getMvpView().onTriggerPtzPresetFailed(presetName, null);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    if (getMvpView() != null) {
                                        getMvpView().onTriggerPtzPresetFailed(presetName, e);
                                    }
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                }
                            });
        }
    }

    /**
     * The camera counts as PTZ-capable only if its capabilities contain PAN_TILT_CONTINUOUS; a
     * missing camera, PTZ info or capability list counts as not capable.
     */
    public boolean isPtzCapable() {
        return mCamera != null &&
               mCamera.getPtzInfo() != null &&
               mCamera.getPtzInfo().getCapabilities() != null &&
               mCamera.getPtzInfo().getCapabilities().contains("PAN_TILT_CONTINUOUS");
    }

    /**
     * Presets are stored only while a view is attached. The PTZ button is shown only for capable
     * cameras; mCamera is set before the presets are fetched in onCameraDetailAvailable, so that
     * check sees the current camera.
     */
    @Override
    public void onPtzPresetsAvailable(PtzPresets ptzPresets) {

        if (ptzPresets != null && getMvpView() != null) {
            if (isPtzCapable()) {
                getMvpView().showPtzButton(ptzPresets);
            }

            mPtzPresets = ptzPresets;
        }
    }

    /**
     * Returns the name of the first preset with that id, or null when presets are missing or the
     * id is absent.
     */
    public String getPtzPresetName(int id) {
        if (mPtzPresets == null || mPtzPresets.presets() == null) {
            return null;
        }
        String presetName = null;
        for (PTZControl currentPreset: mPtzPresets.presets()) {
            if (currentPreset.getId() == id) {
                presetName = currentPreset.getName();
                break;
            }
        }
        return presetName;
    }

    public PtzPresets getPtzPresets() {
        return mPtzPresets;
    }

    /**
     * The site is stored whatever its state; a site that is not connectable makes the view report
     * an expired subscription.
     */
    @Override
    public void onLocationDetailAvailable(Site location) {
        mLocation = location;
        if (this.isViewAttached() && !location.isConnectable()) {
            getMvpView().siteSubscriptionExpired();
        }
    }

    public boolean isLocationConnectable() {
        return mLocation != null && mLocation.isConnectable();
    }

    /**
     * Events are received but take no action; only stream errors are logged.
     */
    private Subscriber<AppWentIntoBackgroundEvent> configureAppWentIntoBackgroundSub() {
        return new Subscriber<AppWentIntoBackgroundEvent>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Error receiving appWentIntoBackgroundEvent: %s", e.getLocalizedMessage());
                }

                @Override
                public void onNext(AppWentIntoBackgroundEvent appWentIntoBackgroundEvent) {
                }
            };
    }

    /*
        On every AlarmListUpdateEvent, re-query the alarms of the current camera
        and refresh the notification list in the view.
     */
    private Subscriber<AlarmListUpdateEvent> configureAlarmListUpdateSub() {
        return new Subscriber<AlarmListUpdateEvent>() {
            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error receiving alarmListUpdateEvent: %s", e.getLocalizedMessage());
            }

            @Override
            public void onCompleted(){

            }

            @Override
            public void onNext(AlarmListUpdateEvent alarmListUpdateEvent) {
                // The query is sent before the view is told to refresh, and its result arrives
                // later through onQueryAlarmsSuccess. It always filters by mCameraId, even in
                // HEALTH mode.
                if (getMvpView() != null) {
                    String alarmListSubscriberId = getCurrentSubscriberId();
                    final String tenantId = DataManager.determineTenantId(getProfile(), mAlarm, null,
                            alarmListSubscriberId);
                    final int    limit    = 10;

                    queryAlarmsWithId(tenantId, "CameraId eq ", limit, mCameraId);
                    getMvpView().onRefreshNotificationList();
                }
            }
            };
    }

    /**
     * Outside LIVE and PTZ modes, a click navigates to the review of the alarm id taken from the
     * extras.
     */
    void onActionButtonClicked() {
        ViewerMode viewMode = peekViewerMode();
        if (viewMode != ViewerMode.LIVE && viewMode != ViewerMode.PTZ_MODE) {
            if (getMvpView() != null) {
                getMvpView().onNavigateToReviewAlarm(mAlarmId);
            }
        }
    }

    /**
     * The argument is the current state, so a favorite camera is removed and any other camera is
     * added.
     */
    void onFavoriteButtonClicked(boolean isFavorite) {
        if (isFavorite) {
            removeCameraFromFavorite();
        } else {
            addCameraToFavorite();
        }
    }
    //endregion

    ViewerMode getViewMode() {
        // An empty mode stack reads as REVIEW_CLIP here too.
        return peekViewerMode();
    }

    /**
     * Builds the request for one audio chunk. For camera C1 the result has the shape {command:
     * request, argument: {route: create-media, id: talkdown-C1, query: {cameraId: C1, media:
     * audio}, data: {payload, contentEncoding: base64, endPayload}, headers: {contentType:
     * audio/PCMU}}, base64: false}. The payload is placed as given, and the encoding field
     * declares it base64. endPayload marks the last chunk.
     */
    public static JSONObject createAudioPayload(String cameraId, String payload, boolean endPayload) throws JSONException {
        JSONObject data = createData(payload, endPayload);
        JSONObject query = createQuery(cameraId);
        JSONObject headers = createHeaders();

        JSONObject argument = createArgument(data, query, headers, cameraId);

        JSONObject root = new JSONObject();
        root.put("command", "request");
        root.put("argument", argument);
        root.put("base64", false);

        return root;
    }

    /**
     * Nests the query, the data and the headers under a single argument object with a create-media
     * route and an id derived from the camera.
     */
    private static JSONObject createArgument(JSONObject data, JSONObject query, JSONObject headers, String cameraId) throws JSONException {
        JSONObject argument = new JSONObject();
        argument.put("route", "create-media");
        argument.put("id", "talkdown-" + cameraId);
        argument.put("query", query);
        argument.put("data", data);
        argument.put("headers", headers);

        return argument;
    }

    /**
     * Scopes the request to one camera and to the audio media type.
     */
    private static JSONObject createQuery(String cameraId) throws JSONException {
        JSONObject query = new JSONObject();
        query.put("cameraId", cameraId);
        query.put("media", "audio");

        return query;
    }

    /**
     * Carries one chunk of payload, its declared base64 encoding and the flag for the final chunk.
     */
    private static JSONObject createData(String payload, boolean endPayload) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("payload", payload);
        data.put("contentEncoding", "base64");
        data.put("endPayload", endPayload);

        return data;
    }

    /**
     * Declares the payload's content type as audio/PCMU.
     */
    private static JSONObject createHeaders() throws JSONException {
        JSONObject headers = new JSONObject();
        headers.put("contentType", "audio/PCMU");

        return headers;
    }

    /*
    * This enum represents the various combinations of contexts the
    * viewer can be in. e.g. It may be handling a review clip alarm or
    * playing a live feed etc
    **/
    public enum ViewerMode {
        /**
         * PTZ_MODE is pushed only by switchToPtz, on top of the mode it was entered from, and
         * exitPtzMode pops it to return to that mode.
         */
        REVIEW_CLIP,
        REVIEW_FULL,
        LIVE,
        REVIEW_LIVE,
        HEALTH,
        PTZ_MODE
    }
}
