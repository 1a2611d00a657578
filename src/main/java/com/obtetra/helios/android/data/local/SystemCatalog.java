/*
 * Acts as the single app-wide data store that other components reach through dependency injection.
 * It forwards every typed add, get, purge and clear call to one SystemInfoStore instance. The one
 * exception is findOrganization, which does its own lookup over the stored tenants. archive turns
 * that store into JSON and load swaps in a store rebuilt from such JSON, both using the same Gson
 * setup. Only fields marked @Expose survive that round trip.
 */
package com.obtetra.helios.android.data.local;

import android.os.Bundle;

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
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Subscriber;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.User;
import com.obtetra.helios.android.util.MyGsonTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import javax.inject.Inject;

/**
 * The system catalog is a central repository for all of helios system data.
 * It provides simple getAll / put/add / get/ functions to provide a one stop data store
 * to all activities/managers/threads within the application.
 */
public class SystemCatalog {

    /**
     * Every accessor reads this field at call time, so once load replaces it, later calls all see
     * the restored store and the previous contents are gone.
     */
    private SystemInfoStore mSystemInfoStore;

    /**
     * Dagger builds the catalog through this constructor, and it always starts with an empty
     * store.
     */
    @Inject
    SystemCatalog() {
        mSystemInfoStore = new SystemInfoStore();
    }

