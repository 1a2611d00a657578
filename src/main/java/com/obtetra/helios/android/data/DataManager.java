/*
 * Sits between the app's screens and the remote REST service. Most fetch methods read the session
 * cookie from preferences and return an empty observable when the cookie or another required input
 * is missing. Otherwise they call the service and usually write the result into the shared
 * SystemCatalog cache before passing it on, so the synchronous getters show fresh data only after
 * the matching fetch has run. Tenant choice goes through determineTenantId, which weighs an
 * explicit id, the cached profile, a cached alarm and the current subscriber id. Alarm work
 * centres on resolveAlarm, fetchAlarm and updateAlarm, and acceptNewAlarm tracks the one selected
 * alarm, accepting it and releasing the previous one. Saved logins are kept per server, encrypted
 * through CredentialManager and rebuilt from preferences on every read.
 */
package com.obtetra.helios.android.data;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.data.Event.AlarmListUpdateEvent;
import com.obtetra.helios.android.data.Event.AppWentIntoBackgroundEvent;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.local.SystemCatalog;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Alarm.AlarmAction;
import com.obtetra.helios.android.data.model.Alarm.AlarmStatus;
import com.obtetra.helios.android.data.model.Alarm.FalseAlarmState;
import com.obtetra.helios.android.data.model.AlarmChangeRequest;
import com.obtetra.helios.android.data.model.Alarms;
import com.obtetra.helios.android.data.model.AlertNotification;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.CameraPtzData;
import com.obtetra.helios.android.data.model.CameraZoomData;
import com.obtetra.helios.android.data.model.ClipUrlResponse;
import com.obtetra.helios.android.data.model.Contact;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.DeviceCameras;
import com.obtetra.helios.android.data.model.DigitalOutputEntitySettings;
import com.obtetra.helios.android.data.model.DisarmOptions;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.data.model.GatewayEntity;
import com.obtetra.helios.android.data.model.GatewayEntitySettingParams;
import com.obtetra.helios.android.data.model.GatewayEntityWrapper;
import com.obtetra.helios.android.data.model.KeyValue;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.P2pMediaParams;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.RegionalDeploymentV2;
import com.obtetra.helios.android.data.model.Reviewer;
import com.obtetra.helios.android.data.model.SecurityToken;
import com.obtetra.helios.android.data.model.SigninRequest;
import com.obtetra.helios.android.data.model.SigninResponse;
import com.obtetra.helios.android.data.model.SignoutRequest;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.SnapshotUrlResponse;
import com.obtetra.helios.android.data.model.StreamDetails;
import com.obtetra.helios.android.data.model.StreamQuality;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.TriggerDigitalOut;
import com.obtetra.helios.android.data.model.TriggerPresetData;
import com.obtetra.helios.android.data.model.TriggerTourData;
import com.obtetra.helios.android.data.model.Triple;
import com.obtetra.helios.android.data.model.User;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.obtetra.helios.android.data.model.ptz.PtzTours;
import com.obtetra.helios.android.data.remote.ObtetraService;
import com.obtetra.helios.android.util.CredentialManager;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.NaturalSortOrderComparator;
import com.obtetra.helios.android.util.RxEventBus;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.ActionObserver;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Injected as a singleton, so every screen that receives it shares the current alarm, site, device
 * and subscriber ids and the two re-query flags. Only acceptNewAlarm is synchronized; the other
 * setters and getters of these fields are not.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@Singleton
public class DataManager {

    // Prefixes for alarm query filters. The value is appended directly, so CAMERA_ID_EQUALS_TO
    // plus c7 gives "CameraId eq c7", which is the form fetchAlarmsWithAttributeId passes to the
    // alarm query.
    public static final String CAMERA_ID_EQUALS_TO = "CameraId eq ";
    public static final String EVENT_CAMERA_ID_EQUALS_TO = "EventCameraId eq";
    public static final String DEVICE_ID_EQUALS_TO = "DeviceId eq ";
    public static final String ALARM_ORDER = "EventStartTime desc";
    public static final String ACTIVITY_CLASS_EQUALS_TO = "ActivityClass eq ";
    // Holds one pending fetchAlarm observable per key, made by concatenating alarm id and tenant
    // id. For example, a1 and t9 give "a1t9", and a null tenant gives "a1null". fetchAlarm adds
    // the entry and removes it once a non-null alarm for that key has been cached.
    private final ConcurrentHashMap<String, Observable<Alarm>> alarmsToBeFetched = new ConcurrentHashMap<>();
    // Intent action that acceptNewAlarm sends through LocalBroadcastManager whenever the selected
    // alarm changes, including a change to no alarm.
    public static final String CURRENT_ALARM_CHANGED_BROADCAST = "CURRENT_ALARM_CHANGED";

    private static final int ALARM_QUERY_COUNT_TOP = 20;
    // Entity name that both ravel and unravel pass to CredentialManager when encrypting and
    // decrypting saved credentials.
    private static final String CREDENTIAL_STORE_ENTITY = "credential_store";
    private final ObtetraService mObtetraService;
    private final PreferencesHelper mPreferencesHelper;
    private final CredentialManager mCredentialManager;
    private static final String ALARM_QUERY_PARAMS_ORDERBY = "Created desc";
    // In-memory cache shared by the fetch and get methods. handleApplicationWentIntoBackground
    // archives it to preferences, and loadSystemCatalog restores it.
    final SystemCatalog mSystemCatalog;
    private String mCurrentSiteId;
    private String mCurrentDeviceId;
    // Holds the subscriber id written by setCurrentSubscriberId. determineTenantId uses it in
    // place of the profile tenant for dealer profiles, and handleOrgChange resets it to null.
    private String mCurrentTenantId;
    // Starts as a pair of nulls rather than null, so getCurrentAlarmId and acceptNewAlarm can read
    // first and second without a null check. setCurrentAlarmId replaces the whole pair instead of
    // changing it.
    private Pair<String, String> mCurrentAlarmId = new Pair<>(null, null);

    // Raised to true by switchOrganizationAndFetchProfile after it purges cached alarms and
    // cameras. The public accessors below expose the flags for reading and resetting.
    private boolean shouldQueryNewAlarm;
    private boolean shouldQueryNewFav;

