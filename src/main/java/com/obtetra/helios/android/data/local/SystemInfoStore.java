/*
 * Caches the app's entities in one map per kind, keyed by strings, next to a few single values
 * (profile, links, live-view flag) and per-player playback bundles. Add methods take the key from
 * the entity itself: id for cameras, sites, devices, organizations and users; tenantId for
 * subscribers and tenants; camera id for favorites; trimmed id for alarms. Most get methods return
 * null for a null or empty id, and getAll methods return a new ArrayList of the current values.
 * Only the favorites map and the profile carry @Expose, so a Gson that excludes unexposed fields
 * reads and writes just those two.
 */
package com.obtetra.helios.android.data.local;

import android.os.Bundle;
import android.text.TextUtils;

import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.ClipUrlResponse;
import com.obtetra.helios.android.data.model.Contact;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.data.model.GatewayEntityWrapper;
import com.obtetra.helios.android.data.model.KeyValue;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.Reviewer;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Subscriber;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory store backing the system catalog, holding the data in maps.
 */
public class SystemInfoStore {

    /**
     * Live-view info panel flag, false at start and again after clearInfoViewState.
     */
    private boolean mLiveViewInfoViewVisible = false;

    /**
     * Playback state per player id, each value a Bundle built by savePlayerState.
     */
    private ConcurrentHashMap<String, Bundle> mExoplayerStates = new ConcurrentHashMap<>();

    private HashMap<String, User> mUsers = new HashMap<>();
    /**
     * One whole contact list per location id, replaced as a unit by addContacts.
     */
    private HashMap<String, List<Contact>> mContacts = new HashMap<>();

    private HashMap<String, RegionSettings> mRegionSettings = new HashMap<>();
    private HashMap<String, RegionSettingsV2> mRegionSettingsV2 = new HashMap<>();

    /**
     * Null until setLinks is called, and null again after clearLinks.
     */
    private List<KeyValue> mLinks;
    private HashMap<String, PoePorts> mPoePorts = new HashMap<>();
    private HashMap<String, GatewayEntityWrapper> mGatewayEntities = new HashMap<>();
    private HashMap<String, PoeSwitches> mPoeSwitches = new HashMap<>();

    /**
     * The ConcurrentHashMap fields reject null keys and values, so entities stored here need
     * non-null ids.
     */
    private ConcurrentHashMap<String, Alarm> mAlarms = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Site> mSites = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Subscriber> mSubscribers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Camera> mCameras = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Device> mDevices = new ConcurrentHashMap<>();
    /**
     * Written and read by Gson under "favorites" and keyed by camera id.
     */
    @Expose
    @SerializedName("favorites")
    public ConcurrentHashMap<String, Favorite> mFavorites = new ConcurrentHashMap<String, Favorite>();
    private ConcurrentHashMap<String, ClipUrlResponse> mClipUrls = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Tenant> mTenants = new ConcurrentHashMap<String, Tenant>();
    private ConcurrentHashMap<String, Organization> mOrganizations = new ConcurrentHashMap<String, Organization>();

    /**
     * Written and read by Gson under "profile"; null until setProfile runs or a load restores it.
     */
    @Expose
    @SerializedName("profile")
    public Profile mProfile = null;


    public SystemInfoStore() {

    }

    /**
     * The field is assigned before parseRoles runs, so a null profile clears the field and then
     * throws.
     */
    public void setProfile(Profile profile) {
        mProfile = profile;
        mProfile.parseRoles();
    }

    public Profile getProfile() {
        return mProfile;
    }

    public Profile clearProfile() {
        Profile localProfile = mProfile;
        mProfile = null;
        return localProfile;
    }

