package com.obtetra.helios.android.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper class that is used to disable or enable Android Components
 */
public final class AndroidComponentUtil {

    /**
     * Enable or Disable a component
     *
     * @param context            the context to use for retrieving the component
     * @param broadcastClass     which component to toggle
     * @param isComponentEnabled whether the component should be enabled of disabled
     */
    public static void toggleComponent(Context context, Class broadcastClass, boolean isComponentEnabled) {
        // The component must belong to the package of the given context; ComponentName is built
        // from that context's package name.
        ComponentName receiver = new ComponentName(context, broadcastClass);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the running process alive after the state change, so the caller
        // continues normally.
        pm.setComponentEnabledSetting(
                receiver,
                isComponentEnabled
                        ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     *
     * Check if the given service is running or not
     *
     * @param context the app context
     * @param serviceClass the service class
     * @return true if the service is running, otherwise false
     */
    public static boolean isServiceRunning(Context context, Class serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE removes the cap on how many running services are returned, so a match
        // is never missed because of a short list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matching is by fully qualified class name only, so a service of the same class in
            // another process also counts as running.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
