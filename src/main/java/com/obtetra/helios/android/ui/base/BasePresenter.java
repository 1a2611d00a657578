/*
 * Base class for MVP presenters: it holds the attached view and a DataManager, and offers
 * resolve/fetch helpers that read DataManager's cache first and otherwise start a network request
 * on the io scheduler, with results observed on the main thread. Results reach overridable
 * on…Available and on…Failed hooks. The success hooks are empty, and the default failure hooks log
 * localized messages that attachView loads, so those messages stay null until a view with a
 * context is attached. Alarm fetches and updates go to the sync service as Messages through
 * BaseActivity's static messenger, queued in a static list while it is null and drained on
 * connect. The class also builds status-line text for alarms and cameras, and language-specific
 * link URLs.
 */
package com.obtetra.helios.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.SyncService;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.AlarmChangeRequest;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.GatewayEntityWrapper;
import com.obtetra.helios.android.data.model.KeyValue;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.obtetra.helios.android.data.model.ptz.PtzTours;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFactory;
import com.obtetra.helios.android.util.ViewUtil;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.ActionObserver;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * T is the screen's view type. getUrlFor, get1stStatusLine and getTranslatedServerStringRegourceId
 * dereference getMvpView() without checking it, so they must only be called while a view is
 * attached.
 */