    /**
     * The id is trimmed so that " A1 " and "A1" share one entry. getAlarm trims its argument the
     * same way.
     */
    public boolean addAlarm(Alarm alarm) {

        String alarmId = alarm.id().trim();

        Alarm existingAlarm = mAlarms.get(alarmId);
        if (existingAlarm == null) {
            mAlarms.put(alarmId, alarm);
            return true;
        }

        // An incoming alarm with history always takes the place of the stored one.
        if (alarm.hasHistory()) {
            mAlarms.put(alarmId, alarm);
            return true;
        }

        // Decide whether to replace the stored alarm based on its reviewers.
        List<Reviewer> storedReviewers = existingAlarm.reviewers();
        List<Reviewer> incomingReviewers = alarm.reviewers();

        // Null reviewer lists count as empty so the size comparisons below never meet a null.
        if (incomingReviewers == null) {
            incomingReviewers = new ArrayList<Reviewer>();
        }

        if (storedReviewers == null) {
            storedReviewers = new ArrayList<Reviewer>();
        }

        // An empty stored list, or an incoming list longer than the stored one, replaces the alarm
        // here, and nothing later restores the old one.
        if (storedReviewers.size() == 0) {
            mAlarms.put(alarmId, alarm);
        }

        if (storedReviewers.size() < incomingReviewers.size()) {
            mAlarms.put(alarmId, alarm);
        }

        // The stored alarm is kept only when both puts above were skipped, hasReviewers() is true
        // for it and false for the incoming alarm. For example, a stored list of 2 against an
        // incoming list of 0 skips both size checks and keeps the stored alarm under those
        // results.
        if (existingAlarm.hasReviewers() && !alarm.hasReviewers()) {
            return true;
        }

        // In every other case the incoming alarm wins, and the method returns true on every path.
        mAlarms.put(alarmId, alarm);

        return true;
    }

    public void addUser(User user) {
        // Keyed by user id; a later user with the same id replaces the earlier one.
        mUsers.put(user.id(), user);
    }

    public User getUser(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mUsers.get(id);
    }

    public List<User> getAllUser() {
        return new ArrayList<User>(mUsers.values());
    }

    public void purgeAllUser() {
        mUsers.clear();
    }

    public Alarm getAlarm(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mAlarms.get(id.trim());
    }

    public List<Alarm> getAllAlarms() {
        return new ArrayList<>(mAlarms.values());
    }

    public void purgeAllAlarms() {
        mAlarms.clear();
    }

  /**
   * An empty or null id wipes every saved player state.
   */
  public void clearPlayerState(String id) {
      if (TextUtils.isEmpty(id)) {
          mExoplayerStates.clear();
      } else {
          mExoplayerStates.remove(id);
      }
  }

    /**
     * A new Bundle is built on every call and replaces any earlier one for the id, under the keys
     * getPlayerState callers read.
     */
    public void savePlayerState(String id, long position, boolean playwhenReady) {
        Bundle bundle = new Bundle();
        bundle.putLong("position", position);
        bundle.putBoolean("playing", playwhenReady);
        mExoplayerStates.put(id, bundle);
    }

  public Bundle getPlayerState(String id) {
      if (TextUtils.isEmpty(id)) return null;
      return mExoplayerStates.get(id);
  }

    public void clearInfoViewState() { mLiveViewInfoViewVisible = false; }

    public void saveInfoViewState(boolean isVisible) { mLiveViewInfoViewVisible = isVisible; }

    public boolean getInfoViewState() { return mLiveViewInfoViewVisible; }

    /**
     * Returns true for any non-null list, whatever the single addCamera calls return.
     */
    public boolean addCameras(List<Camera> cameras) {
        if ( cameras != null ) {
            Iterator<Camera> itr = cameras.iterator();
            while (itr.hasNext()) {
                Camera camera = itr.next();
                addCamera(camera);
            }
            return true;
        }
        return false;
    }

    /**
     * A new id is put directly. For a known id, replace succeeds only if the stored value still
     * equals previousValue, so false means another thread changed or removed it between get and
     * replace. addSite, addSubscriber, addOrganization, addTenant and addDevice follow the same
     * pattern.
     */
    public boolean addCamera(Camera camera) {

        String cameraId = camera.id();
        Camera previousValue = mCameras.get(cameraId);
        if (previousValue == null) {
            mCameras.put(cameraId, camera);
            return true;
        } else {
            return mCameras.replace(cameraId, previousValue, camera);

        }

    }

    public Camera getCamera(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mCameras.get(id);
    }

    public List<Camera> getAllCameras() {
        return new ArrayList<>(mCameras.values());
    }

    public void purgeAllCameras() {
        mCameras.clear();
    }

