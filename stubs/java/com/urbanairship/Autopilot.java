// Stand-in for Urban Airship's Autopilot (com.urbanairship), which Maven Central does not serve:
// takes off the stand-in push service with the autopilot class named in the manifest.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Subclassed by the app and named in the manifest under the meta-data key {@link #AUTOPILOT_KEY}.
 */
public class Autopilot {

    public static final String AUTOPILOT_KEY = "com.urbanairship.autopilot";

    /**
     * Builds the autopilot named in the manifest and takes off with its options, once per process.
     */
    public static synchronized void automaticTakeOff(Application application) {
        if (UAirship.isFlying(application)) {
            return;
        }
        Autopilot autopilot;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String className = metaData == null ? null : metaData.getString(AUTOPILOT_KEY);
            if (className == null) {
                return;
            }
            autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Unable to load the autopilot", e);
        }
        UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application), autopilot);
    }

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }

    public void onAirshipReady(UAirship airship) {
    }
}