    // Stores the injected collaborators. When the application object is available, it also
    // subscribes to AlertNotification events on the event bus, so each alert's alarm is resolved
    // and the alarm list is told to refresh. Both subscription and delivery use a new thread, so
    // resolveAlarm starts off the main thread. The subscription is neither kept nor cancelled
    // here.
    @Inject
    public DataManager(ObtetraService obtetraService,
                       PreferencesHelper preferencesHelper,
                       SystemCatalog systemCatalog,
                       CredentialManager credentialManager) {
        mObtetraService = obtetraService;
        mPreferencesHelper = preferencesHelper;
        mSystemCatalog = systemCatalog;
        mCredentialManager = credentialManager;
        shouldQueryNewAlarm = false;
        shouldQueryNewFav = false;
        // Without the application object no alert subscription is made, and this instance does not
        // resolve incoming alerts.
        ObtetraBlueAndroidApplication app = ObtetraBlueAndroidApplication.getContext();
        if (app != null) {
            RxEventBus eventBus = app.getComponent().eventBus();
            // resolve the alarm of each incoming alert notification and refresh the alarm list
            eventBus.filteredObservable(AlertNotification.class)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<AlertNotification>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Exception when receiving AlertNotification");
                        }

                        @Override
                        public void onNext(AlertNotification alertNotification) {

                            // The resolved alarm itself is not used. resolveAlarm either found it
                            // cached or fetchAlarm cached it, so posting AlarmListUpdateEvent is
                            // enough for list screens to redraw from the catalog.
                            ActionObserver<Alarm> actionObserver = new ActionObserver<>(alarm -> {
                                eventBus.post(new AlarmListUpdateEvent());
                            }, throwable -> {
                                Timber.e(throwable, "Error in fetching alarm");
                            }, () -> {

                            });
                            // A null tenant lets resolveAlarm derive the tenant from the profile,
                            // the cached alarm and the current subscriber. An alert without an
                            // alert id names no alarm, and would make resolveAlarm throw.
                            if (!TextUtils.isEmpty(alertNotification.getAlertId())) {
                                // forceLoad is false and the delay is 0, so a cached alarm that
                                // already has details is handed over without a network call.
                                resolveAlarm(alertNotification.getAlertId(), null, false, 0,
                                        actionObserver);
                            }

                        }
                    });
        }
    }

    // Runs three steps in order. It archives the catalog into preferences so loadSystemCatalog can
    // restore it, announces the background transition on the event bus, then releases the selected
    // alarm on the server and clears the selection.
    public void handleApplicationWentIntoBackground() {
        PreferencesHelper.setSystemInfoStore(mSystemCatalog.archive());
        ObtetraBlueAndroidApplication.getContext().getComponent().eventBus().post(new AppWentIntoBackgroundEvent());
        releaseCurrentAlarm();
    }

    // Restores the catalog from the string archived by handleApplicationWentIntoBackground;
    // SystemCatalog.load decides what an absent archive means.
    public void loadSystemCatalog() {
        String systemCatalogStore = PreferencesHelper.getSystemInfoStore();
        mSystemCatalog.load(systemCatalogStore);
    }

    public PreferencesHelper getPreferencesHelper() {
        return mPreferencesHelper;
    }

    // Read and reset the flags raised by switchOrganizationAndFetchProfile. Apart from the
    // constructor, only these setters change them back.
    public boolean shouldQueryNewAlarm() {
        return shouldQueryNewAlarm;
    }

    public boolean shouldQueryNewFav() {
        return shouldQueryNewFav;
    }

    public void setShouldQueryNewAlarm(boolean should) {
        shouldQueryNewAlarm = should;
    }

    public void setShouldQueryNewFav(boolean should) {
        shouldQueryNewFav = should;
    }

    // Resolves a tenant without an alarm. A non-empty tenantId is returned as given; otherwise the
    // profile tenant is used, replaced by the current subscriber id when the profile is a dealer.
    public String determineTenantId(String tenantId) {
        return determineTenantId(getProfile(), null, tenantId, getCurrentSubscriberId());
    }

    // Builds a clause for each entry with a non-empty value as (Key eq Value), joins the clauses
    // with " and ", and wraps the whole in one more pair of brackets. {SiteId=s1, DeviceId=d2}
    // yields ((SiteId eq s1) and (DeviceId eq d2)), or the clauses swapped, since the order
    // follows the map's iteration. A null or empty map gives null, which the fetches send as no
    // filter. A map whose values are all empty still yields "()".
    @Nullable
    public static String convertToFilterString(@Nullable Map<String, String> filterMap) {
        if (filterMap == null || filterMap.isEmpty()) {
            return null;
        }
        // the server is asking for a very specific format for filtering:
        //
        //      (Key eq Value)
        //
        // additionally, when more than one attribute are needed, we
        // need to chain them together using "and". encapsulating all
        // of this in "(" and ")" brackets
        StringBuilder deviceIdBuilder = new StringBuilder();
        // Records whether a clause was already written, so " and " appears only between clauses
        // and never next to a skipped empty value.
        boolean isFirst = true;
        Set<String> keys = filterMap.keySet();
        deviceIdBuilder.append("(");
        for (String key : keys) {
            String value = filterMap.get(key);
            if (TextUtils.isEmpty(value)) {
                // we skip empty values
            } else {
                if (isFirst) {
                    isFirst = false;
                } else {
                    deviceIdBuilder.append(" and ");
                }
                deviceIdBuilder.append("(").append(key).append(" eq ").append(value).append(")");
            }
        }
        deviceIdBuilder.append(")");
        return deviceIdBuilder.toString();
    }

    // Picks a tenant in rising priority: the profile tenant, then the subscriber id for a dealer
    // profile when that id is non-empty, then the alarm's tenant (its proxied tenant for a proxy
    // alarm). A non-empty tenantId argument skips all of these. Example: a dealer with profile
    // tenant P, subscriber S and a non-proxy alarm of tenant A gets A. Without the alarm it gets
    // S, and a non-dealer without an alarm gets P. No profile and no alarm tenant gives null.
    @Nullable
    public static String determineTenantId(Profile profile, Alarm alarm, String tenantId, String subscriberId) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(tenantId)) {
            // an explicitly given tenant id wins
            return tenantId;
        }

        String finalTenantId = null;

        if (profile != null) {
            finalTenantId = profile.tenantId();
        }

        if (profile != null && profile.isDealer() && !TextUtils.isEmpty(subscriberId)) {
            // tenant id is set manually in data manager by the
            // dealer profile if its needed. it can be empty or not
            // empty. shouldn't matter.
            finalTenantId = subscriberId;
        }

        if (alarm != null) {
            if (alarm.isProxy()) {
                if (!TextUtils.isEmpty(alarm.proxiedTenant_Id())) {
                    // we need to use the actual tenant,
                    // elaborate: a dealer is working on a system director account and an
                    // alarm came in from the site.
                    finalTenantId = alarm.proxiedTenant_Id();
                }
            } else {
                if (!TextUtils.isEmpty(alarm.tenantId())) {
                    // an alarm is passed through, and we use the actual alarm's tenant id
                    finalTenantId = alarm.tenantId();
                }
            }
        }

        if (TextUtils.isEmpty(finalTenantId)) {
            // we don't have a tenant
        }

        return finalTenantId;
    }

    /**
     * Retrieve device with the given id
     */
    @NonNull
    public Observable<Device> fetchDevice(String deviceId, String tenantId) {
        // Answers empty without a request when the cookie, tenant or device id is empty, or when
        // DeviceUtil.isUUIDZero reports the device id as zero. Most device calls below repeat
        // these four checks.
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {

            // return an empty observable
            return Observable.empty();
        }

        // subscribeOn puts the request on the IO scheduler. observeOn moves concatMap, and with it
        // the catalog write and the subscriber's callbacks, onto the Android main thread.
        Observable<Device> observable = mObtetraService.fetchDeviceForId(cookie, tenantId, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(device -> {
                    // A null device is not cached but is still emitted to the subscriber.
                    if (device != null) {
                        mSystemCatalog.addDevice(device);
                    }
                    return Observable.just(device);
                });
        return observable;
    }

    /**
     * Fetch the cameras based on the tenantid
     */
    @NonNull
    public Observable<List<Camera>> fetchCameras(String tenantId, Map<String, String> propertyMap) {
        // Requires a cached profile as well as a cookie, although only tenantId is sent. A null or
        // empty propertyMap asks for every camera of the tenant. The list is added to the catalog
        // on the main thread before it is emitted.
        final String cookie = mPreferencesHelper.getCookie();

        Profile profile = getProfile();
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        Observable<List<Camera>> observable = mObtetraService.fetchCameras(cookie, tenantId, convertToFilterString(propertyMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(cameraList -> {
                    mSystemCatalog.addCameras(cameraList);
                    return Observable.just(cameraList);
                });
        return observable;
    }

    /**
     * Retrieve a list of devices based on the filters passed through
     */
    @NonNull
    public Observable<List<Device>> fetchDevices(String tenantId, Map<String, String> propertyMap) {
        // Same pattern as fetchCameras: a cookie and a profile are required, the property map
        // becomes the filter, and the whole list is cached before emission.
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        Observable<List<Device>> observable = mObtetraService.fetchDevices(cookie, tenantId, convertToFilterString(propertyMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(deviceList -> {
                    mSystemCatalog.addDevices(deviceList);
                    return Observable.just(deviceList);
                });
        return observable;
    }

    // Reads the catalog only, so it reflects the devices fetched so far, not the server.
    public List<Device> getDevices() {
        return mSystemCatalog.getAllDevices();
    }

    /**
     * retrieve contacts in this organization
     *
     * @param subscriberId tenant the contacts are requested for
     * @return the list of contacts in this organization
     */
    public Observable<List<Contact>> fetchContactsForOrganization(String subscriberId) {

        // use the cookie
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();

        // give up when the cookie or the profile is missing
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        // the contacts are cached under the subscriber id, or under the
        // profile tenantId when no subscriber id is given
        final String contractTenantId = TextUtils.isEmpty(subscriberId) ? profile.tenantId() : subscriberId;

        // The request carries subscriberId as given, even when empty, while the result is filed
        // under contractTenantId. So getContactsForOrganization with the profile tenant finds
        // contacts fetched with no subscriber id.
        Observable<List<Contact>> observable = mObtetraService.getContacts(cookie, subscriberId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(contacts -> {
                    mSystemCatalog.addContacts(contractTenantId, contacts);
                    return Observable.just(contacts);
                });

        return observable;
    }

    /**
     * checks if profile is accessible and use the cached results
     */
    public List<Contact> getContactsForOrganization(String contractTenantId) {
        // Falls back to a new empty list only when there is no profile and the id is empty.
        // Otherwise it returns whatever the catalog holds for the id.
        Profile profile = getProfile();

        if (profile != null || !TextUtils.isEmpty(contractTenantId)) {
            return getContactsForId(contractTenantId);
        } else {
            return new ArrayList<>();
        }
    }

    /*
        retrieve contacts for the location
     */
    public Observable<List<Contact>> fetchContactsForLocation(String locationId, String subscriberId) {

        // use the cookie
        final String cookie = mPreferencesHelper.getCookie();
        // Caches the contacts under the location id, not a tenant id, so
        // getContactsForId(locationId) reads them back. subscriberId only scopes the request.
        final Profile profile = getProfile();

        // we need the cookie and the profile
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        Observable<List<Contact>> observable = mObtetraService.getContactsForLocation(cookie, subscriberId, locationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(contacts -> {
                    mSystemCatalog.addContacts(locationId, contacts);
                    return Observable.just(contacts);
                });

        return observable;
    }

    /**
     * returns the cached contacts for the given id
     */
    public List<Contact> getContactsForId(String id) {
        return mSystemCatalog.getContactsForId(id);
    }

    public void clearPlayerState(String id) {
        mSystemCatalog.clearPlayerState(id);
    }

    public Bundle getPlayerState(String id) {
        return mSystemCatalog.getPlayerState(id);
    }

    // A position of zero or less leaves any state saved earlier untouched, instead of overwriting
    // it with a start position.
    public void savePlayerState(String id, long position, boolean playWhenReady) {
        // Only save position for a player that already started
        if (position > 0) {
            mSystemCatalog.savePlayerState(id, position, playWhenReady);
        }
    }

    // The info view flag lives in the catalog next to the player state, so archiving the catalog
    // keeps both.
    public void clearInfoViewState() {
        mSystemCatalog.clearInfoViewState();
    }

    public boolean getInfoViewState() {
        return mSystemCatalog.getInfoViewState();
    }

    public void saveInfoViewState(boolean isVisible) {
        mSystemCatalog.saveInfoViewState(isVisible);
    }

    // Unlike most fetches here, it sets no schedulers, so the request and the catalog write run on
    // whichever thread subscribes; armCamera and disarmCamera subscribe it on the IO scheduler. An
    // empty cookie or tenant gives empty, while an empty camera id is sent as is.
    @NonNull
    public Observable<Camera> fetchCamera(String id, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return Observable.empty();
        }
        if (TextUtils.isEmpty(tenantId)) {
            return Observable.empty();
        }
        Observable<Camera> fetchCameraObservable = mObtetraService.fetchCamera(cookie, tenantId, id)
                .concatMap(camera -> {
                    // cache the camera
                    mSystemCatalog.addCamera(camera);
                    return Observable.just(camera);
                });
        return fetchCameraObservable;
    }

    // Returns the raw HTTP response so the caller can inspect its status. Nothing is cached.
    public Observable<Response<ResponseBody>> rebootDevice(String deviceId, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }

        Observable<Response<ResponseBody>> observable = mObtetraService.rebootDevice(cookie, tenantId, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // The response body is returned unparsed and nothing is cached, so the subscriber reads the
    // camera list out of the body itself.
    public Observable<Response<ResponseBody>> fetchPoeCameras(String deviceId, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<Response<ResponseBody>> observable = mObtetraService.fetchPoeCameras(cookie, tenantId, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Sends the port settings, waits 1100 ms after the response, then re-reads the switch settings
    // and after them the port settings, caching both. The observable emits the PoePorts read back
    // from the device, not the request object. If the switch read emits nothing, the port read
    // never starts.
    public Observable<PoePorts> sendPoeSettings(String deviceId, String tenantId, PoePorts portsRequest) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<PoePorts> observable = mObtetraService.sendPoeSettings(cookie, tenantId, deviceId, portsRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .delay(1100, TimeUnit.MILLISECONDS)
                .flatMap(poeSwitchesResponse -> fetchPoeSwitchSettings(deviceId, tenantId).subscribeOn(Schedulers.io()))
                .flatMap(poeSwitches -> {
                    // fetchPoeSwitchSettings already cached these switches in its own concatMap;
                    // this stores the same object again before the port read begins.
                    mSystemCatalog.setPoeSwitches(deviceId, poeSwitches);
                    return fetchPoeSettings(deviceId, tenantId).subscribeOn(Schedulers.io());
                });

        return observable;
    }

    // Sends the same request as sendPoeSettings but stops at the raw response: no delay, no
    // re-read and no catalog update. getPoePorts and getPoeSwitches keep their previous values
    // until a fetch runs.
    public Observable<Response<ResponseBody>> sendPoeSettingsNoRefresh(String deviceId, String tenantId, PoePorts portsRequest) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<Response<ResponseBody>> observable = mObtetraService.sendPoeSettings(cookie, tenantId, deviceId, portsRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Returns the cached ports for the device, as last written by fetchPoeSettings,
    // sendPoeSettings or setPoePorts.
    public PoePorts getPoePorts(String deviceId) {
        return mSystemCatalog.getPoePorts(deviceId);
    }

    public void setPoePorts(String deviceId, PoePorts ports) {
        mSystemCatalog.setPoePorts(deviceId, ports);
    }

    public void clearPoePorts(String deviceId) {
        mSystemCatalog.clearPoePorts(deviceId);
    }

    public PoeSwitches getPoeSwitches(String deviceId) {
        return mSystemCatalog.getPoeSwitches(deviceId);
    }

    public void clearPoeSwitches(String deviceId) {
        mSystemCatalog.clearPoeSwitches(deviceId);
    }

    // Reads the port settings and stores them per device id through setPoePorts, replacing any
    // earlier value for that device.
    public Observable<PoePorts> fetchPoeSettings(String deviceId, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(deviceId)
                || DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<PoePorts> observable = mObtetraService.fetchPoeSettings(cookie, tenantId, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(poePorts -> {
                    mSystemCatalog.setPoePorts(deviceId, poePorts);
                    return Observable.just(poePorts);
                });
        return observable;
    }

    // Builds the query as id=<entity id>&type=<entity type>, for example id=e1&type=t1, and stamps
    // the entity id onto the returned settings so each result carries the id of the entity it was
    // asked for. gatewayEntity is read before the request, so it must be non-null.
    public Observable<DigitalOutputEntitySettings> fetchGatewayEntitySettings(String deviceId,
                                                                              String tenantId,
                                                                              GatewayEntity gatewayEntity) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(deviceId)
                || DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }

        GatewayEntitySettingParams params = new GatewayEntitySettingParams(gatewayEntity.id(), gatewayEntity.type());

        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("id=").append(params.entityId);
        paramsBuilder.append("&type=").append(params.entityType);

        Observable<DigitalOutputEntitySettings> observable =
                mObtetraService.fetchGatewayEntitySettings(cookie, tenantId, deviceId, paramsBuilder.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .concatMap(digitalOutputEntitySettings -> {
                            digitalOutputEntitySettings.setGatewayEntityId(gatewayEntity.id());
                            return Observable.just(digitalOutputEntitySettings);
                        });

        return observable;
    }

    // Also answers empty for a null entity. The request body is built from the entity id, with the
    // other two TriggerDigitalOut arguments fixed at null and true.
    public Observable<Response<ResponseBody>> triggerDigitalOutput(String deviceId, String tenantId, GatewayEntity entity) {
        final String cookie = mPreferencesHelper.getCookie();
        if (entity == null || TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }

        TriggerDigitalOut triggerDigitalOut = new TriggerDigitalOut(entity.id(), null, true);
        Observable<Response<ResponseBody>> observable = mObtetraService.triggerDigitalOutput(cookie, tenantId, deviceId, triggerDigitalOut)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        return observable;
    }

    // Caches the whole wrapper per device id before emitting it.
    public Observable<GatewayEntityWrapper> fetchGatewayEntities(String deviceId, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(deviceId)
                || DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<GatewayEntityWrapper> observable = mObtetraService.fetchGatewayEntities(cookie, tenantId, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(gatewayEntityWrapper -> {
                    mSystemCatalog.setGatewayEntities(deviceId, gatewayEntityWrapper);
                    return Observable.just(gatewayEntityWrapper);
                });
        return observable;
    }

    // Stores the switches per device id; sendPoeSettings chains this call after a change.
    public Observable<PoeSwitches> fetchPoeSwitchSettings(String deviceId, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<PoeSwitches> observable = mObtetraService.fetchPoeSwitchSettings(cookie, tenantId, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap(poeSwitches -> {
                    mSystemCatalog.setPoeSwitches(deviceId, poeSwitches);
                    return Observable.just(poeSwitches);
                });
        return observable;
    }

    // The camera id travels as the string id=<cameraId>. Tours are not cached, so every call makes
    // a new request.
    public Observable<PtzTours> fetchPtzTours(String deviceId, String tenantId, String cameraId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("id=").append(cameraId);
        Observable<PtzTours> observable = mObtetraService.fetchPtzTours(cookie, tenantId, deviceId, paramsBuilder.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Passes the zoom data through unchanged and returns the raw response. No camera state is
    // cached.
    public Observable<Response<ResponseBody>> doCameraZoom(String deviceId, String tenantId, CameraZoomData data) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<Response<ResponseBody>> observable = mObtetraService.doZoom(cookie, tenantId, deviceId, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Start and stop send the same TriggerTourData to separate endpoints, and neither updates the
    // catalog.
    public Observable<Response<ResponseBody>> triggerPtzTour(String deviceId,
                                                             String tenantId,
                                                             TriggerTourData data) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<Response<ResponseBody>> observable = mObtetraService.startPtzTour(cookie, tenantId, deviceId, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    public Observable<Response<ResponseBody>> stopPtzTour(String deviceId,
                                                          String tenantId,
                                                          TriggerTourData data) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<Response<ResponseBody>> observable = mObtetraService.stopPtzTour(cookie, tenantId, deviceId, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Presets are not cached either; like fetchPtzTours, the camera id is sent as an id=<cameraId>
    // parameter string.
    public Observable<PtzPresets> fetchPtzPresets(String deviceId, String tenantId, String cameraId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }

        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("id=").append(cameraId);

        Observable<PtzPresets> observable = mObtetraService.fetchPtzPresets(cookie, tenantId, deviceId, paramsBuilder.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Moves the camera to the preset named in data; the home variant below clears the preset id
    // before sending.
    public Observable<Response<ResponseBody>> triggerPtzPreset(String deviceId,
                                                               String tenantId,
                                                               TriggerPresetData data) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }

        Observable<Response<ResponseBody>> observable = mObtetraService.triggerPtzPreset(cookie, tenantId, deviceId, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    public Observable<Response<ResponseBody>> triggerPtzPresetHome(String deviceId,
                                                                   String tenantId,
                                                                   TriggerPresetData data) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }

        // This changes the caller's object. Once the input checks pass, data.presetId is null even
        // if the returned observable is never subscribed.
        data.presetId = null;
        Observable<Response<ResponseBody>> observable = mObtetraService.triggerPtzPresetHome(cookie, tenantId, deviceId, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Sends a pan, tilt and zoom update and emits the raw response on the main thread.
    public Observable<Response<ResponseBody>> updateCameraPanTiltZoom(String deviceId,
                                                                      String tenantId,
                                                                      CameraPtzData data) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) ||
                TextUtils.isEmpty(tenantId) ||
                TextUtils.isEmpty(deviceId) ||
                DeviceUtil.isUUIDZero(deviceId)) {
            return Observable.empty();
        }
        Observable<Response<ResponseBody>> observable = mObtetraService.updateCameraPanTiltZoom(cookie, tenantId, deviceId, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // After the arm call completes, a separate fetchCamera refreshes the cached camera. The
    // returned observable does not wait for that refresh, and errors from the refresh are only
    // logged. No observeOn is set, so the caller gets the response on the IO thread unless it
    // chooses otherwise.
    public Observable<Response<ResponseBody>> armCamera(String cameraId, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return Observable.empty();
        }
        if (TextUtils.isEmpty(tenantId)) {
            return Observable.empty();
        }

        Observable<Response<ResponseBody>> armCameraObservable = mObtetraService.armCamera(cookie, tenantId, cameraId)
                .subscribeOn(Schedulers.io())
                .doOnCompleted(() -> {
                    fetchCamera(cameraId, tenantId)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Camera>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.e(e, "fetch camera after arming the camera failed.");
                                }

                                @Override
                                public void onNext(Camera camera) {
                                    // fetchCamera already adds the camera in its concatMap; this
                                    // write stores the same object again.
                                    mSystemCatalog.addCamera(camera);
                                }
                            });
                });

        return armCameraObservable;
    }

    // Disarms until a UTC instant timeoutInSeconds after now, sent as the ISO-8601 text of Joda's
    // DateTime.toString. For 3600, the end time is one hour after this method is called, not after
    // the observable is subscribed. Like armCamera, it refreshes the cached camera once the call
    // completes.
    public Observable<Response<ResponseBody>> disarmCamera(String cameraId, String tenantId, int timeoutInSeconds) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return Observable.empty();
        }
        if (TextUtils.isEmpty(tenantId)) {
            return Observable.empty();
        }

        DateTime dt = new DateTime(DateTimeZone.UTC).plusSeconds(timeoutInSeconds);
        DisarmOptions timeSpan = new DisarmOptions(dt.toString());

        Observable<Response<ResponseBody>> disarmCameraObservable = mObtetraService.disarmCamera(cookie, tenantId, cameraId, timeSpan)
                .subscribeOn(Schedulers.io())
                .doOnCompleted(() -> {
                    fetchCamera(cameraId, tenantId)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Camera>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.e(e, "fetch camera after dis-arming the camera failed.");
                                }

                                @Override
                                public void onNext(Camera camera) {
                                    mSystemCatalog.addCamera(camera);
                                }
                            });
                });

        return disarmCameraObservable;
    }

    // Always addresses the profile tenant rather than a caller-chosen one, and takes the device
    // and camera ids from the camera, which must be non-null.
    public Observable<Response<String>> refreshSnapshot(Camera camera) {
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        Observable<Response<String>> observable = mObtetraService.refreshSnapshot(cookie, profile.tenantId(), camera.deviceId(), camera.id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return observable;
    }

    // Answers empty for a null camera. No schedulers are applied, so the caller picks the threads.
    @NonNull
    public Observable<SnapshotUrlResponse> getSnapshot(String tenantId, Camera camera) {
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();
        if (TextUtils.isEmpty(cookie) || profile == null || camera == null) {
            return Observable.empty();
        }
        return mObtetraService.getSnapshot(cookie, tenantId, camera.deviceId(), camera.id());
    }

    // The profile is written to the catalog only after the server answers, so a failed request
    // leaves the cached profile as it was. An exception from setProfile is logged, and the
    // response is still emitted.
    public Observable<Response<ResponseBody>> updateProfile(Profile profile) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return Observable.empty();
        }
        Observable<Response<ResponseBody>> updateProfileObservable = mObtetraService.updateProfile(cookie, profile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    Timber.e(throwable, "Fetch profile Error");
                }).concatMap(response -> {
                    try {
                        mSystemCatalog.setProfile(profile);
                    } catch (Exception e) {
                        Timber.e(e, "error in setProfile()");
                    }
                    return Observable.just(response);
                });
        return updateProfileObservable;
    }

    /**
     * this call returns the profile of the current user and updates cache.
     */
    public Observable<Profile> fetchProfile() {
        // Returns the fetched profile after caching it and starting a contacts fetch for the
        // resolved tenant.
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return Observable.empty();
        }
        // doOnError only logs; the error still reaches the subscriber.
        Observable<Profile> fetchProfileObservable = mObtetraService.fetchProfile(cookie)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(error -> {
                    Timber.e(error, "Fetch profile Error");
                }).concatMap(profile -> {
                    try {
                        // The profile is cached first because determineTenantId, on the next line,
                        // reads it back through getProfile.
                        mSystemCatalog.setProfile(profile);
                        // right after we fetch the profile, fetch the contacts for this profile
                        final String subscriberTenantId = determineTenantId(getProfile(), null, null, getCurrentSubscriberId());
                        // The contacts request is fire-and-forget. Its result only fills the
                        // catalog, its errors are printed, and the profile is emitted without
                        // waiting for it.
                        fetchContactsForOrganization(subscriberTenantId)
                                .subscribe(contacts -> {

                                }, throwable -> {
                                    throwable.printStackTrace();
                                }, () -> {

                                });
                    } catch (Exception e) {
                        Timber.e(e, "error in setProfile()");
                    }
                    return Observable.just(profile);
                });
        return fetchProfileObservable;
    }

    // Adds each tenant to the catalog one by one. No schedulers are set here.
    @NonNull
    public Observable<List<Tenant>> fetchTenants() {
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        Observable<List<Tenant>> fetchTenantsObservable = mObtetraService.fetchTenants(cookie)
                .concatMap(tenants -> {
                    for (Tenant tenant : tenants) {
                        mSystemCatalog.addTenant(tenant);
                    }
                    return Observable.just(tenants);
                });
        return fetchTenantsObservable;
    }

    // Runs in order: switch the organization on the server, fetch and cache the new profile, then
    // drop cached alarms and cameras and raise both re-query flags. If the organization name is
    // unknown to the catalog, the switch answers empty. In that case no profile is fetched, and
    // the caches and flags are left as they were.
    @NonNull
    public Observable<Profile> switchOrganizationAndFetchProfile(String avatarName, String tenantId) {
        return switchOrganization(avatarName, tenantId)
                .concatMap(response -> {
                    return fetchProfile()
                            .concatMap(profile -> {
                                mSystemCatalog.purgeAllAlarms();
                                mSystemCatalog.purgeAllCameras();
                                shouldQueryNewAlarm = true;
                                shouldQueryNewFav = true;
                                return Observable.just(profile);
                            });
                });
    }

    /**
     * The name, tenant and organization_id parameters should work with the organization information
     * or the contact info
     * We will look at the name and try to find the organization that goes with this name, use the
     * actual id
     * DO NOT USE THE CONTACT ID FOR THIS CALL
     */
    private Observable<Response<ResponseBody>> switchOrganization(String name, String tenantId) {
        final String cookie = mPreferencesHelper.getCookie();
        final String organizationId = mSystemCatalog.findOrganization(name);
        // An unknown name or a missing cookie returns empty without a request.
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(organizationId)) {
            return Observable.empty();
        }
        // now fetch
        Observable<Response<ResponseBody>> switchAvatarObservable = mObtetraService.switchAvatar(cookie,
                organizationId, tenantId);
        return switchAvatarObservable;
    }

    /**
     * Resolving the alarm id using the cache/server.
     *
     * @param alarmId   primary key for alarm.
     * @param tenantId  tenantid associated.
     * @param forceLoad boolean to avoid using the cache either to get alarm details or not.
     * @param callback  (RxJava observer/subscriber) used when onNext is received. is notified regardless of cache/remote.
     */
    public void resolveAlarm(String alarmId,
                             String tenantId,
                             boolean forceLoad,
                             int delayedPeriod,
                             Observer<Alarm> callback) {

        // when notification query is received and there is no id
        if (TextUtils.isEmpty(alarmId)) {
            // An empty id is thrown synchronously as a caller error instead of being delivered
            // through callback.onError.
            throw new RuntimeException("Cant resolve alarm for the id=" + alarmId);
        }

        // The cache is read before the tenant is chosen, because determineTenantId prefers the
        // cached alarm's tenant over the profile tenant whenever no tenantId is passed.
        final Alarm alarm = getAlarm(alarmId);
        // A non-empty tenantId argument is kept as is. Otherwise the cached alarm's tenant, the
        // dealer's subscriber id or the profile tenant is used, in that order of preference.
        tenantId = determineTenantId(getProfile(), alarm, tenantId, getCurrentSubscriberId());

        Timber.i("resolveAlarm(alarmId=%s, tenantId=%s, forceFetch=%s)", alarmId, tenantId, forceLoad);

        // Branches: with no cached alarm, or with forceLoad, the alarm is fetched by id. A cached
        // alarm with details is handed over directly, or, for a proxy, resolved again through its
        // proxied id and tenant. A cached alarm without details is fetched by its proxied id for a
        // proxy, by its proxy id for a dealer profile, and by its own id otherwise.
        if (alarm != null && !forceLoad) {
            // A: either we have this alarm in the cache, is it a proxy?
            // A-a: does this alarm has details?
            if (alarm.hasDetails()) {

                // The recursion stops at the first alarm that is not cached, lacks details, or is
                // not itself a proxy. forceLoad is reset to false, and the delay is passed along.
                if (alarm.isProxy()) {

                    // do a recursive call for the proxied alarm id, using the callback of the
                    // caller. it shouldn't matter if this alarm is from cache or not.

                    resolveAlarm(alarm.proxiedEntity_Id(), alarm.proxiedTenant_Id(),
                            false, delayedPeriod, callback);
                } else {
                    // A-a-a. no need to get details for an alarm we are looking for
                    if (callback != null) {
                        // The cached alarm is delivered without a network request.
                        callback.onNext(alarm);
                    }
                }
            } else {
                // A-b: no details, we should get them, as fetching alarm will give detailed results
                if (alarm.isProxy()) {
                    // For a proxy, fetch the alarm it points to under its proxied tenant; the
                    // result goes straight to the caller's callback.
                    fetchAlarm(alarm.proxiedEntity_Id(), alarm.proxiedTenant_Id(),
                            delayedPeriod).subscribe(callback);
                } else {
                    if (getProfile().isDealer()) {
                        // C. its our tenant, but this is from sms-feed for the re-seller.
                        // need to correct the details and fetch the alarm for the proxied field
                        final Observer<Alarm> onNext =
                                new ActionObserver<>(alarm1 -> callback.onNext(alarm),
                                        throwable -> Timber.e(throwable, "Error in fetching alarm"),
                                        () -> {
                                        });
                        // The fetched alarm only refreshes the catalog. The callback receives the
                        // cached alarm captured before the fetch, and fetch errors are logged
                        // instead of reaching the callback.
                        fetchAlarm(alarm.proxyEntity_Id(), alarm.proxyTenant_Id(), delayedPeriod).subscribe(onNext);
                    } else {
                        // A non-dealer fetches the alarm by its own id and the tenant resolved
                        // above.
                        fetchAlarm(alarmId, tenantId, delayedPeriod).subscribe(callback);
                    }
                }
            }
        } else {
            // we didnt find this alarm in the cache, fetch it from the server.
            fetchAlarm(alarmId, tenantId, delayedPeriod).subscribe(callback);
        }
    }

    /**
     * fetch an alarm from server, no regard for the cache. also updating the details of the cache.
     *
     * @param alarmId  id of alarm requested
     * @param tenantId tenantId of alarm
     * @return an observable alarm object.
     */
    private Observable<Alarm> fetchAlarm(String alarmId, String tenantId, int delayedPeriod) {
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();
        // Because && binds tighter than ||, this answers empty for a missing cookie, alarm id or
        // profile, and for a profile that is not a dealer but is view-only. A dealer profile
        // always passes the last check.
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(alarmId) || profile == null
                || !profile.isDealer() && profile.isThisOnlyViewer()) {
            return Observable.empty();
        }

        Timber.i("fetchAlarm(alarmId=%s, tenantId=%s", alarmId, tenantId);
        // The lock turns the map look-up and insert into one step, so two threads asking for the
        // same key both get whichever observable was stored first.
        synchronized (alarmsToBeFetched) {
            // The server's answer is held back delayedPeriod + 200 ms before it is processed. A
            // delay of 0 still waits 200 ms, and 1000 waits 1200 ms.
            final Observable<Alarm> fetchAlarmObservable = mObtetraService.fetchAlarm(cookie, tenantId, alarmId)
                    .delay(delayedPeriod + 200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .concatMap(alarm -> {

                        // A null alarm completes empty and leaves the map entry in place, so later
                        // calls for the same key get this same observable.
                        if (alarm != null) {

                            // NO PROXY HANDLER
                            if (!alarm.isProxy()) {

                                // remember this is the proxy from the reseller
                                final Alarm finalAlarm = alarm;
                                // For a non-proxy result, a cached alarm stored under its proxy id
                                // is the other side of the pair. The result takes that copy's
                                // proxied tenant, and the copy takes the result's device, camera,
                                // location and clip ids.
                                Alarm proxiedAlarm = getAlarm(finalAlarm.proxyEntity_Id());
                                if (proxiedAlarm != null) {
                                    // B.2. this is normally used when the alarm is resolved
                                    // on your account and viewed by the re-seller.
                                    // contact info on this proxy is wrong and alarm details were originally
                                    // received with wrong tenant and locations. need to make small
                                    // correction.
                                    alarm = alarm.toBuilder().setTenantId(proxiedAlarm.proxiedTenant_Id()).build();

                                    // just transferring device and location id to the proxied
                                    // parts of the real alarm.
                                    proxiedAlarm = proxiedAlarm.toBuilder()
                                            .setDeviceId(finalAlarm.deviceId())
                                            .setCameraId(finalAlarm.cameraId())
                                            .setLocationId(finalAlarm.locationId())
                                            .setClipId(finalAlarm.clipId())
                                            .build();
                                    mSystemCatalog.addAlarm(proxiedAlarm);
                                }
                            } else {
                                // handle case B.1.
                                final Alarm finalAlarm = alarm;
                                // For a proxy result, the cached alarm under its proxied id gets
                                // the proxied tenant written onto it. determineTenantId then sees
                                // that tenant when it is handed the cached alarm.
                                Alarm originalProxiedAlarm = getAlarm(finalAlarm.proxiedEntity_Id());
                                if (originalProxiedAlarm != null) {
                                    // B.2. this is normally used when device alarm is on your account
                                    // and you resolved it on your reseller's account.
                                    // contact info on this proxy is wrong and alarm details were originally
                                    // received with wrong tenant and locations. need to make small
                                    // correction.
                                    originalProxiedAlarm = originalProxiedAlarm.toBuilder()
                                            .setTenantId(finalAlarm.proxiedTenant_Id())
                                            .build();
                                    mSystemCatalog.addAlarm(originalProxiedAlarm);
                                }
                            }
                            // The result is cached after any linked copy. The pending entry is
                            // removed only here, after a non-null alarm has been cached.
                            mSystemCatalog.addAlarm(alarm);
                            alarmsToBeFetched.remove(alarmId + tenantId);
                            return Observable.just(alarm);
                        } else {
                            return Observable.empty();
                        }
                    });
            // Only the first observable built for a key is kept; one built later for the same key
            // is discarded, and the stored one is returned.
            if (alarmsToBeFetched.get(alarmId + tenantId) == null) {
                alarmsToBeFetched.put(alarmId + tenantId, fetchAlarmObservable);
            }
            // Returns the map's observable for the key: the one just built, unless an earlier call
            // stored one first.
            return alarmsToBeFetched.get(alarmId + tenantId);
        }
    }

    void addAlarm(Alarm alarm) {
        mSystemCatalog.addAlarm(alarm);
    }

    /**
     * query alarms with a certain attribute and its value. Pagination is not hard limited.
     *
     * @return a list of alarm ids matching the attribute - value pair. filtered query.
     */
    @SuppressWarnings("SameParameterValue")
    @NonNull
    public Observable<List<String>> fetchAlarmsWithAttributeId(String tenantId, String attributeName, int count, String attributeValue) {

        // An empty value answers empty without a request, instead of sending a clause with no
        // value.
        if (TextUtils.isEmpty(attributeValue)) {
            return Observable.empty();
        }

        final List<String> filters = new ArrayList<>();
        // The filter is the prefix and value joined directly, such as DEVICE_ID_EQUALS_TO and d3
        // giving "DeviceId eq d3". Details are not requested. Each returned alarm is cached while
        // its id is collected in server order.
        filters.add(attributeName + attributeValue);

        return queryAlarmsWithFilter(tenantId, filters, count, false)
                .map(alarms -> {
                    final List<String> ids = new ArrayList<>();

                    for (Alarm a : alarms.value()) {
                        ids.add(a.id());
                        mSystemCatalog.addAlarm(a);
                    }
                    return ids;
                });
    }

    /**
     * query alarms with a list of strings compiled together with "and" joins.
     *
     * @return alarms associated with filter.
     */
    @NonNull
    private Observable<Alarms> queryAlarmsWithFilter(String tenantId, Iterable<String> filters, int limit, boolean coldStart) {
        // Joins the clauses with " and " and no brackets. ["CameraId eq c1", "ActivityClass eq
        // Motion"] becomes "CameraId eq c1 and ActivityClass eq Motion", and an empty list gives
        // an empty string.
        return queryAlarmsWithFilter(tenantId, TextUtils.join(" and ", filters), limit, coldStart);
    }


    /**
     * query alarms with a single filter.
     *
     * @param tenantId associated with alarm query
     * @param filter   that will end up as a query parameter for this call.
     * @param limit    on number of alarms to fetch.
     * @return an observable alarms object.
     */
    @NonNull
    private Observable<Alarms> queryAlarmsWithFilter(String tenantId, String filter, int limit, boolean coldStart) {

        final String cookie = mPreferencesHelper.getCookie();
        // The detail switch is sent as the text "true" or "false"; a cold start asks for details.
        final String fetchDetails = (coldStart) ? "true" : "false";

        final Profile profile = getProfile();

        if (TextUtils.isEmpty(cookie) || profile == null
                || !profile.isDealer() && profile.isThisOnlyViewer()) {
            return Observable.empty();
        }

        // Unlike queryAlarms, nothing is cached or purged here; callers such as
        // fetchAlarmsWithAttributeId do the caching.
        final Observable<Alarms> fetchAlarmsObservable = mObtetraService.getAlarms(cookie, tenantId, filter, limit, fetchDetails)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        return fetchAlarmsObservable;
    }

    // Caches the site. No schedulers are applied and no profile is required, only a cookie.
    @NonNull
    public Observable<Site> fetchLocation(String tenantId, String locationId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            // return an empty observable
            return Observable.empty();
        }

        Observable<Site> observable = mObtetraService.fetchLocation(cookie, tenantId, locationId)
                .concatMap(site -> {
                    mSystemCatalog.addSite(site);
                    return Observable.just(site);
                });
        return observable;
    }

    // Queries with the filter ((Id eq <locationId>)) and caches every returned site, but emits
    // only the first one. An empty result completes without emitting.
    @NonNull
    public Observable<Site> fetchLocationWithFilter(String tenantId, String locationId) {
        final Map<String, String> locationFilter = new HashMap<>();
        locationFilter.put("Id", locationId);
        convertToFilterString(locationFilter);
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            // return an empty observable
            return Observable.empty();
        }

        Observable<Site> observable = mObtetraService.fetchLocationsWithFilter(cookie, tenantId, convertToFilterString(locationFilter))
                .concatMap(siteList -> {
                    for (Site site : siteList) {
                        mSystemCatalog.addSite(site);
                    }
                    if (!siteList.isEmpty()) {
                        return Observable.just(siteList.get(0));
                    } else {
                        return Observable.empty();
                    }
                });
        return observable;
    }

    /**
     * query for location. no filters.
     * <p>
     * complexity of this method is O(n) where n is the number of locations in an account.
     *
     * @return an observable list of sites.
     */
    public Observable<List<Site>> fetchLocations() {
        return fetchLocations(null);
    }

    // Treats the response as the full site list. The catalog's sites are purged and refilled, so
    // sites from any earlier subscriber disappear. The purge runs inside concatMap, so a failed
    // request leaves the old sites in place. An empty subscriber id answers empty.
    public Observable<List<Site>> fetchLocations(String subscriberId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(subscriberId)) {
            return Observable.empty();
        }

        Observable<List<Site>> locationsFetchObservable = mObtetraService.fetchLocations(cookie, subscriberId)
                .concatMap(sites -> {
                    mSystemCatalog.purgeAllSites();
                    for (Site site : sites) {
                        mSystemCatalog.addSite(site);
                    }
                    return Observable.just(sites);
                });

        return locationsFetchObservable;
    }

    // Follows the next-page link supplied by the server and adds that page's alarms without
    // purging, so pages pile up in the catalog after queryAlarms has reset it.
    public Observable<Alarms> fetchMoreAlarms(String nextLink) {
        final String cookie = mPreferencesHelper.getCookie();

        if (TextUtils.isEmpty(cookie)) {
            return Observable.empty();
        }
        Observable<Alarms> fetchMoreAlarmsObservable = mObtetraService.fetchMoreAlarms(cookie, nextLink)
                .concatMap(alarms -> {
                    for (Alarm a : alarms.value()) {
                        mSystemCatalog.addAlarm(a);
                    }
                    return Observable.just(alarms);
                });

        return fetchMoreAlarmsObservable;
    }

    public Observable<List<Camera>> fetchDevicesAndCameras(String subscriberId, String siteId) {
        // fetch the devices of the site and then its cameras
        Observable<List<Camera>> fetchDevicesAndCameraObservable = fetchDevicesWithLocationId(subscriberId, siteId)
                .concatMap(deviceList -> {
                    // The device list is dropped and only cameras are emitted. If the device fetch
                    // emits nothing, for example without a cookie or profile, cameras are never
                    // requested.
                    return fetchCamerasWithLocationId(subscriberId, siteId);
                });
        return fetchDevicesAndCameraObservable;
    }

    public User getUser(String id) {
        return mSystemCatalog.getUser(id);
    }

    // Caches the user so getUser can return it. Answers empty when the cookie or id is missing.
    public Observable<User> fetchUser(String subscriberId, String id) {
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            // return an empty observable
            return Observable.empty();
        }

        if (TextUtils.isEmpty(id)) {
            return Observable.empty();
        }
        return mObtetraService.getUserPublicInfo(cookie, id, subscriberId)
                .concatMap(user -> {
                    mSystemCatalog.addUser(user);
                    return Observable.just(user);
                });
    }

    // Loads up to limit alarms for the profile tenant with no filter and replaces the cached alarm
    // set. The same view-only rule as fetchAlarm applies, and coldStart asks for details.
    public Observable<Alarms> queryAlarms(int limit, boolean coldStart) {
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();

        if (TextUtils.isEmpty(cookie) || profile == null
                || !profile.isDealer() && profile.isThisOnlyViewer()) {
            return Observable.empty();
        }

        // a cold start asks the server for the alarm details
        final String fetchDetails = (coldStart) ? "true" : "false";
        final String filter = null;

        final Observable<Alarms> fetchAlarmsObservable =
                mObtetraService.getAlarms(cookie, profile.tenantId(), filter, limit, fetchDetails)
                        .concatMap(alarms -> {
                            // Purging after the response arrives keeps the old alarms cached if
                            // the request fails. Refilling then follows server order.
                            mSystemCatalog.purgeAllAlarms();

                            for (Alarm a : alarms.value()) {
                                mSystemCatalog.addAlarm(a);
                            }
                            return Observable.just(alarms);
                        });

        return fetchAlarmsObservable;
    }

    // Requests the devices of a site through the location endpoint, always under the profile
    // tenant, and caches each device.
    @NonNull
    private Observable<List<Device>> fetchDevicesWithLocationId_old(String siteId) {
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        Observable<List<Device>> fetchDeviceObservable = mObtetraService.getDevicesWithLocationId(cookie, profile.tenantId(), siteId)
                .concatMap(deviceList -> {
                    for (Device device : deviceList) {
                        mSystemCatalog.addDevice(device);
                    }
                    return Observable.just(deviceList);
                });
        return fetchDeviceObservable;
    }

    // An empty siteId leaves the map empty, which convertToFilterString turns into null, so all
    // devices of the tenant are requested. fetchDevices has already cached the list, and the loop
    // adds each device once more.
    @NonNull
    private Observable<List<Device>> fetchDevicesWithLocationId(String tenantId, String siteId) {
        final Map<String, String> filterMap = new HashMap<>();
        if (!TextUtils.isEmpty(siteId)) {
            filterMap.put("SiteId", siteId);
        }
        return fetchDevices(tenantId, filterMap)
                .concatMap(deviceList -> {
                    for (Device device : deviceList) {
                        mSystemCatalog.addDevice(device);
                    }
                    return Observable.just(deviceList);
                });
    }

    // Same pattern, keyed by DeviceId. An empty deviceId requests every camera of the subscriber.
    private Observable<List<Camera>> fetchCamerasWithDeviceId(String subscriberId, String deviceId) {
        final Map<String, String> filterMap = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            filterMap.put("DeviceId", deviceId);
        }

        return fetchCameras(subscriberId, filterMap)
                .concatMap(cameraList -> {
                    mSystemCatalog.addCameras(cameraList);
                    return Observable.just(cameraList);
                });
    }

    // Looks the camera up by Id but still emits a list, not a single camera. An empty id drops the
    // filter and requests all cameras.
    @NonNull
    public Observable<List<Camera>> fetchCameraWithId(String subscriberId, String cameraId) {
        final Map<String, String> filterMap = new HashMap<>();
        if (!TextUtils.isEmpty(cameraId)) {
            filterMap.put("Id", cameraId);
        }

        return fetchCameras(subscriberId, filterMap)
                .concatMap(cameraList -> {
                    mSystemCatalog.addCameras(cameraList);
                    return Observable.just(cameraList);
                });
    }

    // The site id is sent under the LocationId key, while the device query in
    // fetchDevicesWithLocationId sends the same value under SiteId.
    @NonNull
    public Observable<List<Camera>> fetchCamerasWithLocationId(String tenantId, String siteId) {
        final Map<String, String> filterMap = new HashMap<>();
        if (!TextUtils.isEmpty(siteId)) {
            filterMap.put("LocationId", siteId);
        }

        return fetchCameras(tenantId, filterMap)
                .concatMap(cameraList -> {
                    mSystemCatalog.addCameras(cameraList);
                    return Observable.just(cameraList);
                });
    }

    // Sends no cookie; the request carries only the address.
    public Observable<Void> sendForgotPasswordEmail(String emailAddress) {
        Observable<Void> sendForgotPasswordObservable =
                mObtetraService.sendForgotPasswordEmail(emailAddress);
        return sendForgotPasswordObservable;
    }

    /**
     * return the cached clip url for the given clip id.
     */
    public ClipUrlResponse getCachedClipUrl(String clipId) {
        return mSystemCatalog.getClipUrl(clipId);
    }

    // Once a clip URL is cached it is served without a request, but only after the cookie and
    // profile checks pass, so a signed-out caller gets empty even for a cached clip. A fetched URL
    // is stored under the clip id.
    public Observable<ClipUrlResponse> getClipUrl(String tenantId, String clipId) {
        final String cookie = mPreferencesHelper.getCookie();
        final Profile profile = getProfile();

        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        if (mSystemCatalog.getClipUrl(clipId) == null) {
            final Observable<ClipUrlResponse> fetchClipUrlObservable =
                    mObtetraService.getClipUrl(cookie, tenantId, clipId)
                            .concatMap(clipUrlResponse -> {
                                mSystemCatalog.addClipurl(clipId, clipUrlResponse);
                                return Observable.just(clipUrlResponse);
                            });
            return fetchClipUrlObservable;
        } else {
            // we have an entry in the cache, return that
            return Observable.just(mSystemCatalog.getClipUrl(clipId));
        }
    }

    // Subscribes itself. It sends Accept with an empty comment and no delay. After completion it
    // fetches the alarm again, which also re-caches it, and posts AlarmListUpdateEvent so lists
    // redraw. Update errors are printed and refresh errors are logged.
    private void acceptAlarm(String alarmId, String tenantId) {
        // pass in no comment as just accepting the alarm
        updateAlarm(alarmId, tenantId, AlarmAction.Accept, "", 0)
                .subscribeOn(Schedulers.io())
                .doOnCompleted(() -> {
                    // refresh the accepted alarm
                    fetchAlarm(alarmId, tenantId, 0)
                            .subscribe(new Subscriber<Alarm>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.e(e, "Unable to release alarm");
                                }

                                @Override
                                public void onNext(Alarm alarm) {
                                    final ObtetraBlueAndroidApplication app =
                                            ObtetraBlueAndroidApplication.getContext();
                                    RxEventBus eventBus = app.getComponent().eventBus();
                                    eventBus.post(new AlarmListUpdateEvent());
                                }
                            });
                })
                .subscribe(setTemporaryAlarmStatusResponse -> {
                }, Throwable::printStackTrace,
                        () -> {
                        });
    }

    // Does nothing when either id is missing, as when no alarm was selected. Otherwise it sends
    // Release, refetches the alarm and notifies the list the same way acceptAlarm does.
    private void releaseAlarm(String alarmId, String tenantId) {
        if (TextUtils.isEmpty(alarmId) || TextUtils.isEmpty(tenantId)) {
            //we are moving out and no alarm is selected or
            // we have no tenant to make a call to
        } else {
            // release the current alarm tab
            updateAlarm(alarmId, tenantId, AlarmAction.Release, "", 0)
                    .subscribeOn(Schedulers.io())
                    .doOnCompleted(() -> {
                        // refresh the current tab's status
                        // use fetch alarm to avoid lots of queries
                        fetchAlarm(alarmId, tenantId, 0)
                                .subscribe(new Subscriber<Alarm>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Timber.e(e, "Unable to fetch updated alarm status");
                                    }

                                    @Override
                                    public void onNext(Alarm alarm) {

                                        // let the alarm list update
                                        final ObtetraBlueAndroidApplication app = ObtetraBlueAndroidApplication.getContext();
                                        RxEventBus eventBus = app.getComponent().eventBus();
                                        eventBus.post(new AlarmListUpdateEvent());
                                    }
                                });
                    })
                    .subscribe(setTemporaryAlarmStatusResponse -> {
                    }, Throwable::printStackTrace,
                            () -> {
                            });
        }
    }

    // The cached alarm is updated optimistically when the observable is built, before any
    // subscription or server answer, so a later failure leaves the local change in place. Checks
    // run in order: cookie, tenant, then alarm id, and each failure gives an empty observable. A
    // positive delayPeriod postpones the request; for example, 500 sends it half a second after
    // subscription.
    public Observable<Response<ResponseBody>> updateAlarm(String alarmId, String tenantId, AlarmAction action,
                                                          String value, int delayPeriod) {
        Timber.i("updateAlarm(alarmID=%s, tenantId=%s, action=%s, context=%s)", alarmId, tenantId, action, value);
        final String cookie = mPreferencesHelper.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return Observable.empty();
        }

        final Alarm alarm = getAlarm(alarmId);
        final Profile profile = getProfile();

        if (TextUtils.isEmpty(tenantId)) {
            return Observable.empty();
        }

        if (!TextUtils.isEmpty(alarmId)) {

            // optimism here, we assume the record will be updated.
            if (alarm != null) {
                // we need to update alarm status
                // because alarm list doesnt have new
                // markings after update when the fetch alarm refresh is used.
                Alarm update = getUpdatedAlarm(alarm, action, value, profile);
                mSystemCatalog.addAlarm(update);
            }

            AlarmChangeRequest changeRequest = new AlarmChangeRequest(action, value);
            if (delayPeriod > 0) {
                // Observable.just(true).delay defers the request itself, unlike fetchAlarm's
                // delay, which holds back the response.
                return Observable.just(true).delay(delayPeriod, TimeUnit.MILLISECONDS).concatMap(aBoolean ->
                        mObtetraService.setAlarmState(cookie, tenantId, alarmId, changeRequest).subscribeOn(Schedulers.io()));
            } else {
                return mObtetraService.setAlarmState(cookie, tenantId, alarmId, changeRequest).subscribeOn(Schedulers.io());
            }
        } else {
            return Observable.empty();
        }
    }


    /**
     * the alarm reviewer list should be updated here
     *
     * @param alarm   object being updated
     * @param action  being done
     * @param value   extra context such as comment if action is comment and False alarm state.
     * @param profile reviewer
     * @return updated alarm object.
     */
    private static Alarm getUpdatedAlarm(Alarm alarm, AlarmAction action, String value, Profile profile) {
        // Starts from the alarm unchanged, so actions not handled below, and Accept on a reviewed
        // alarm, return the original object.
        Alarm updatedAlarm = alarm;
        Alarm.Builder builder = alarm.toBuilder();
        // Comment stores value as the review comment, and Dismiss marks the alarm REVIEWED.
        if (action == AlarmAction.Comment) {
            updatedAlarm = builder.setReviewComment(value).build();

        } else if (action == AlarmAction.Dismiss) {
            updatedAlarm = builder.setAlarmStatus(AlarmStatus.REVIEWED).build();

        } else if (action == AlarmAction.MarkFalse) {
            // value must be the exact name of a FalseAlarmState constant: Enum.valueOf throws
            // IllegalArgumentException for any other text and NullPointerException for null.
            updatedAlarm = builder.setFalseAlarm(FalseAlarmState.valueOf(value).toBoolean()).build();

        } else if (action == AlarmAction.Accept) {
            if (alarm.getAlarmStatus() == AlarmStatus.REVIEWED) {
                // can not change state. it is done.
            } else {
                // Accept moves the alarm to IN_REVIEW and adds the profile as a reviewer, unless a
                // reviewer with the same first and last name is already listed. Names are compared
                // ignoring case, so a matching name with a different id still counts as present.
                AlarmStatus newStatus = AlarmStatus.IN_REVIEW;
                List<Reviewer> alarmReviewers = alarm.reviewers();
                if (alarmReviewers == null) {
                    alarmReviewers = new ArrayList<>();
                }
                boolean reviewerExists = false;
                for (Reviewer reviewer : alarmReviewers) {
                    if (reviewer != null) {
                        if (reviewer.firstName().equalsIgnoreCase(profile.firstName()) &&
                                reviewer.lastName().equalsIgnoreCase(profile.lastName())) {
                            reviewerExists = true;
                            break;
                        }
                    }
                }
                if (!reviewerExists) {
                    alarmReviewers.add(Reviewer.builder()
                            .setFirstName(profile.firstName())
                            .setLastName(profile.lastName())
                            .setId(profile.id()).build());
                }
                updatedAlarm = builder.setAlarmStatus(newStatus).setReviewers(alarmReviewers).build();
            }
        } else if (action == AlarmAction.Release) {
            // Release changes nothing locally; the new state arrives through the refetch in
            // releaseAlarm.
            Timber.i("Releasing Alarm %s", alarm.id());
        }
        return updatedAlarm;
    }

    // Two overloads: this one sends only the security token, and the next also sends a
    // caller-supplied cookie instead of the stored one.
    public Observable<Response<String>> sendEulaAcceptance(SecurityToken securityToken) {
        return mObtetraService.sendEulaAcceptance(securityToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Response<String>> sendEulaAcceptance(String cookie, SecurityToken securityToken) {
        return mObtetraService.sendEulaAcceptance(cookie, securityToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // Needs no cookie; the response uses the sign-in response type.
    public Observable<SigninResponse> getEULAUrl() {
        return mObtetraService.getEULAUrl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // Sends the credentials without a cookie. The result stays wrapped in Response, so headers and
    // status remain available to the caller. Nothing is stored here.
    public Observable<Response<SigninResponse>> postLogin(String userName, String password, String tenantId) {
        SigninRequest request = new SigninRequest(userName, password, tenantId);
        return mObtetraService.postLogin(request);
    }

    // Skips the request when no cookie is stored. Local session data is cleared separately by
    // handleLogoutSuccess.
    public Observable<Response<ResponseBody>> postLogout(String contactId) {
        final String cookie = mPreferencesHelper.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            SignoutRequest request = new SignoutRequest(contactId);
            return mObtetraService.postLogout(cookie, request);
        }
        return Observable.empty();
    }

    // Filters the ids and keeps their order. Ids not in the catalog are dropped, and when
    // showEvent is true, reviewed alarms are dropped too. Example: ids [a, b, c] where b is
    // REVIEWED and c is not cached give [a, b] for showEvent false and [a] for showEvent true.
    @NonNull
    public Observable<List<String>> sortAlarmWithFilter(List<String> alarmIdList, final boolean showEvent) {
        // check on if we are showing all the events here
        final boolean showNormalAlarms = !showEvent;
        return Observable.just(alarmIdList)
                .map(list -> {
                    final List<String> listCopy = new ArrayList<>();

                    for (String alarmId : list) {
                        final Alarm alarm = mSystemCatalog.getAlarm(alarmId);
                        if (alarm != null) {
                            if (showNormalAlarms || AlarmStatus.REVIEWED != alarm.getAlarmStatus()) {
                                listCopy.add(alarmId);
                            }
                        }
                    }

                    return listCopy;
                });
    }

    // The list is taken from the catalog when this method is called, then sorted in place, newest
    // first, and mapped to ids when the observable is subscribed.
    public Observable<List<String>> getSortedAlarmList() {
        // Sort alarms and return db ids for later populating the adapter
        return Observable.just(mSystemCatalog.getAllAlarms())
                .map(alarmList -> {
                    List<String> listCopy = new ArrayList<>();
                    sortAlarmsByTime(alarmList);

                    for (Alarm alarm : alarmList) {
                        listCopy.add(alarm.id());
                    }
                    return listCopy;
                });
    }

    // Sorts the list returned by the catalog in place with the two-pass name ordering of
    // sortSitesByAlphabet.
    public Observable<List<Site>> getSortedSiteList() {
        // sort sites based on alphabet match
        return Observable.just(mSystemCatalog.getAllSites())
                .map(sites -> {
                    sortSitesByAlphabet(sites);
                    return sites;
                });
    }

    public List<Favorite> getAllFavorites() {
        return mSystemCatalog.getAllFavorites();
    }

    // Keeps favorites whose profile id and tenant id both match the cached profile, ignoring case,
    // then orders them by camera name. Without a profile the result is empty.
    public Observable<List<Favorite>> getSortedFavorite() {
        // sort favorites based on alphabet match
        return Observable.just(mSystemCatalog.getAllFavorites())
                .map(favoriteList -> {
                    // Get profile favorite only
                    List<Favorite> requiredList = new ArrayList<>();
                    for (Favorite favorite : favoriteList) {
                        Profile profile = getProfile();
                        if (profile != null) {
                            if (profile.id().equalsIgnoreCase(favorite.getProfileId())
                                    && profile.tenantId().equalsIgnoreCase(favorite.getTenantId())) {
                                requiredList.add(favorite);
                            }
                        }
                    }
                    sortFavoriteByAlphabet(requiredList);
                    return requiredList;
                });
    }

    // Clears the saved credentials of every server, unlike clearCredentials, which removes a
    // single server.
    public void clearAllCredentials() {
        PreferencesHelper.clearCredentials();
    }

    // Servers are keys of an LruCache whose values are last-use times in milliseconds. snapshot
    // orders entries from least to most recently used, and the returned set is that map's key
    // view.
    public Set<String> getUserServers() {
        LruCache<String, String> serverTime = PreferencesHelper.parseUserServers();
        return serverTime.snapshot().keySet();
    }

    // Saving a server again refreshes its time and moves it to the most recent end. When the cache
    // is full, LruCache evicts the least recently used server before the cache is written back.
    public void saveUserServer(String server) {
        LruCache<String, String> serverTime = PreferencesHelper.parseUserServers();
        serverTime.put(server, String.valueOf(DateTime.now().getMillis()));
        PreferencesHelper.saveUserServers(serverTime);
    }

    /**
     * using key value stores in the preferences, store the username - password
     * username acts as the key.
     */
    public void saveCredential(String userName, String password, String server) {
        // Reads and decrypts the whole store, puts the new entry first in its server's list, then
        // encrypts and writes the whole store back. Within that server, the old entry for the same
        // user and any entry with an empty password are removed. Example: [bob, carl with an empty
        // password] plus amy gives [amy, bob]. The save time in milliseconds becomes each triple's
        // third element.
        final String runnableTime = String.valueOf(DateTime.now().getMillis());
        final Map<String, List<Triple<String, String, String>>> storeMap = arrangeByServer();
        final String userKey = userName;
        final String pwd = password;

        final Triple<String, String, String> credential = new Triple<>(userKey, pwd, runnableTime);
        final List<Triple<String, String, String>> serverStore = storeMap.get(server);
        // First credential for this server: its list starts with the new entry.
        if (serverStore == null) {
            final List<Triple<String, String, String>> list = new ArrayList<>();
            list.add(credential);
            storeMap.put(server, list);
        } else {
            Triple<String, String, String> oldObject = null;
            // collect the entries to remove in this list
            final List<Triple<String, String, String>> forRemoval = new ArrayList<>();
            for (Triple<String, String, String> preference : serverStore) {
                // old stored data
                String username = preference.first;
                String token = preference.second;
                if (username.equals(userKey)) { // 1 - is the user the same
                    oldObject = preference;
                    // flag old objects in the array for removal
                    forRemoval.add(preference);
                } else if (TextUtils.isEmpty(token)) {
                    // An entry without a password, including one whose password failed to decrypt
                    // in arrangeByServer, is dropped when the list is rewritten.
                    forRemoval.add(preference);
                }
            }
            for (Triple<String, String, String> removing : forRemoval) {
                serverStore.remove(removing);
            }
            if (oldObject != null) {
                // replaced and new object removed
                serverStore.remove(oldObject);
            }
            // added as first element
            serverStore.add(0, credential);
        }

        // save the scrambled list
        PreferencesHelper.saveCredentials(scrambleList(storeMap));
    }

    // Returns null for empty input or when decryption throws, so callers treat an undecryptable
    // value like a missing one; the exception is logged.
    private String unravel(String ciphertext) {
        if (!TextUtils.isEmpty(ciphertext)) {
            try {
                return mCredentialManager.decryptString(ciphertext, CREDENTIAL_STORE_ENTITY);
            } catch (Exception e) {
                Timber.e("failed", e);
            }
        }
        return null;
    }

    // Trims before encrypting, so surrounding spaces are not stored. Empty input or an encryption
    // error gives null.
    private String ravel(String plaintext) {
        if (!TextUtils.isEmpty(plaintext)) {
            try {
                return mCredentialManager.encryptString(plaintext.trim(), CREDENTIAL_STORE_ENTITY);
            } catch (Exception e) {
                Timber.e("failed", e);
            }
        }
        return null;
    }

    // Turns the encrypted store into a map from server to [user, password, time] triples in clear
    // text. A server or user name that fails to decrypt is skipped, while a password that fails
    // becomes null and its entry is kept.
    @SuppressWarnings("unchecked")
    private Map<String, List<Triple<String, String, String>>> arrangeByServer() {
        final Map<String, List<Triple<String, String, String>>> storeMap = PreferencesHelper.parseCredentials();
        // Keyed by clear server, then clear user name. Entries whose keys decrypt to the same
        // server merge, and for a repeated user the later triple wins.
        final Map<String, HashMap<String, Pair<String, String>>> intermediateMap = new HashMap<>();
        final Map<String, List<Triple<String, String, String>>> readableList = new HashMap<>();
        for (Map.Entry<String, List<Triple<String, String, String>>> entry : storeMap.entrySet()) {
            final String clearSrv = unravel(entry.getKey());
            if (!TextUtils.isEmpty(clearSrv)) {
                final List<Triple<String, String, String>> ciphers = entry.getValue();
                HashMap<String, Pair<String, String>> internalMap = intermediateMap.get(clearSrv);
                if (internalMap == null) {
                    internalMap = new HashMap<>();
                    intermediateMap.put(clearSrv, internalMap);
                }
                for (Triple<String, String, String> cipher : ciphers) {
                    final String cleartextUser = unravel(cipher.first);
                    if (!TextUtils.isEmpty(cleartextUser)) {
                        final String time = cipher.third;
                        final String cleartextPwd = unravel(cipher.second);
                        internalMap.put(cleartextUser, new Pair<>(cleartextPwd, time));
                    }
                }
                // A server whose users all failed to decrypt is left out of the result.
                if (!internalMap.isEmpty()) {
                    final List<Triple<String, String, String>> list = new ArrayList<>();
                    for (String userName : internalMap.keySet()) {
                        final Pair<String, String> pair = internalMap.get(userName);
                        list.add(new Triple<>(userName, pair.first, pair.second));
                    }
                    readableList.put(clearSrv, list);
                }
            }
        }
        return readableList;
    }

    // Logs every entry at error level, one line per server and user.
    private void printCredentialSet(Map<String, List<Triple<String, String, String>>> unscrambledList) {
        for (Map.Entry<String, List<Triple<String, String, String>>> entry : unscrambledList.entrySet()) {
            final String key = entry.getKey();
            for (Triple<String, String, String> triple : entry.getValue()) {
                // the password itself is never written to the log
                Timber.e("%s: %s, %s @ %s", key, triple.first, "****", triple.third);
            }
        }
    }

    /**
     * encrypts the servers, user names and passwords of the given credential map.
     */
    private Map<String, List<Triple<String, String, String>>> scrambleList(Map<String, List<Triple<String, String, String>>> credentialPreferencesMap) {
        final Map<String, List<Triple<String, String, String>>> map = new HashMap<>();
        for (Map.Entry<String, List<Triple<String, String, String>>> entry : credentialPreferencesMap.entrySet()) {
            // Server names are lowercased before encryption. A server whose name cannot be
            // encrypted is dropped together with all its users.
            String cipherServer = ravel(entry.getKey().toLowerCase());
            if (!TextUtils.isEmpty(cipherServer)) {
                List<Triple<String, String, String>> list = map.get(cipherServer);
                if (list == null) {
                    list = new ArrayList<>();
                }
                for (Triple<String, String, String> credential : entry.getValue()) {
                    // Entries with an empty user name, or whose user name cannot be encrypted, are
                    // skipped. An empty password goes through ravel and is stored as null.
                    if (!TextUtils.isEmpty(credential.first)) {
                        final String cypherUser = ravel(credential.first);
                        final String cypherPwd = ravel(credential.second);
                        final String timestampCreated = credential.third;
                        if (!TextUtils.isEmpty(cypherUser)) {
                            list.add(new Triple<>(cypherUser, cypherPwd, timestampCreated));
                        }
                    }
                }
                if (!list.isEmpty()) {
                    map.put(cipherServer, list);
                }
            }
        }
        return map;
    }

    // map.remove matches the server name exactly, and scrambleList lowercased saved names, so the
    // name must be given in lower case to match. Any exception is logged rather than thrown.
    public void clearCredentials(String server) {
        try {
            // read all
            Map<String, List<Triple<String, String, String>>> map = arrangeByServer();
            // remove all from server
            map.remove(server);
            // scramble & save this
            PreferencesHelper.saveCredentials(scrambleList(map));
        } catch (Exception e) {
            Timber.e(e, "Save username failed");
        }
    }

    // Decrypts the whole store on each call and returns null when the server has no entry.
    public List<Triple<String, String, String>> retrieveCredential(String server) {
        return arrangeByServer().get(server);
    }

    public void addFavorite(Favorite favorite) {
        mSystemCatalog.addFavorite(favorite);
    }

    // Returns whatever the catalog reports about deleting the favorite with this id.
    public boolean removeFavorite(String id) {
        return mSystemCatalog.deleteFavorite(id);
    }

    public void purgedAllFavorites() {
        mSystemCatalog.purgeAllFavorites();
    }

    // Requests a peer-to-peer media session for the camera. The remote id is HTML-escaped and
    // every "proxy:" is removed. A null time asks for "live"; otherwise the time is converted to
    // UTC and printed as yyyyMMdd'T'HHmmss.SSS'Z'. Empty tenant and device ids fall back to the
    // profile tenant and the camera's device id, and an empty camera device id answers empty.
    @NonNull
    public Observable<StreamDetails> getStreamDetails(Camera camera, String tenantId, String deviceId, DateTime time, StreamQuality streamQuality) {
        final String cookie = mPreferencesHelper.getCookie();
        final DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss.SSS'Z'");

        final String remoteId = Html.escapeHtml(camera.remoteId()).replaceAll("proxy:", "");
        // Joda's DateTime treats a null instant as now, so this line does not fail for a null
        // time; the value is then unused because startTime is "live".
        final DateTime finalTime = new DateTime(time, DateTimeZone.UTC);
        final String startTime = (time != null) ? fmt.print(finalTime) : "live";

        final Profile profile = getProfile();
        if (TextUtils.isEmpty(cookie) || profile == null) {
            return Observable.empty();
        }

        // Camera device id should be given for p2p
        if (TextUtils.isEmpty(camera.deviceId())) {
            return Observable.empty();
        }

        P2pMediaParams p2PMediaParams =
                new P2pMediaParams(remoteId, "video", streamQuality.toString().toLowerCase());
        p2PMediaParams.time = startTime;
        return mObtetraService.getP2PMedia(cookie,
                TextUtils.isEmpty(tenantId) ? profile.tenantId() : tenantId,
                TextUtils.isEmpty(deviceId) ? camera.deviceId() : deviceId,
                p2PMediaParams);
    }

    public List<Camera> getAllCameras() {
        return mSystemCatalog.getAllCameras();
    }

    // For each device of the site, in name order, collects the cached active cameras with that
    // device id and wraps them with the tenant resolved when this method is called. A device
    // without active cameras still gets an entry with an empty list.
    @NonNull
    public Observable<List<DeviceCameras>> getSortedDeviceCameraList(String siteId) {
        final String subscriberId = DataManager.determineTenantId(getProfile(), null, null, getCurrentSubscriberId());
        return getSortedDeviceList(siteId)
                .concatMap(deviceList -> {
                    List<DeviceCameras> deviceCamerasList = new ArrayList<>();
                    List<Camera> cameraList = mSystemCatalog.getAllCameras();
                    sortDeviceByAlphabet(deviceList);
                    for (Device device : deviceList) {
                        List<Camera> camerasOfDevice = new ArrayList<>();
                        for (Camera camera : cameraList) {
                            // Only active cameras are listed; an inactive camera stays cached but
                            // is left out here.
                            if (camera.active()) {
                                if (camera.deviceId().equals(device.id())) {
                                    camerasOfDevice.add(camera);
                                }
                            }
                        }
                        deviceCamerasList.add(new DeviceCameras(device.id(), camerasOfDevice, subscriberId));
                    }

                    return Observable.just(deviceCamerasList);
                });
    }

    // Linear search over the cached sites; returns null when the device's site is not cached.
    public Site getSiteForDevice(Device device) {
        List<Site> siteList = mSystemCatalog.getAllSites();
        for (Site site : siteList) {
            if (site.id().equals(device.siteId())) {
                return site;
            }
        }
        return null;
    }

    // Keeps cached devices whose site id equals siteId exactly, case included, then sorts that
    // copy by name.
    @NonNull
    public Observable<List<Device>> getSortedDeviceList(String siteId) {
        return Observable.just(mSystemCatalog.getAllDevices())
                .map(deviceList -> {
                    List<Device> listCopy = new ArrayList<>();
                    for (Device device : deviceList) {
                        // retrieve devices only for this site
                        if (device.siteId().equals(siteId)) {
                            listCopy.add(device);
                        }
                    }
                    sortDeviceByAlphabet(listCopy);
                    return listCopy;
                });
    }

    // Keeps cached cameras whose device id equals deviceId exactly, then sorts that copy by name.
    @NonNull
    public Observable<List<Camera>> getSortedCameraList(String deviceId) {
        return Observable.just(mSystemCatalog.getAllCameras())
                .map(cameraList -> {
                    List<Camera> listCopy = new ArrayList<>();

                    for (Camera camera : cameraList) {
                        // retrieve cameras only for this device
                        if (camera.deviceId().equals(deviceId)) {
                            listCopy.add(camera);
                        }
                    }
                    sortCamerasByAlphabet(listCopy);
                    return listCopy;
                });
    }

    // Switches the selected alarm. If the id matches the current one, ignoring case, the method
    // returns at once. Otherwise it stores the new pair, accepts the new alarm when its id is
    // non-empty, broadcasts CURRENT_ALARM_CHANGED and releases the old alarm. Example: with (a1,
    // t1) selected, acceptNewAlarm(a2, t1) selects and accepts a2 and releases a1.
    // acceptNewAlarm(null, null) clears the selection and releases a1.
    public synchronized void acceptNewAlarm(String alarmId, String tenantId) {
        // if we are not selecting the alarm and its not null not false, move on.
        if (!TextUtils.isEmpty(alarmId)) {
            final String oldAlarmId = getCurrentAlarmId().first;
            if (alarmId.equalsIgnoreCase(oldAlarmId)) {
                // new id is old id, we requested twice for acceptNewAlarm
                // for the same device. probably going between event fragments
                return;
            }
        }

        // once decided to move on, move the old alarm else where
        // override old alarm id if i am selecting it
        Pair<String, String> oldIdPair = getCurrentAlarmId();
        // setting alarm id before everything else to avoid rapid selections on different fragments
        setCurrentAlarmId(alarmId, tenantId);

        // conditional accept, if you are moving to an empty fragment, with a null alarmId
        // do not accept a new alarm
        if (!TextUtils.isEmpty(alarmId)) {
            acceptAlarm(alarmId, tenantId);
        }

        // broadcast active alarm id changed
        Intent intent = new Intent();
        intent.setAction(CURRENT_ALARM_CHANGED_BROADCAST);
        Timber.e("Broadcasting CURRENT_ALARM_CHANGED_BROADCAST");

        // The broadcast stays inside the app; only receivers registered with LocalBroadcastManager
        // get it.
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(ObtetraBlueAndroidApplication.getContext());
        broadcaster.sendBroadcast(intent);

        // release the previously selected alarm
        releaseAlarm(oldIdPair.first, oldIdPair.second);
    }

    /**
     * @return the pair of current alarm id and tenant id; the pair itself is never null.
     */
    @NonNull
    public Pair<String, String> getCurrentAlarmId() {
        return mCurrentAlarmId;
    }

    private void setCurrentAlarmId(String currentAlarmId, String tenantId) {
        this.mCurrentAlarmId = new Pair<>(currentAlarmId, tenantId);
    }

    /**
     * this method should be called when we are moving into the background.
     */
    private void releaseCurrentAlarm() {
        Pair<String, String> alarmPair = getCurrentAlarmId();
        // The pair is read before it is cleared; clearing first would leave nothing to release.
        releaseAlarm(alarmPair.first, alarmPair.second);
        // plus we need the current alarm to be off setting it.
        setCurrentAlarmId(null, null);
    }

    // Plain holders for the current site and device ids; nothing in this class reads them apart
    // from the getters.
    public void setCurrentSiteId(String currentSiteId) {
        this.mCurrentSiteId = currentSiteId;
    }

    public String getCurrentSiteId() {
        return mCurrentSiteId;
    }

    public void setCurrentDeviceId(String currentDeviceId) {
        this.mCurrentDeviceId = currentDeviceId;
    }

    public String getCurrentDeviceId() {
        return mCurrentDeviceId;
    }

    // Many methods here treat a null profile as not signed in and return empty.
    public Profile getProfile() {
        return mSystemCatalog.getProfile();
    }

    public Alarm getAlarm(String id) {
        return mSystemCatalog.getAlarm(id);
    }

    public Camera getCamera(String id) {
        return mSystemCatalog.getCamera(id);
    }

    public void purgeCamera(String id) {
        mSystemCatalog.purgeCamera(id);
    }

    public Site getSite(String id) {
        return mSystemCatalog.getSite(id);
    }

    public Favorite getFavorite(String id) {
        return mSystemCatalog.getFavorite(id);
    }

    public Device getDevice(String id) {
        return mSystemCatalog.getDevice(id);
    }

    public void addDevice(Device device) {
        mSystemCatalog.addDevice(device);
    }

    public Tenant getTenant(String tenantId) {
        return mSystemCatalog.getTenant(tenantId);
    }

    public Organization getOrganization(String orgLinkId) {
        return mSystemCatalog.getOrganization(orgLinkId);
    }

    // Sends the stored cookie without checking it, and caches the organization so getOrganization
    // can return it. Errors are logged and still delivered.
    public Observable<Organization> fetchOrganization(String orgLinkId) {
        final String cookie = mPreferencesHelper.getCookie();
        return mObtetraService.fetchOrganization(cookie, orgLinkId)
                .doOnError(throwable -> Timber.e(throwable, "fetch organization failed"))
                .concatMap(organization -> {
                    mSystemCatalog.addOrganization(organization);
                    return Observable.just(organization);
                });
    }

    // Drops alarms, sites, devices, cameras, region settings and the current subscriber id.
    // Favorites, contacts, tenants, users and saved credentials stay cached.
    public void handleOrgChange() {

        // getting rid of old rows in all tables
        {
            mSystemCatalog.purgeAllAlarms();
            mSystemCatalog.purgeAllSites();
            mSystemCatalog.purgeAllDevices();
            mSystemCatalog.purgeAllCameras();
            setCurrentSubscriberId(null);
            mSystemCatalog.clearRegionSettings();
        }
    }

    /**
     * Clears the session cookie and the cached organization data.
     */
    public void handleLogoutSuccess() {
        // removing tokens
        PreferencesHelper.setCookie(null);
        // Cookie and expiry are cleared before the caches, so any fetch started afterwards answers
        // empty for lack of a cookie.
        PreferencesHelper.setCookieExpiry(null);
        handleOrgChange();
    }

    // Sorts twice: first by case-insensitive name, then with NaturalSortOrderComparator on
    // lowercased names, which sets the final order. Because Collections.sort is stable, names the
    // second comparator ranks equal keep the order of the first pass.
    private void sortSitesByAlphabet(List<Site> list) {
        Collections.sort(list, (site0, site1) -> site0.name().compareToIgnoreCase(site1.name()));

        Collections.sort(list, new NaturalSortOrderComparator<Site>() {
            @Override
            public String getComparisonString(Site m) {
                return m.name().toLowerCase();
            }
        });
    }

    // Same two-pass ordering as sortSitesByAlphabet, applied to device names.
    private void sortDeviceByAlphabet(List<Device> list) {
        Collections.sort(list, (device0, device1) -> device0.name().compareToIgnoreCase(device1.name()));

        // apply natural number sorting for alphanumeric sorting
        Collections.sort(list, new NaturalSortOrderComparator<Device>() {
            @Override
            public String getComparisonString(Device m) {
                return m.name().toLowerCase();
            }
        });
    }

    // Same two-pass ordering, applied to camera names.
    private void sortCamerasByAlphabet(List<Camera> list) {
        Collections.sort(list, (camera0, camera1) -> camera0.name().compareToIgnoreCase(camera1.name()));

        Collections.sort(list, new NaturalSortOrderComparator<Camera>() {
            @Override
            public String getComparisonString(Camera m) {
                return m.name().toLowerCase();
            }
        });
    }

    // Orders by created time, newest first, parsing both sides on each comparison with a new
    // SimpleDateFormat in the default locale and zone. Both sides share that zone, so their
    // relative order is unaffected. parse reads only the leading yyyy-MM-dd'T'HH:mm:ss part, so
    // trailing fractions are ignored. A value that fails to parse makes that pair compare equal.
    // Example: 10:05 sorts before 09:30 on the same day.
    private void sortAlarmsByTime(List<Alarm> list) {
        Collections.sort(list, (alarm0, alarm1) -> {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            try {
                Date tempAlarm0 = sdf.parse(alarm0.getCreatedTime());
                Date tempAlarm1 = sdf.parse(alarm1.getCreatedTime());

                if (tempAlarm0.after(tempAlarm1)) {
                    return -1;
                } else if (tempAlarm0.before(tempAlarm1)) {
                    return 1;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        });
    }

    // Example: favorites on cameras named Door and attic, plus one whose camera is not cached,
    // sort as attic, Door, then the uncached one.
    private void sortFavoriteByAlphabet(List<Favorite> list) {
        Collections.sort(list, (favorite0, favorite1) -> {
            Camera camera0 = mSystemCatalog.getCamera(favorite0.getCameraId());
            Camera camera1 = mSystemCatalog.getCamera(favorite1.getCameraId());

            // Favorites whose camera is missing from the cache go after the others.
            if (camera0 != null && camera1 != null) {
                return camera0.name().compareToIgnoreCase(camera1.name());
            }
            if (camera0 == null) {
                return camera1 == null ? 0 : +1;
            } else {
                return -1;
            }
        });
    }

    public Organization getOrganizationFromDevice(String deviceId) {
        return mSystemCatalog.getOrganizationFromDevice(deviceId);
    }

    // Fetches the clip body directly by id, with no cookie, tenant or schedulers.
    public Observable<Response<ResponseBody>> fetchVideoClip(String clipId) {
        return mObtetraService.fetchVideoClip(clipId);
    }

    // Only dealer profiles get a request; others get an empty observable. Each subscriber is
    // cached for getSubscriber. The model Subscriber is written with its full package because
    // rx.Subscriber is imported under the same simple name.
    public Observable<List<com.obtetra.helios.android.data.model.Subscriber>> fetchSubscribersForDealer() {
        String cookie = mPreferencesHelper.getCookie();

        final Profile profile = getProfile();
        if (profile.isDealer()) {
            return mObtetraService.fetchSubscribersForDealer(cookie)
                    .concatMap(subscribers -> {
                        for (com.obtetra.helios.android.data.model.Subscriber subscriber : subscribers) {
                            mSystemCatalog.addSubscriber(subscriber);
                        }
                        return Observable.just(subscribers);
                    });
        }
        return Observable.empty();
    }

    public com.obtetra.helios.android.data.model.Subscriber getSubscriber(String subscriberId) {
        return mSystemCatalog.getSubscriber(subscriberId);
    }

    // Adds the subscriber's sites to the catalog without purging, unlike fetchLocations.
    // Non-dealer profiles get empty.
    public Observable<List<Site>> fetchLocationsForSubscriber(String subscriberId) {
        String cookie = mPreferencesHelper.getCookie();

        final Profile profile = getProfile();
        if (profile.isDealer()) {
            return mObtetraService.fetchLocationsForSubscriber(cookie, subscriberId)
                    .concatMap(sites -> {
                        for (Site site : sites) {
                            mSystemCatalog.addSite(site);
                        }
                        return Observable.just(sites);
                    });
        }
        return Observable.empty();
    }

    // Caches the settings under the region code saved now, then sets isWorldwideCentral to false
    // on the emitted object. A null response is emitted as is, without caching.
    public Observable<RegionSettings> fetchRegionsV1() {
        return mObtetraService.getRegions().concatMap(regionSettings -> {
            String regionCode = PreferencesHelper.getSavedRegionCode();
            if (regionSettings != null) {
                mSystemCatalog.setRegionSettings(regionCode, regionSettings);
                // V1 only
                regionSettings.isWorldwideCentral = false;
            }
            return Observable.just(regionSettings);
        });
    }

    // Reads the settings cached by fetchRegionsV1 for the currently saved region code, so changing
    // the saved code hides settings stored under the old one.
    public RegionSettings getRegions() {
        String regionCode = PreferencesHelper.getSavedRegionCode();
        return mSystemCatalog.getRegionSettings(regionCode);
    }

    public void setCurrentSubscriberId(String subscriberId) {
        this.mCurrentTenantId = subscriberId;
    }

    public String getCurrentSubscriberId() {
        return mCurrentTenantId;
    }

    public RegionSettingsV2 getRegionsV2() {
        String regionCode = PreferencesHelper.getSavedRegionCode();
        return mSystemCatalog.getRegionSettingsV2(regionCode);
    }

    // Warms Picasso's cache with every deployment's flag image. fetch() downloads in the
    // background without a target and does not delay the emission. The settings are then cached
    // under the saved region code, and isWorldwideCentral is cleared.
    public Observable<RegionSettingsV2> fetchRegionsV2() {
        String cookie = mPreferencesHelper.getCookie();
        return mObtetraService.getRegionsV2(cookie).concatMap(regionSettings -> {
            String regionCode = PreferencesHelper.getSavedRegionCode();
            // cache all flag images
            if (regionSettings != null) {
                for (RegionalDeploymentV2 deploymentV2 : regionSettings.regionalDeployments) {
                    Picasso.get().load(deploymentV2.flagUrl).fetch();
                }
                mSystemCatalog.setRegionSettingsV2(regionCode, regionSettings);
                regionSettings.isWorldwideCentral = false;
            }
            return Observable.just(regionSettings);
        });
    }

    public List<KeyValue> getLinks() {
        return mSystemCatalog.getLinks();
    }

    // Caches the links only when non-null; a null list is still emitted.
    public Observable<List<KeyValue>> fetchLinks() {
        String cookie = mPreferencesHelper.getCookie();
        return mObtetraService.getLinks(cookie).concatMap(keyValues -> {
            if (keyValues != null) {
                mSystemCatalog.setLinks(keyValues);
            }
            return Observable.just(keyValues);
        });
    }

    // Sorts the catalog's alarm list in place with a null comparator, so the alarms' own compareTo
    // decides which one comes first. A null or empty list gives null.
    public Alarm getLastAlarm() {
        List<Alarm> alarms = mSystemCatalog.getAllAlarms();
        if (alarms != null && alarms.size() > 0) {
            Collections.sort(alarms, null);
            return alarms.get(0);
        }
        return null;
    }

}
