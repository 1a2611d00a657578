/*
 * Static getters and setters over one private SharedPreferences file, reached through the
 * application instance unless a Context is passed. Most values are plain keys. The cookie and
 * server name go through PersistentPreference, and the user's server list and the credentials are
 * stored as Gson JSON strings that are rebuilt on each parse. Cookie validity is split over two
 * stores: checkCookie compares the expiry kept here against the clock and clears the
 * PersistentPreference cookie once it has passed. Writes use apply(), so they reach disk in the
 * background.
 */
package com.obtetra.helios.android.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Triple;
import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * The app's settings in shared preferences: session cookie, server name and region, encrypted
 * credentials, the servers the user typed, the archived catalog and the preferred language. The
 * server name and cookie live in PersistentPreference.
 */
public class PreferencesHelper {

    /**
     * Renaming it makes every value saved in this file unreadable.
     */
    public static final String PREF_FILE_NAME = "helios_pref_file";

    private static final String PREF_KEY_COOKIE_EXPIRY = "PREF_KEY_COOKIE_EXPIRY";
    private static final String PREF_KEY_CREDENTIALS = "PREF_KEY_CREDENTIALS";
    private static final String PREF_KEY_USER_SERVERS = "PREF_KEY_USER_SERVERS";
    private static final String PREF_KEY_SAVE_PASSWORD = "PREF_KEY_SAVE_PASSWORD";
    private static final String PREF_KEY_SIGNED_IN_TIME = "PREF_KEY_SIGNED_IN_TIME";
    private static final String PREF_KEY_REGION_CODE = "PREF_KEY_REGION_CODE";
    private static final String PREF_KEY_SYSTEM_INFO_STORE = "PREF_KEY_SYSTEM_INFO_STORE";
    private static final String PREF_KEY_LOCALE = "PREF_KEY_LOCALE";

    // number of typed server names remembered, least recently used dropped first
    private static final int USER_SERVERS_MAX = 10;

    @Inject
    public PreferencesHelper() {
    }

    /**
     * Depends on the static instance set in the application's onCreate; before that it throws
     * NullPointerException.
     */
    private static SharedPreferences getPref() {
        return getPref(ObtetraBlueAndroidApplication.getContext());
    }

    private static SharedPreferences getPref(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    //------------------------------------------- Session -------------------------------------------

    /**
     * @return the session cookie, or null when there is none.
     */
    public static String getCookie() {
        String cookie = PersistentPreference.Instance.COOKIE.retrieve();
        // An empty string is reported as null, so callers need only a null check.
        return TextUtils.isEmpty(cookie) ? null : cookie;
    }

    public static void setCookie(String cookie) {
        PersistentPreference.Instance.COOKIE.save(cookie);
    }

    /**
     * A null expiry means the cookie lasts for the session.
     */
    public static void setCookieExpiry(DateTime expiry) {
        SharedPreferences.Editor editor = getPref().edit();
        // With no key stored, checkCookie reads Long.MAX_VALUE and never expires the cookie.
        if (expiry == null) {
            editor.remove(PREF_KEY_COOKIE_EXPIRY);
        } else {
            editor.putLong(PREF_KEY_COOKIE_EXPIRY, expiry.getMillis());
        }
        editor.apply();
    }

    /**
     * @return the session cookie while it is valid; an expired cookie is cleared and null returned.
     */
    public static String checkCookie() {
        // Example: an expiry saved as 1000 ms with the clock at 2000 ms gives 1000 <= 2000, so the
        // cookie is cleared; a missing key yields Long.MAX_VALUE, which no clock reading reaches.
        long expiry = getPref().getLong(PREF_KEY_COOKIE_EXPIRY, Long.MAX_VALUE);
        if (expiry <= DateTime.now().getMillis()) {
            // Clearing both makes getCookie below return null and leaves no stale expiry behind.
            setCookie(null);
            setCookieExpiry(null);
        }
        return getCookie();
    }

    public static void setSignedInTime(DateTime time) {
        // A null time throws NullPointerException.
        getPref().edit().putLong(PREF_KEY_SIGNED_IN_TIME, time.getMillis()).apply();
    }

    public static DateTime getSignedInTime() {
        // When nothing was saved, this is the epoch instant, millis 0.
        return new DateTime(getPref().getLong(PREF_KEY_SIGNED_IN_TIME, 0));
    }

    //------------------------------------------- Server --------------------------------------------

    public static String getServerName() {
        return PersistentPreference.Instance.SERVER_NAME.retrieve();
    }

    public static void setServerName(String serverName) {
        PersistentPreference.Instance.SERVER_NAME.save(serverName);
    }

    public static String getDefaultServerName(Context context) {
        return context.getString(R.string.servername_default_release);
    }

    public static String getSavedRegionCode() {
        return getPref().getString(PREF_KEY_REGION_CODE, null);
    }

    public static void setSavedRegionCode(String regionCode) {
        getPref().edit().putString(PREF_KEY_REGION_CODE, regionCode).apply();
    }

    public static void clearSavedRegionCode() {
        getPref().edit().remove(PREF_KEY_REGION_CODE).apply();
    }

    /**
     * @return the servers the user typed, with their last-use time, least recently used first.
     */
    public static LruCache<String, String> parseUserServers() {
        // LruCache counts entries here, so at most USER_SERVERS_MAX are kept. Putting the stored
        // entries back in their saved order rebuilds the same recency order, and any entries
        // beyond the limit evict the oldest.
        LruCache<String, String> servers = new LruCache<>(USER_SERVERS_MAX);
        String json = getPref().getString(PREF_KEY_USER_SERVERS, null);
        if (!TextUtils.isEmpty(json)) {
            // A LinkedHashMap keeps the JSON key order, which is the recency order that snapshot()
            // wrote.
            Map<String, String> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                servers.put(entry.getKey(), entry.getValue());
            }
        }
        return servers;
    }