    public String archive() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create());
        builder.enableComplexMapKeySerialization();

        /* only fields annotated with @Expose are serialized */
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        return gson.toJson(mSystemInfoStore);
    }

    /**
     * The Gson settings must match archive so that the "favorites" and "profile" names line up.
     * Gson builds the store through its public no-argument constructor, so every unexposed field
     * starts from its initializer: empty maps, a false view flag and null links. Malformed JSON
     * makes Gson throw rather than return.
     */
    public void load(String data) {

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create());
        builder.enableComplexMapKeySerialization();
        /* only fields annotated with @Expose are deserialized */
        builder.excludeFieldsWithoutExposeAnnotation();

        Gson gson = builder.create();
        SystemInfoStore info = gson.fromJson(data, SystemInfoStore.class);
        // When Gson yields null, for instance because the input holds no JSON value, the current
        // store is kept unchanged.
        if (info != null ) {
            mSystemInfoStore = info;
        }
    }

    /**
     * The store runs parseRoles on the profile as part of setting it, so the profile passed in
     * must not be null.
     */
    public void setProfile(Profile profile) {
        mSystemInfoStore.setProfile(profile);
    }

    public Profile getProfile() {
        return mSystemInfoStore.getProfile();
    }

    /**
     * Returns the profile that was held before, or null, and leaves the store without one.
     */
    public Profile clearProfile() {
        return mSystemInfoStore.clearProfile();
    }

    /**
     * Always reports true. The stored alarm with the same trimmed id is replaced or kept according
     * to the reviewer rules in SystemInfoStore.addAlarm.
     */
    public boolean addAlarm(Alarm alarm) {
        return mSystemInfoStore.addAlarm(alarm);
    }

    public Alarm getAlarm(String id) {
        return mSystemInfoStore.getAlarm(id);
    }

    public List<Alarm> getAllAlarms() {
        return mSystemInfoStore.getAllAlarms();
    }

    public void purgeAllAlarms() {
        mSystemInfoStore.purgeAllAlarms();
    }

    /**
     * Returns false and stores nothing when the location id is empty or the list is null.
     * Otherwise the whole list for that location is replaced.
     */
    public boolean addContacts(String locationId, List<Contact> contacts) {
        return mSystemInfoStore.addContacts(locationId, contacts);
    }

    /**
     * Reads the store's per-location contact map and hands back the very list instance that was
     * added. The result is null for an unknown or empty id.
     */
    public List<Contact> getContactsForId(String locationId) {
        return mSystemInfoStore.getContactsForLocation(locationId);
    }

    public void  addUser(User user) {
        mSystemInfoStore.addUser(user);
    }

    public User getUser(String id) {
        return mSystemInfoStore.getUser(id);
    }

    /**
     * Returns false only when another thread changed the stored camera between the store's lookup
     * and its conditional replace.
     */
    public boolean addCamera(Camera camera) {
        return mSystemInfoStore.addCamera(camera);
    }

    /**
     * Returns true for any non-null list, even if single adds inside it return false. Returns
     * false only for a null list.
     */
    public boolean addCameras(List<Camera> cameras) {
        return mSystemInfoStore.addCameras(cameras);
    }

    public Camera getCamera(String id) {
        return mSystemInfoStore.getCamera(id);
    }

    public void purgeCamera(String id) {
        mSystemInfoStore.purgeCamera(id);
    }

    /**
     * Favorites are keyed by camera id, and they are one of the two parts that archive writes out.
     */
    public boolean addFavorite(Favorite favorite) {
        return mSystemInfoStore.addFavorite(favorite);
    }

    /**
     * Returns true only when a favorite was actually stored under that camera id.
     */
    public boolean deleteFavorite(String id) {
        return mSystemInfoStore.deleteFavorite(id);
    }

    public Favorite getFavorite(String id) {
        return mSystemInfoStore.getFavorite(id);
    }

    public List<Favorite> getAllFavorites() {
        return mSystemInfoStore.getAllFavorites();
    }

    public void purgeAllFavorites() {
        mSystemInfoStore.purgeAllFavorites();
    }

    public void addTenant(Tenant tenant) {
        mSystemInfoStore.addTenant(tenant);
    }

    public Tenant getTenant(String id) {
        return mSystemInfoStore.getTenant(id);
    }

    /**
     * Returns a new list built from the tenant map. Organizations added through addOrganization
     * are reached only by getOrganization and getOrganizationFromDevice.
     */
    public List<Tenant> getAllOrganizations() {
        return mSystemInfoStore.getAllTenant();
    }

    public void purgeAllTenant() {
        mSystemInfoStore.purgeAllTenant();
    }

    /**
     * The response is dropped without notice when clipId is empty or the response carries an empty
     * Uri.
     */
    public void addClipurl(String clipId, ClipUrlResponse url) {
        mSystemInfoStore.addClipUrl(clipId, url);
    }

    public ClipUrlResponse getClipUrl(String clipId) {
        return mSystemInfoStore.getClipUrl(clipId);
    }

    public List<Camera> getAllCameras() {
        return mSystemInfoStore.getAllCameras();
    }

    public void purgeAllCameras() {
        mSystemInfoStore.purgeAllCameras();
    }

    public boolean addSite(Site site) {
        return mSystemInfoStore.addSite(site);
    }

    public List<Site> getAllSites() {
        return mSystemInfoStore.getAllSites();
    }

    public void purgeAllSites() {
        mSystemInfoStore.purgeAllSites();
    }

    public Site getSite(String id) {
        return mSystemInfoStore.getSite(id);
    }

    /**
     * Subscribers are keyed by their tenantId, so a second subscriber with the same tenant id
     * takes the place of the first.
     */
    public boolean addSubscriber(Subscriber subscriber) {
        return mSystemInfoStore.addSubscriber(subscriber);
    }

    public List<Subscriber> getAllSubscribers() {
        return mSystemInfoStore.getAllSubscribers();
    }

    public void purgeAllSubscribers() {
        mSystemInfoStore.purgeAllSubscribers();
    }

    public Subscriber getSubscriber(String id) {
        return mSystemInfoStore.getSubscriber(id);
    }

    public boolean addDevice(Device device) {
        return mSystemInfoStore.addDevice(device);
    }

    public boolean addDevices(List<Device> devices) {
        return mSystemInfoStore.addDevices(devices);
    }

    public List<Device> getAllDevices() {
        return mSystemInfoStore.getAllDevices();
    }

    public void purgeAllDevices() {
        mSystemInfoStore.purgeAllDevices();
    }

    public Device getDevice(String id) {
        return mSystemInfoStore.getDevice(id);
    }

    /**
     * Only the device entry goes away; gateway entities and PoE data stored under the same device
     * id stay until cleared separately.
     */
    public void removeDevice(String id) {
        mSystemInfoStore.removeDevice(id);
    }

    public void clearInfoViewState() { mSystemInfoStore.clearInfoViewState(); }

    public boolean getInfoViewState() { return mSystemInfoStore.getInfoViewState(); }

    public void saveInfoViewState(boolean isVisible) { mSystemInfoStore.saveInfoViewState(isVisible); }

    /**
     * An empty or null id clears the saved state of every player, not just one.
     */
    public void clearPlayerState(String id) { mSystemInfoStore.clearPlayerState(id); }

    /**
     * The returned Bundle holds a long under "position" and a boolean under "playing". It is null
     * when nothing was saved or the id is empty.
     */
    public Bundle getPlayerState(String id) { return mSystemInfoStore.getPlayerState(id); }

    public void savePlayerState(String id, long position, boolean playwhenReady) { mSystemInfoStore.savePlayerState(id, position, playwhenReady); }

    /**
     * Looks up the device, then the organization stored under that device's tenantId. It returns
     * null if either lookup finds nothing.
     */
    public Organization getOrganizationFromDevice(String deviceId) { return mSystemInfoStore.getOrganizationForDevice(deviceId);}

    public Organization getOrganization(String id) { return mSystemInfoStore.getOrganization(id);}

    public void addOrganization(Organization organization) { mSystemInfoStore.addOrganization(organization); }

    public void setRegionSettings(String orgId, RegionSettings regionSettings) { mSystemInfoStore.setRegionSettings(orgId, regionSettings); }

    /**
     * Falls back to another organization's settings when this org has none or only empty ones; see
     * SystemInfoStore.getRegionSettings.
     */
    public RegionSettings getRegionSettings(final String orgId) { return mSystemInfoStore.getRegionSettings(orgId);}

    public void clearRegionSettings() { mSystemInfoStore.clearRegionSettings();}

    public void setRegionSettingsV2(String orgId, RegionSettingsV2 regionSettingsV2) { mSystemInfoStore.setRegionSettingsV2(orgId, regionSettingsV2); }

    public RegionSettingsV2 getRegionSettingsV2(String orgId) { return mSystemInfoStore.getRegionSettingsV2(orgId); }

    public void clearRegionSettingsV2() { mSystemInfoStore.clearRegionSettingsV2(); }

    /**
     * The list reference is kept as passed. After clearLinks, getLinks returns null.
     */
    public void setLinks(List<KeyValue> values) {mSystemInfoStore.setLinks(values); }

    public List<KeyValue> getLinks() { return  mSystemInfoStore.getLinks(); }

    public void clearLinks() { mSystemInfoStore.clearLinks(); }

    public void setGatewayEntities(String deviceId, GatewayEntityWrapper wrapper) { mSystemInfoStore.setGatewayEntities(deviceId, wrapper); }

    public GatewayEntityWrapper getGatewayEntities(String deviceId) { return mSystemInfoStore.getGatewayEntities(deviceId); }

    public void clearGatewayEntities(String deviceId) { mSystemInfoStore.clearGatewayEntities(deviceId); }

    public void setPoePorts(String deviceId, PoePorts ports) { mSystemInfoStore.setPoePorts(deviceId, ports); }

    public PoePorts getPoePorts(String deviceId) { return mSystemInfoStore.getPoePorts(deviceId); }

    public void clearPoePorts(String deviceId) { mSystemInfoStore.clearPoePorts(deviceId); }

    public void setPoeSwitches(String deviceId, PoeSwitches switches) { mSystemInfoStore.setPoeSwitches(deviceId, switches); }

    public PoeSwitches getPoeSwitches(String deviceId) { return mSystemInfoStore.getPoeSwitches(deviceId); }

    public void clearPoeSwitches(String deviceId) { mSystemInfoStore.clearPoeSwitches(deviceId); }

    /**
     * Scans a fresh copy of all tenants and compares tenantId without regard to case, so a stored
     * "ABC" matches a call with "abc". It returns that tenant's userId, or null when none match or
     * tenantId is null. If several match, which one wins depends on the map's unspecified order.
     */
    public String findOrganization(String tenantId) {
        List<Tenant> tenants = mSystemInfoStore.getAllTenant();
        for (Tenant t : tenants) {
            if (t.tenantId().equalsIgnoreCase(tenantId))
                return t.userId();
        }
        return null;
    }

}
