// Stand-in for Urban Airship's UAirship (com.urbanairship), which Maven Central does not serve:
// the push service's entry point, holding the stand-in PushManager.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

/**
 * The one push service instance of the process, made by {@link Autopilot#automaticTakeOff}.
 */
public class UAirship {

    private static UAirship sharedAirship;

    private final Application application;
    private final PushManager pushManager;

    private UAirship(Application application) {
        this.application = application;
        this.pushManager = new PushManager(application);
    }

    static synchronized void takeOff(Application application, AirshipConfigOptions options, Autopilot autopilot) {
        sharedAirship = new UAirship(application);
        autopilot.onAirshipReady(sharedAirship);
        sharedAirship.pushManager.registerChannel();
    }

    /**
     * Each Application is a process of its own (Robolectric makes one per test).
     */
    static synchronized boolean isFlying(Application application) {
        return sharedAirship != null && sharedAirship.application == application;
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
