/*
 * Configures the Airship SDK. A single static builder holds the app keys, per-mode log levels,
 * sender id and notification icon, and createAirshipConfigOptions builds the options from it with
 * production mode on. Once the SDK is ready, user notifications are switched off.
 */
package com.obtetra.helios.android.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

public class UrbanAirshipAutoPilot extends Autopilot {

    private static final String TAG = "UrbanAirshipAutoPilot";
    static String developmentAppKey = "YOUR_DEVELOPMENT_APP_KEY";
    static String developmentAppSecret = "YOUR_DEVELOPMENT_APP_SECRET";
    static String gcmSender = "YOUR_GCM_SENDER_ID";
    static String productionAppKey = "YOUR_PRODUCTION_APP_KEY";
    static String productionAppSecret = "YOUR_PRODUCTION_APP_SECRET";
    /**
     * Built once when the class loads and then shared; every getAirshipConfigOptions call sets
     * inProduction on this same builder before building.
     */
    static AirshipConfigOptions.Builder airshipOptionsBuilder = new AirshipConfigOptions.Builder()
            .setDevelopmentAppKey(developmentAppKey)
            .setDevelopmentAppSecret(developmentAppSecret)
            .setProductionAppKey(productionAppKey)
            .setProductionAppSecret(productionAppSecret)
            .setDevelopmentLogLevel(Log.VERBOSE)
            .setProductionLogLevel(Log.ERROR)
            .setGcmSender(gcmSender)
            .setNotificationIcon(R.drawable.ic_notification);

    @Override
    public void onAirshipReady(UAirship airship) {
        performOnAirshipReady(airship);
    }

    /**
     * Being static, it can be called without an Autopilot instance.
     */
    public static void performOnAirshipReady(final UAirship airship) {
        // Disable user notifications
        airship.getPushManager().setUserNotificationsEnabled(false);
    }

    @Override
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return getAirshipConfigOptions(context);
    }

    public static AirshipConfigOptions getAirshipConfigOptions(Context context) {
        boolean inProduction = true;
        // Both server names are trimmed and compared ignoring case; inProduction stays true
        // whatever they hold.
        String currentServerName = PersistentPreference.Instance.SERVER_NAME.retrieve(context).trim();
        String productionServerName = context.getResources().getString(R.string.servername_default_release).trim();
        if (!TextUtils.isEmpty(currentServerName) && !currentServerName.equalsIgnoreCase(productionServerName)) {
            // every server uses the production configuration
        }
        return airshipOptionsBuilder.setInProduction(inProduction).build();
    }
}