    public static void saveUserServers(LruCache<String, String> servers) {
        // snapshot() copies the entries ordered from least to most recently used, which is the
        // order parseUserServers relies on.
        getPref().edit().putString(PREF_KEY_USER_SERVERS, new Gson().toJson(servers.snapshot())).apply();
    }

    //----------------------------------------- Credentials -----------------------------------------

    /**
     * @return the stored (encrypted) credentials: per server, the triples of user, password and
     * time saved.
     */
    public static Map<String, List<Triple<String, String, String>>> parseCredentials() {
        String json = getPref().getString(PREF_KEY_CREDENTIALS, null);
        if (TextUtils.isEmpty(json)) {
            // A fresh mutable map, so callers can add to it and save it back.
            return new HashMap<>();
        }
        // Malformed JSON makes Gson throw JsonSyntaxException here.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, List<Triple<String, String, String>>>>() {
        }.getType());
    }

    public static void saveCredentials(Map<String, List<Triple<String, String, String>>> credentials) {
        getPref().edit().putString(PREF_KEY_CREDENTIALS, new Gson().toJson(credentials)).apply();
    }

    public static void clearCredentials() {
        getPref().edit().remove(PREF_KEY_CREDENTIALS).apply();
    }

    public static boolean getSavePasswordflag() {
        // False until the user's choice is saved.
        return getPref().getBoolean(PREF_KEY_SAVE_PASSWORD, false);
    }

    public static void setSavePasswordFlag(boolean savePassword) {
        getPref().edit().putBoolean(PREF_KEY_SAVE_PASSWORD, savePassword).apply();
    }

    //-------------------------------------------- Other --------------------------------------------

    public static String getSystemInfoStore() {
        return getPref().getString(PREF_KEY_SYSTEM_INFO_STORE, null);
    }

    public static void setSystemInfoStore(String store) {
        getPref().edit().putString(PREF_KEY_SYSTEM_INFO_STORE, store).apply();
    }

    /**
     * @return the language the user chose, or null to follow the device.
     */
    public static Locale getPreferredLocale(Context context) {
        String tag = getPref(context).getString(PREF_KEY_LOCALE, null);
        // An empty or missing tag gives null; otherwise the tag is parsed, so "fr" becomes the
        // French locale.
        return TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
    }

    public static void setPreferredLocale(Context context, Locale locale) {
        // Stored as a language tag that getPreferredLocale parses back; a null locale throws
        // NullPointerException.
        getPref(context).edit().putString(PREF_KEY_LOCALE, locale.toLanguageTag()).apply();
    }
}