public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    /**
     * Each extra key's value is identical to its constant's name.
     */
    public final static String EXTRA_ALARM_ID = "EXTRA_ALARM_ID";
    public final static String EXTRA_CAMERA_ID = "EXTRA_CAMERA_ID";
    public final static String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    public final static String EXTRA_POE_SWITCH = "EXTRA_POE_SWITCH";
    public final static String EXTRA_POE_PORT = "EXTRA_POE_PORT";
    public final static String EXTRA_TENANT_ID = "EXTRA_TENANT_ID";
    public final static String EXTRA_POE_PORT_ID = "EXTRA_POE_PORT_ID";

    /**
     * Static, so one queue is shared by every presenter instance. Messages sent while
     * BaseActivity.mMessenger is null wait here in FIFO order until onSyncServiceConnected drains
     * them, and onSyncServiceDisconnected discards them.
     */
    private static LinkedList<Message> queuedMessages = new LinkedList<>();

    /**
     * These localized messages are filled only by attachView when the view has a context. Before
     * that they are null, so the failure hooks would log without a message text.
     */
    private String UNABLE_TO_RETRIEVE_DEVICE_DETAILS;
    private String UNABLE_TO_RETRIEVE_ALARM_DETAILS;
    private String UNABLE_TO_RETRIEVE_LOCATION_DETAILS;
    private String UNABLE_TO_RETRIEVE_POE_DETAILS;
    private String UNABLE_TO_RETRIEVE_PTZ_PRESETS;
    private String UNABLE_TO_RETRIEVE_CAMERA_DETAILS;
    private String UNABLE_TO_RETRIEVE_ORGANIZATION_DETAIL;
    private String UNABLE_TO_RETRIEVE_REGION_DETAILS;
    private String UNABLE_TO_RETRIEVE_ORGANIZATIONS;
    private String RESTART_SERVER_ERROR;
    /**
     * Read from PreferencesHelper in attachView. onRegionsFailed writes it back as the server name
     * when it resets an unreachable region to "USA".
     */
    private String DEFAULT_SERVER_NAME;
    /**
     * Date pattern for get1stStatusLine(Alarm, Device, Site), which returns "" while this is empty
     * or not yet loaded.
     */
    private String VIDEO_DATE_TIME_FORMAT;
    public final DataManager mDataManager;

    /**
     * Maps each link key to a URL template filled in by onLinksAvailable. Entries with empty keys
     * are skipped, a later list overwrites an existing key, and nothing here ever clears the map.
     */
    private Map<String, String> mLinks = new HashMap<>();

    /**
     * Maps lowercased server strings to string resource ids. It is built in attachView and rebuilt
     * on every getTranslatedServerStringRegourceId call.
     */
    private Map<String, Integer> serverStringToResourceId;

    public BasePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public Profile getProfile() {
        return mDataManager.getProfile();
    }

    public String getCurrentSubscriberId() {
        return mDataManager.getCurrentSubscriberId();
    }

    private T mMvpView;
    /**
     * Holds the single outstanding tenants query from fetchOrganizations. A new call unsubscribes
     * the previous one, so only the latest result reaches onOrganizationsAvailable.
     */
    private Subscription mQueryOrgSub;

    @Override
    public void attachView(T mvpView) {
        // The view is stored even when it has no context. Strings and the map load only when a
        // context exists, so re-attaching a view that has one refreshes them.
        mMvpView = mvpView;

        if(mvpView != null && mvpView.getContext() != null ) {
            Context context = mvpView.getContext().getApplicationContext();

            this.UNABLE_TO_RETRIEVE_DEVICE_DETAILS = context.getString(R.string.unable_to_retrieve_device_details);
            this.UNABLE_TO_RETRIEVE_ALARM_DETAILS = context.getString(R.string.unable_to_retrieve_alarm_details);
            this.UNABLE_TO_RETRIEVE_LOCATION_DETAILS = context.getString(R.string.unable_to_retrieve_location_details);
            this.UNABLE_TO_RETRIEVE_POE_DETAILS = context.getString(R.string.unable_to_retrieve_poe_details);
            this.UNABLE_TO_RETRIEVE_PTZ_PRESETS = context.getString(R.string.unable_to_retrieve_ptz_presets);
            this.UNABLE_TO_RETRIEVE_CAMERA_DETAILS = context.getString(R.string.unable_to_retrieve_camera_details);
            this.UNABLE_TO_RETRIEVE_ORGANIZATION_DETAIL = context.getString(R.string.unable_to_retrieve_organization_detail);
            this.UNABLE_TO_RETRIEVE_REGION_DETAILS = context.getString(R.string.unable_to_retrieve_region_details);
            this.RESTART_SERVER_ERROR = context.getString(R.string.restart_server_error);
            this.VIDEO_DATE_TIME_FORMAT  = context.getString(R.string.video_date_time_format);
            this.UNABLE_TO_RETRIEVE_ORGANIZATIONS = context.getString(R.string.load_organization_failed);
            this.DEFAULT_SERVER_NAME = PreferencesHelper.getDefaultServerName(context);

            serverStringToResourceId = DeviceUtil.generateServerStringMap(mvpView.getContext(), false);
        }
    }

    /**
     * Keys are matched case-insensitively by lowercasing the input. An unknown string gives null,
     * while null or empty input gives 0, which is why callers test for both null and 0. The map is
     * rebuilt from the view's context on each call.
     */
    public Integer getTranslatedServerStringRegourceId(final String serverString) {

        if(!TextUtils.isEmpty(serverString)) {
            serverStringToResourceId = DeviceUtil.generateServerStringMap(getMvpView().getContext(), false);

            return serverStringToResourceId.get(serverString.toLowerCase());
        }
        return 0;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public void checkViewAttached() {
        // MvpViewNotAttachedException is unchecked, so callers are not forced to catch it.
        if(!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    /**
     * Both showError overloads drop the error silently when no view is attached.
     */
    public void showError(String message, Throwable e) {
        if (getMvpView() != null) {
            getMvpView().showError(message, e);
        }
    }

    public void showError(int stringResId, Throwable e) {
        if (getMvpView() != null) {
            getMvpView().showError(stringResId, e);
        }
    }

    /**
     * With no subscriber, expand false and status 0, this goes through the default observer, so
     * proxy alarms are followed.
     */
    public void resolveAlarm(String alarmId) {
        resolveAlarm(alarmId, false, 0);
    }

    public void resolveAlarm(String alarmId, boolean expand, int alarmStatus) {
        resolveAlarm(alarmId, null, expand, alarmStatus);
    }



    public void resolveAlarm(String alarmId, String subscriberId, boolean expand, int alarmStatus) {
        // Success passes through onAlarmDetailAvailable_internal, not straight to the public hook.
        // Errors go to onAlarmDetailFailed with the id that was asked for, and completion is
        // ignored.
        resolveAlarm(alarmId,subscriberId, expand, alarmStatus, new ActionObserver<Alarm>(this::onAlarmDetailAvailable_internal, e->{
            onAlarmDetailFailed(e, alarmId);
        }, ()->{ }));


    }

    public void resolveAlarm(String alarmId, String subscriberId, boolean expand, int alarmStatus, Observer<Alarm> observer) {
        // No schedulers are applied here, so the thread the observer runs on is whatever
        // DataManager.resolveAlarm uses.
        getDataManager().resolveAlarm(alarmId, subscriberId, expand, alarmStatus, observer);
    }

    /**
     * Dealer and Obtetra tenants and a missing profile are skipped. A cached tenant without a
     * name counts as unresolved and is fetched again.
     */
    public void resolveTenant() {
        Profile profile = getDataManager().getProfile();

        if (profile == null
                || profile.tenantType() == Profile.TenantType.Dealer
                || profile.tenantType() == Profile.TenantType.Obtetra) {
            return;
        }

        Tenant tenant = getDataManager().getTenant(profile.tenantId());
        String tenantName = tenant == null ? null : tenant.tenantName();

        if (TextUtils.isEmpty(tenantName)) {
            // resolveTenant(String) checks the cache by id again and fetches only when no tenant
            // is stored for that id.
            resolveTenant(profile.tenantId());
        } else {
            onTenantDetailAvailable(tenant);
        }
    }

    private void releaseAlarm(String subscriberId, String alarmId) throws RemoteException {
        this.updateAlarm(subscriberId, alarmId, new AlarmChangeRequest(Alarm.AlarmAction.Accept, ""));
    }

    /**
     * Sends an Accept change request with an empty second argument through updateAlarm to the sync
     * service.
     */
    private void acceptAlarm(String subscriberId, String alarmId) throws RemoteException {
        this.updateAlarm(subscriberId, alarmId, new AlarmChangeRequest(Alarm.AlarmAction.Accept, ""));
    }

    /**
     * The Message has no target handler; its what field is the action's int value and arg1 and
     * arg2 are 0. While the messenger is unbound it is queued, and a RemoteException from a direct
     * send propagates to the caller.
     */
    public static void sendActionToSyncService(SyncService.SyncServiceAction action, Bundle data) throws RemoteException {
        Message msg = Message.obtain(null, action.getIntValue(), 0, 0);
        if ( data != null ) {
            msg.setData(data);
        }
        if (BaseActivity.mMessenger == null) {
            queuedMessages.add(msg);
        } else {
            BaseActivity.mMessenger.send(msg);
        }
    }

    /**
     * All held messages are removed and sent in order on each call, so each connect drains the
     * queue. A failed send is logged and that message is not put back.
     */
    private static void sendQueuedMessages() {
        Timber.e("sendQueuedMessages()");
        while (!queuedMessages.isEmpty()) {
            // remove() takes from the head of the list, so messages go out in the order they were
            // queued.
            Message msg = queuedMessages.remove();
            try {
                // BaseActivity.mMessenger must be non-null here. The only caller shown is
                // onSyncServiceConnected.
                BaseActivity.mMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    static void onSyncServiceConnected() {
        Timber.e("onSyncServiceConnected");
        sendQueuedMessages();
    }

    static void onSyncServiceDisconnected() {
        Timber.e("onSyncServiceDisconnected");
        // Pending messages are dropped rather than kept for a later reconnect.
        queuedMessages.clear();
    }

    /**
     * The sync service reads its arguments by Bundle key: sarg1 is the subscriber, sarg2 the alarm
     * id, and sarg3 includeImages as an int.
     */
    protected void fetchAlarmDetailViaService(String subscriberId, String alarmId, int includeImages) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("sarg1", subscriberId);
        data.putString("sarg2", alarmId);
        data.putInt("sarg3", includeImages);

        sendActionToSyncService(SyncService.SyncServiceAction.FETCH_ALARM, data);
    }

    /**
     * Uses the same sarg1 and sarg2 keys as fetchAlarmDetailViaService, with the change request as
     * a Parcelable under sarg4.
     */
    protected void updateAlarm(String subscriberId, String alarmId, AlarmChangeRequest alarmRequest) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("sarg1", subscriberId);
        data.putString("sarg2", alarmId);
        data.putParcelable("sarg4", alarmRequest);

        sendActionToSyncService(SyncService.SyncServiceAction.UPDATE_ALARM, data);
    }

    /**
     * On a cache hit the hook fires synchronously before this returns. On a miss it fires later on
     * the main thread, or the failure hook fires instead.
     */
    protected void resolveLocation(String locationId, String subscriberId) {
        Site site = getDataManager().getSite(locationId);
        if (site == null) {
            fetchLocationDetail(locationId, subscriberId);
        } else {
            onLocationDetailAvailable(site);
        }
    }

    private void fetchLocationDetail(String siteId, String subscriberId) {
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on io and
        // delivery happens on the main thread. The subscription is not kept, so it cannot be
        // cancelled on detach.
        getDataManager().fetchLocationWithFilter(subscriberId, siteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .forEach(this::onLocationDetailAvailable, error -> onLocationDetailFailed(error, siteId), () -> {
                });
    }

    /**
     * A cached profile without an email address is treated as incomplete and fetched again. A
     * failed fetch is logged.
     */
    public void resolveProfile(boolean force) {
        Profile profile = getDataManager().getProfile();
        if (force || profile == null || TextUtils.isEmpty(profile.emailAddress())) {
            fetchProfile();
        } else {
            onProfileAvailable(profile);
        }
    }

    /**
     * A failure is only logged; onProfileAvailable is not called, so overrides get no signal that
     * the fetch failed.
     */
    private void fetchProfile() {
        getDataManager()
                .fetchProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onProfileAvailable, error -> Timber.e(error, "Unable to fetch profile"));
    }

    /**
     * The same cache-or-fetch pattern as resolveLocation: a null cached device triggers
     * fetchDevice.
     */
    public void resolveDevice(String deviceId, String subscriberId) {

        Device device = getDataManager().getDevice(deviceId);

        if (device == null) {
            fetchDevice(deviceId, subscriberId);
        } else {
            onDeviceDetailAvailable(device);
        }
    }

    private void fetchDevice(String deviceId, String subscriberId) {
        getDataManager().fetchDevice(deviceId, subscriberId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onDeviceDetailAvailable, error->onDeviceDetailFailed(error, deviceId), () -> {
                });
    }

    /**
     * Empty or all-zero camera ids, and viewer-only dealer profiles, return without a callback.
     * For other viewer-only profiles the list endpoint is used and only its first camera is
     * delivered; an empty list gives no callback. A missing profile takes the single-camera fetch.
     */
    public void resolveCamera(String cameraId, String subscriberId, boolean fetch) {
        if (TextUtils.isEmpty(cameraId) || DeviceUtil.isUUIDZero(cameraId)) {
            return;
        }

        Profile profile = getProfile();
        // Viewer-only dealers return here before any cache lookup, so they never get a camera
        // callback.
        if (profile != null && profile.isThisOnlyViewer() && profile.isDealer()) {
            return;
        }

        Camera camera = getDataManager().getCamera(cameraId);

        // fetch=true forces a network request even when the camera is cached.
        if (camera == null || fetch) {
            if(profile != null && profile.isThisOnlyViewer()) {
                // Unlike fetchCameraDetail, no schedulers are applied here, so delivery runs on
                // whatever thread DataManager's observable emits on.
                getDataManager().fetchCameraWithId(subscriberId, cameraId).forEach(
                    cameras -> {
                        if (cameras != null && !cameras.isEmpty()) {
                            onCameraDetailAvailable(cameras.get(0));
                        }
                    }, error->onCameraDetailFailed(error, cameraId), () -> { }
                );
            } else {
                fetchCameraDetail(cameraId, subscriberId);
            }
        } else {
            onCameraDetailAvailable(camera);
        }
    }

    private void fetchCameraDetail(String cameraId, String subscriberId) {
        getDataManager().fetchCamera(cameraId, subscriberId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .forEach(this::onCameraDetailAvailable, error->onCameraDetailFailed(error, cameraId), () -> { });
    }

    /**
     * A cached organization is delivered synchronously; otherwise it is fetched by tenant id.
     */
    public void resolveOrganization(String tenantId) {

        Organization organization = getDataManager().getOrganization(tenantId);

        if (organization == null) {
            fetchOrganization(tenantId);
        } else {
            onOrganizationDetailAvailable(organization);
        }
    }


    /**
     * Cached V1 settings are delivered synchronously. A fetch failure goes to onRegionsFailedV1,
     * which can reset the saved region.
     */
    public void fetchRegionsv1() {
        RegionSettings regions = getDataManager().getRegions();
        if ( regions == null ) {
            getDataManager().fetchRegionsV1()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onRegionsAvailable, this::onRegionsFailedV1, () -> {

                    });
        } else {
            onRegionsAvailable(regions);
        }
    }

    /**
     * The same as fetchRegionsv1 but for V2 settings, with failures routed through
     * onRegionsFailedV2.
     */
    public void fetchRegionsV2() {
        RegionSettingsV2 regions = getDataManager().getRegionsV2();
        if ( regions == null ) {
            getDataManager().fetchRegionsV2()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onRegionsAvailable, this::onRegionsFailedV2, () -> {

                    });
        } else {
            onRegionsAvailable(regions);
        }
    }

    private void fetchOrganization(String tenantId) {
        getDataManager().fetchOrganization(tenantId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onOrganizationDetailAvailable, error->onOrganizationFailed(error, tenantId), () -> { });
    }

    public void resolveTenant(String tenantId) {
        Tenant tenant = getDataManager().getTenant(tenantId);

        if (tenant == null) {
            fetchTenantDetail(tenantId);
        } else {
            onTenantDetailAvailable(tenant);
        }
    }

    private void fetchTenantDetail(String tenantId) {
        // An empty id returns with neither a success nor a failure callback.
        if (TextUtils.isEmpty(tenantId)) {
            return;
        }
        // The whole tenant list is fetched and searched, since there is no per-id request here.
        getDataManager().fetchTenants()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .forEach(tenants -> {

                    for (Tenant _tenant : tenants) {
                        // Ids are compared case-insensitively. No callback fires when nothing
                        // matches, and each matching entry fires one callback.
                        if (_tenant.tenantId().equalsIgnoreCase(tenantId)) {
                            // The tenant passed on is re-read from DataManager by id rather than
                            // taken from the fetched list.
                            onTenantDetailAvailable(getDataManager().getTenant(_tenant.tenantId()));
                        }
                    }
                }, error->onTenantDetailFailed(error, tenantId), () -> { });

    }

    /**
     * Cached links are applied synchronously; otherwise they are fetched and merged into mLinks
     * when they arrive.
     */
    public void resolveLinks() {
        if ( getDataManager().getLinks() != null ) {
            onLinksAvailable(getDataManager().getLinks());
        } else {
            getDataManager().fetchLinks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onLinksAvailable, this::onLinksFailed, () -> {

                    });
        }
    }

    /**
     * Merges into mLinks rather than replacing it, so keys that are missing from a new list keep
     * their old URLs.
     */
    public void onLinksAvailable(List<KeyValue> links) {
        for(KeyValue linkValue : links) {
            if ( !TextUtils.isEmpty(linkValue.key)) {
                mLinks.put(linkValue.key, linkValue.value);
            }
        }
    }

    /**
     * Failures are ignored and mLinks stays as it was, so getLinkForKey keeps returning null and
     * requesting links again.
     */
    public void onLinksFailed(Throwable error) {

    }

    /**
     * The result is only ever from what is already stored. On a miss, resolveLinks starts loading
     * and null is returned, so the link becomes available on a later call, not this one.
     */
    public String getLinkForKey(String linkKey, String languageExtension) {
        String url = mLinks.get(linkKey);
        String link = getLinkForUrl(url, languageExtension);
        if ( !TextUtils.isEmpty(link) ) {
            return link;
        }

        resolveLinks();

        return null;
    }

    /**
     * Every "{languageCode}" placeholder is replaced, e.g. ".../{languageCode}/terms" with "fr"
     * gives ".../fr/terms". A null extension gives null.
     */
    public String getLinkForUrl(String url, String extension) {
        if ( !TextUtils.isEmpty(url) && extension != null ) {
            return url.replaceAll("\\{languageCode\\}", extension);
        }
        return null;
    }

    /**
     * First tries the plain language code. If a link exists and does not contain
     * "core.windows.net", it is looked up again with defaultUs true, which changes only English
     * ("en" becomes "en-us"). For example, a template ".../{languageCode}/terms" on another host
     * under an English locale gives ".../en-us/terms". With no link, the legal_url resource is
     * formatted from the extension and defaultLink.
     */
    public String getUrlFor(String key, String defaultLink) {
        Context context = getMvpView().getContext();

        String extension = getLanguageExtension(context, false);
        String link = getLinkForKey(key, extension);

        if ( !TextUtils.isEmpty(link) ) {
            if ( !link.contains("core.windows.net")) {
                link = getLinkForKey(key, getLanguageExtension(context, true));
            }
        } else {
            // Also reached for languages other than es, fr and en, where the extension is null and
            // getLinkForUrl therefore returned null.
            link = context.getString(R.string.legal_url, (extension), defaultLink);
        }

        return link;
    }

    // only es, fr and en are mapped; any other language yields null
    public String getLanguageExtension(Context context, boolean defaultUs) {
        String language = null;
        if ( context != null ) {
            String languageCode = DeviceUtil.resolveLocale(context).getLanguage();

            if ( "es".equals(languageCode) ) {
                language = "es";
            } else if ( "fr".equals(languageCode) ) {
                language = "fr";
            } else if ( "en".equals(languageCode) ) {
                language = defaultUs ? "en-us" : "en";
            }
        }
        return language;
    }

    /**
     * Success hooks like this one are empty; subclasses override the ones they need. The default
     * failure hooks only log, and only while a view is attached.
     */
    public void onDeviceDetailAvailable(Device device) {
    }

    public void onDeviceDetailFailed(Throwable error, String deviceId) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_DEVICE_DETAILS);
        }
    }

    /**
     * The default resolveAlarm observer delivers only non-proxy alarms here.
     */
    public void onAlarmDetailAvailable(Alarm alarm) {
        if ( alarm != null ) {
            alarm.isProxy();
        }
    }

    private void onAlarmDetailAvailable_internal(Alarm alarm) {
        // A proxy alarm is resolved again using its proxied entity and tenant ids with the default
        // observer, so a chain of proxies is followed until a non-proxy alarm arrives. Expand and
        // status reset to false and 0 on each hop.
        if (alarm.isProxy()) {
            resolveAlarm(alarm.proxiedEntity_Id(), alarm.proxiedTenant_Id(), false, 0);
        } else {
            onAlarmDetailAvailable(alarm);
        }
    }

    public void onAlarmDetailFailed(Throwable error, String alarmId) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_ALARM_DETAILS);
        }
    }

    public void onLocationDetailAvailable(Site site) {

    }

    public void onLocationDetailFailed(Throwable error, String siteId) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_LOCATION_DETAILS);
        }
    }

    public void onProfileAvailable(Profile profile) {

    }

    public void onCameraDetailAvailable(Camera camera) {

    }

    public void onCameraDetailFailed(Throwable error, String cameraId) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_CAMERA_DETAILS);
        }
    }

    public void onOrganizationDetailAvailable(Organization organization) {

    }

    public void onTenantDetailAvailable(Tenant tenant) {
        // no-op
    }

    /**
     * Tenant failures log the same organization-detail message as onOrganizationFailed.
     */
    public void onTenantDetailFailed(Throwable error, String tenantId) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_ORGANIZATION_DETAIL);
        }
    }

    public void onOrganizationFailed(Throwable error, String tenantId) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_ORGANIZATION_DETAIL);
        }
    }

    /**
     * The overloads for V1 and V2 region settings only log their regionalDeployments.
     */
    public void onRegionsAvailable(RegionSettingsV2 regionSettings) {
        if ( regionSettings != null ) {
            Timber.i(regionSettings.regionalDeployments.toString());
        }
    }

    public void onRegionsAvailable(RegionSettings regionSettings) {
        if ( regionSettings != null ) {
            Timber.i(regionSettings.regionalDeployments.toString());
        }
    }

    public void onRegionsFailedV2(Throwable error) {
        onRegionsFailed(error, 2);
    }
    public void onRegionsFailedV1(Throwable error) {
        onRegionsFailed(error, 1);
    }
            /**
             * Both the V1 and V2 failure paths end here, passing version 2 or 1.
             */
            public void onRegionsFailed(Throwable error, int version) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_REGION_DETAILS);
        }
        // an unreachable host for the saved region resets the app to the default region
        if ( error != null && error.getCause() instanceof UnknownHostException) {
            String savedRegionCode = PreferencesHelper.getSavedRegionCode();
            // The reset is offered only when a non-default region (non-empty and not "USA") is
            // saved and a view is attached to show the dialog.
            if ( !TextUtils.isEmpty(savedRegionCode) && !"USA".equalsIgnoreCase(savedRegionCode) && isViewAttached() ) {

                DialogFactory.createSimpleOkErrorDialog(getMvpView().getContext(), "Region Unavailable", "The region \"" + savedRegionCode + "\" is not available. Please select another region", (dialog, which) -> {
                    // The saved code is cleared, set to "USA" and the server name restored before
                    // the restart, so the relaunched app starts on the default server.
                    PreferencesHelper.clearSavedRegionCode();
                    PreferencesHelper.setSavedRegionCode("USA");
                    PreferencesHelper.setServerName(DEFAULT_SERVER_NAME);

                    DeviceUtil.restartApplication(getMvpView().getContext().getApplicationContext());
                }).show();

            }
        }
    }

    /**
     * Receives the full tenant list from fetchOrganizations.
     */
    public void onOrganizationsAvailable(List<Tenant> organizations) {
        // no-op
    }

    public void onOrganizationsFailed(Throwable error) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_ORGANIZATIONS);
        }
    }

    public void onPoeSwitchSettingsAvailable(PoeSwitches poeSwitchesFromNetwork) {

    }

    public void onPoeSwitchSettingsFailed(Throwable error) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_POE_DETAILS);
        }
    }

    public void onPtzToursAvailable(PtzTours tours) {

    }

    public void onPtzToursFailed(Throwable error) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_PTZ_PRESETS);
        }
    }

    public void onPtzPresetsAvailable(PtzPresets presets) {

    }

    public void onPtzPresetsFailed(Throwable error) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_PTZ_PRESETS);
        }
    }

    public void onPoePortsAvailable(PoePorts ports) {

    }

    public void onPoePortsFailed(Throwable error) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_POE_DETAILS);
        }
    }

    /**
     * Receives the raw Retrofit response; no status check is done before this hook.
     */
    public void onPoeCamerasAvailable(Response<ResponseBody> response) {

    }

    public void onPoeCamerasFailed(Throwable error) {
        if (isViewAttached()) {
            Timber.e(error, UNABLE_TO_RETRIEVE_POE_DETAILS);
        }
    }

    public void onRebootDeviceSuccess() {

    }

    public void onRebootDeviceFailed(Throwable error) {
        if (isViewAttached()) {
            Timber.e(error, RESTART_SERVER_ERROR);
        }
    }



    /**
     * The request's subscriber and device ids are passed back so an override can tell which device
     * the entities belong to.
     */
    public void onGatewayEntitiesSuccess(GatewayEntityWrapper gatewayModelWrapper, String subscriberId, String deviceId) {

    }

    /**
     * Unlike the other failure hooks, this one does not log.
     */
    public void onGatewayEntitiesFailed(Throwable error) {
    }

    public synchronized String get2ndStatusLine(Organization organization, Alarm alarm, Site site, Device device, Profile profile) {
        return get2ndStatusLine(organization, alarm, site, device, profile, false);
    }

    /**
     * Parts are joined with "  |  ". The organization comes first: an alarm with an originating
     * tenant name shows it only for dealers, and the Organization argument is then skipped even
     * for non-dealers. For example, a dealer alarm with tenant "North", location "Lobby" and
     * device "NVR-1" gives "North  |  Lobby  |  NVR-1".
     */
    public synchronized String get2ndStatusLine(Organization organization, Alarm alarm, Site site, Device device, Profile profile, boolean forceAll) {
        StringBuilder line = new StringBuilder();

        String organizationName = null;
        String locationName = null;
        String deviceName = null;

        // resolve the organization
        if (alarm != null && !TextUtils.isEmpty(alarm.originatingTenantName())) {
            if (profile.isDealer()) {
                organizationName = alarm.originatingTenantName();
                line.append(organizationName);
                line.append("  |  ");
            }
        } else if (organization != null && !TextUtils.isEmpty(organization.name())) {
            organizationName = organization.name();
            line.append(organizationName);
            line.append("  |  ");
        }

        // resolve the location
        if (alarm != null) {
            locationName = alarm.locationName();
        }

        //==========================================================================================

        if (TextUtils.isEmpty(locationName)) {
            // Falls back to the site argument, then to the site DataManager finds for the device.
            if (site == null) {
                if (device != null) {
                    site = getDataManager().getSiteForDevice(device);
                }

                if (line.length() > 0) {
                    line.append("  |  ");
                }

                if (site != null) {
                    line.append(site.name());
                } else if (!TextUtils.isEmpty(locationName)) {
                    line.append(locationName);
                }
            } else {
                if (line.length() > 0) {
                    line.append("  |  ");
                }
                line.append(site.name());
            }

        } else {
            line.append(locationName);
        }
        //==========================================================================================

        if (forceAll || profile.isDealer()) {
            if (device != null) {
                deviceName = device.name();
                if (line.length() > 0) {
                    line.append("  |  ");
                }

                line.append(deviceName);
            }
        }

        return line.toString();
    }

    /**
     * Gives "name  |  location", or just the name when the location is empty, and null for a null
     * camera.
     */
    public String get1stStatusLine(Camera camera) {
        if (camera != null) {
            if (TextUtils.isEmpty(camera.location())) {
                return camera.name();
            }
            return camera.name() + "  |  " + camera.location();
        }
        return null;
    }

    /**
     * With an alarm, the result is its creation time in the camera's local time followed by the
     * event name; without one, it is only the current time.
     */
    public String get1stStatusLine(Alarm alarm, Device device, Site site) {
        if (TextUtils.isEmpty(VIDEO_DATE_TIME_FORMAT)) return "";

        DateTimeFormatter formatter = ViewUtil.getFormatterForPattern(VIDEO_DATE_TIME_FORMAT);

        if (alarm != null) {
            String eventName = alarm.eventName();
            if(TextUtils.isEmpty(eventName)) {
                // An empty event name falls back to the rule that DeviceUtil parses from the
                // description, which must not be null, since the lookup below lowercases it.
                eventName = DeviceUtil.getAlarmRuleFromDescription(alarm.description());
            }
            Integer serverStringResId = getTranslatedServerStringRegourceId(eventName.toLowerCase());
            // Only a real resource id replaces the name; null (unmapped) and 0 (empty input) both
            // keep the server's text.
            if(serverStringResId != null && serverStringResId != 0) {
                eventName = getMvpView().getContext().getString(serverStringResId);
            }
            DateTime dateTime = new DateTime(alarm.created());
            return formatter.print(DeviceUtil.getCameraLocalTime(dateTime, device, site)) + "  |  " + eventName;
        } else {
            return formatter.print(new DateTime());
        }
    }

    protected void fetchPoePorts(String deviceId, String subscriberId) {
        // Empty or all-zero device ids return with no callback at all.
        if (TextUtils.isEmpty(deviceId) || DeviceUtil.isUUIDZero(deviceId)) return;

        PoePorts poePortsFromCache = getDataManager().getPoePorts(deviceId);

        if (poePortsFromCache != null) {
            onPoePortsAvailable(poePortsFromCache);
        } else {
            getDataManager().fetchPoeSettings(deviceId, subscriberId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onPoePortsAvailable, this::onPoePortsFailed, () -> {
                    });
        }
    }

    protected void fetchPoeSwitchSettings(String deviceId, String subscriberId) {
        if (TextUtils.isEmpty(deviceId) || DeviceUtil.isUUIDZero(deviceId)) return;

        PoeSwitches poeSwitchFromCache = getDataManager().getPoeSwitches(deviceId);

        if (poeSwitchFromCache != null) {
            onPoeSwitchSettingsAvailable(poeSwitchFromCache);
        } else {
            getDataManager().fetchPoeSwitchSettings(deviceId, subscriberId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onPoeSwitchSettingsAvailable, this::onPoeSwitchSettingsFailed, () -> {
                    });
        }
    }

    /**
     * PTZ tours and presets have no cache lookup; every call makes a network request.
     */
    protected void fetchPtzTours(String deviceId, String subscriberId, String cameraId) {
        if (TextUtils.isEmpty(deviceId) || DeviceUtil.isUUIDZero(deviceId)) return;

        getDataManager().fetchPtzTours(deviceId, subscriberId, cameraId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onPtzToursAvailable, this::onPtzToursFailed, () -> {
                    });
    }

    protected void fetchPtzPresets(String deviceId, String subscriberId, String cameraId) {
        if (TextUtils.isEmpty(deviceId) || DeviceUtil.isUUIDZero(deviceId)) return;

        getDataManager().fetchPtzPresets(deviceId, subscriberId, cameraId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onPtzPresetsAvailable, this::onPtzPresetsFailed, () -> {
                });
    }


    /**
     * Guarded like the device methods, but on the subscriber id; the second fetch argument is
     * passed as null.
     */
    public void fetchPoeCameras(String subscriberId) {
        if (TextUtils.isEmpty(subscriberId) || DeviceUtil.isUUIDZero(subscriberId)) return;

        getDataManager().fetchPoeCameras(subscriberId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onPoeCamerasAvailable, this::onPoeCamerasFailed, () -> {
                });
    }

    /**
     * Only 2xx counts as success, so 204 succeeds and 500 fails. A non-2xx response calls
     * onRebootDeviceFailed(null) and is handled only while a view is attached. Transport errors go
     * straight to onRebootDeviceFailed, which checks attachment itself.
     */
    public void rebootDevice(String subscriberId, String deviceId) {
        getDataManager().rebootDevice(subscriberId, deviceId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (getMvpView() != null) {
                        int responseCode = response.code();
                        if (responseCode >= 200 && responseCode < 300) {
                            onRebootDeviceSuccess();
                        } else {
                            onRebootDeviceFailed(null);
                        }
                    }
                }, this::onRebootDeviceFailed, () -> {
                });
    }

    public void getGatewayEntities(String subscriberId, String deviceId) {
        getDataManager().fetchGatewayEntities(subscriberId, deviceId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    // The ids are passed through so onGatewayEntitiesSuccess knows which request
                    // the result answers.
                    onGatewayEntitiesSuccess(model, subscriberId, deviceId);
                }, this::onGatewayEntitiesFailed, () -> {
        });
    }

    public void fetchOrganizations() {
        // The previous query is cancelled first, so a stale result cannot overwrite a newer one.
        if(mQueryOrgSub != null) mQueryOrgSub.unsubscribe();

        mQueryOrgSub = getDataManager().fetchTenants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrganizationsAvailable, this::onOrganizationsFailed, () -> {
                });
    }

    /**
     * These three info-view methods delegate straight to DataManager, which holds the open or
     * closed state.
     */
    public void clearInfoViewState() {
        mDataManager.clearInfoViewState();
    }

    public boolean getInfoViewState() {
        return mDataManager.getInfoViewState();
    }

    public void saveInfoViewState(boolean isOpen) {
        mDataManager.saveInfoViewState(isOpen);
    }

    /**
     * Thrown by checkViewAttached when no view is attached.
     */
    private static class MvpViewNotAttachedException extends RuntimeException {
        MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}