    public void purgeCamera(String id) {
        mCameras.remove(id);
    }

    public boolean addSite(Site site) {

        String siteId = site.id();
        Site previousValue = mSites.get(siteId);
        if (previousValue == null) {
            mSites.put(siteId, site);
            return true;
        } else {
            return mSites.replace(siteId, previousValue, site);
        }
    }

    public Site getSite(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mSites.get(id);
    }

    public List<Site> getAllSites() {
        return new ArrayList<>(mSites.values());
    }

    public void purgeAllSites() {
        mSites.clear();
    }


    public boolean addSubscriber(Subscriber subscriber) {

        // Keyed by tenantId, not by a subscriber id.
        String subscriberId = subscriber.tenantId();
        Subscriber previousValue = mSubscribers.get(subscriberId);
        if (previousValue == null) {
            mSubscribers.put(subscriberId, subscriber);
            return true;
        } else {
            return mSubscribers.replace(subscriberId, previousValue, subscriber);
        }
    }

    public Subscriber getSubscriber(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mSubscribers.get(id);
    }

    public List<Subscriber> getAllSubscribers() {
        return new ArrayList<>(mSubscribers.values());
    }

    public void purgeAllSubscribers() {
        mSubscribers.clear();
    }

    /**
     * Keyed by camera id; put replaces any favorite for that camera, so this always returns true.
     */
    public boolean addFavorite(Favorite favorite) {
        String cameraId = favorite.getCameraId();
        mFavorites.put(cameraId, favorite);
        return true;
    }

    public boolean deleteFavorite(String id) {
        // True only when a mapping existed and was removed.
        return mFavorites.remove(id) != null;
    }

    public Favorite getFavorite(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mFavorites.get(id);
    }

    public List<Favorite> getAllFavorites() {
        return new ArrayList<>(mFavorites.values());
    }

    public void purgeAllFavorites() {
        mFavorites.clear();
    }

    /**
     * Returns the org's own settings when they are non-null and not empty. Otherwise it returns
     * the first non-null value in HashMap order, which may belong to another org or be this org's
     * empty entry, and finally null. Example: with "org1" mapped to empty settings and "org2" to
     * filled ones, get("org1") returns whichever the loop meets first.
     */
    public RegionSettings getRegionSettings(final String orgId) {
        RegionSettings settings = mRegionSettings.get(orgId);
        if (settings != null && !settings.isEmpty()) {
            return settings;
        }

        for (RegionSettings rs : mRegionSettings.values()) {
            if (rs != null) {
                return rs;
            }
        }

        return settings;
    }

    public void setRegionSettings(String orgId, RegionSettings regionSettings) {
        mRegionSettings.put(orgId, regionSettings);
    }

