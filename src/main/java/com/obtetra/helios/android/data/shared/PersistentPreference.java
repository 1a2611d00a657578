/*
 * Stores each value under its enum constant's name in one private preferences file, so renaming a
 * constant loses what was saved under the old name. The overloads without a Context take the
 * context from the application class; the Context overloads serve callers that hold their own.
 */
package com.obtetra.helios.android.data.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;

/**
 * Single string values kept across restarts in the app's shared preferences. A value never saved
 * reads as "".
 */
public class PersistentPreference {

    public static final String PREF_FILE_NAME = "helios_persistent_pref_file";

    public enum Instance {
        SERVER_NAME,
        COOKIE,
        UA_CHANNEL_ID;

        public void save(String value) {
            save(ObtetraBlueAndroidApplication.getContext(), value);
        }

        public void save(Context context, String value) {
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so a retrieve right after a save already sees the new value.
            getPreferences(context).edit().putString(name(), value).apply();
        }

        public String retrieve() {
            return retrieve(ObtetraBlueAndroidApplication.getContext());
        }

        public String retrieve(Context context) {
            return getPreferences(context).getString(name(), "");
        }
    }

    public static SharedPreferences getPreferences(Context context) {
        // Going through the application context means an Activity passed in is not the context the
        // preferences are opened with.
        return context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }
}