    public void clearRegionSettings() {
        mRegionSettings.clear();
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<KeyValue> getLinks() {
        return mLinks;
    }

    public void setLinks(List<KeyValue> mLinks) {
        this.mLinks = mLinks;
    }
    public void clearLinks() {
        setLinks(null);
    }
    /**
     * Uses the same fallback order as getRegionSettings, applied to the V2 map.
     */
    public RegionSettingsV2 getRegionSettingsV2(String orgId) {
        RegionSettingsV2 settings = mRegionSettingsV2.get(orgId);
        if (settings != null && !settings.isEmpty()) {
            return settings;
        }

        for (RegionSettingsV2 rs : mRegionSettingsV2.values()) {
            if (rs != null) {
                return rs;
            }
        }

        return settings;
    }

    public void setRegionSettingsV2(String orgId, RegionSettingsV2 regionSettings) {
        mRegionSettingsV2.put(orgId, regionSettings);
    }

    public void clearRegionSettingsV2() {
        mRegionSettingsV2.clear();
    }

    /**
     * Plain HashMap keyed by device id; null means nothing is stored for that device.
     */
    public GatewayEntityWrapper getGatewayEntities(String id) {
        return mGatewayEntities.get(id);
    }

    public void setGatewayEntities(String id, GatewayEntityWrapper gatewayEntities) {
        mGatewayEntities.put(id, gatewayEntities);
    }

    public void clearGatewayEntities(String id) {
        mGatewayEntities.remove(id);
    }

    public PoePorts getPoePorts(String id) {
        return mPoePorts.get(id);
    }

    public void setPoePorts(String id, PoePorts poePorts) {
        mPoePorts.put(id, poePorts);
    }

    public void clearPoePorts(String id) {
        mPoePorts.remove(id);
    }

    public PoeSwitches getPoeSwitches(String id) {
        return mPoeSwitches.get(id);
    }

    public void setPoeSwitches(String id, PoeSwitches poeSwitches) {
        mPoeSwitches.put(id, poeSwitches);
    }

    public void clearPoeSwitches(String id) {
        mPoeSwitches.remove(id);
    }


    public boolean addOrganization(Organization organization) {
        String organizationId = organization.id();

        Organization previousValue = mOrganizations.get(organizationId);
        if (previousValue == null) {
            mOrganizations.put(organizationId, organization);
            return true;
        } else {
            return mOrganizations.replace(organizationId, previousValue, organization);
        }

    }

    public void removeOrganization(String id) {
        mOrganizations.remove(id);
    }

    public void purgeAllOrganizations() {
        mOrganizations.clear();
    }

    public Organization getOrganization(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mOrganizations.get(id);
    }

    public List<Organization> getAllOrganizations() {
        return new ArrayList<>(mOrganizations.values());
    }

    /**
     * Goes through getDevice and getOrganization, so an empty deviceId or an empty tenantId on the
     * device gives null.
     */
    public Organization getOrganizationForDevice(String deviceId) {
        Device device = getDevice(deviceId);
        if (device != null) {
            // The organization is the one of the device's tenant.
            return getOrganization(device.tenantId());
        }
        return null;
    }

    // Tenants
    public boolean addTenant(Tenant tenant) {
        // Tenants are keyed by tenantId.
        String key = tenant.tenantId();

        Tenant previousValue = mTenants.get(key);
        if (previousValue == null) {
            mTenants.put(key, tenant);
            return true;
        } else {
            return mTenants.replace(key, previousValue, tenant);
        }

    }

    public Tenant getTenant(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mTenants.get(id);
    }

    public List<Tenant> getAllTenant() {
        return new ArrayList<>(mTenants.values());
    }

    public void purgeAllTenant() {
        mTenants.clear();
    }

    public boolean addDevice(Device device) {
        String key = device.id();

        Device previousValue = mDevices.get(key);
        if (previousValue == null) {
            mDevices.put(key, device);
            return true;
        } else {
            return mDevices.replace(key, previousValue, device);
        }

    }

    /**
     * Returns true for any non-null list, whatever the single addDevice calls return.
     */
    public boolean addDevices(List<Device> devices) {
        if ( devices != null ) {
            Iterator<Device> devIter = devices.iterator();
            while (devIter.hasNext()) {
                Device device = devIter.next();
                addDevice(device);
            }
            return true;
        }
        return false;
    }

    public List<Device> getAllDevices() {
        return new ArrayList<>(mDevices.values());
    }

    public Device getDevice(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mDevices.get(id);
    }


    public void purgeAllDevices() {
        mDevices.clear();
    }

    /**
     * Removes only the device map entry.
     */
    public void removeDevice(String id) {
        mDevices.remove(id);
    }

    /**
     * An empty id is skipped without notice, and clipUrlResponse must be non-null because its Uri
     * is read.
     */
    public void addClipUrl(String id, ClipUrlResponse clipUrlResponse) {
        // Only store responses that carry a URI.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(clipUrlResponse.Uri)) {
            mClipUrls.put(id, clipUrlResponse);
        }
    }

    public ClipUrlResponse getClipUrl(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mClipUrls.get(id);
    }


    /**
     * Stores the caller's list as is, replacing any earlier list for that id. Returns false for an
     * empty id or a null list.
     */
    public boolean addContacts(String id, List<Contact> contacts) {
        if (TextUtils.isEmpty(id) || contacts == null) return false;
        mContacts.put(id, contacts);
        return true;
    }

    /**
     * Hands back the stored list instance, so changes to it show up in later reads.
     */
    public List<Contact> getContactsForLocation(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return mContacts.get(id);
    }
    }
