/*
 * Application entry point. On start it records itself as a static instance, sets up debug logging,
 * registers two notification channels, restores the saved catalog through the injected data
 * manager and starts the push service. The dependency graph is built lazily on the first
 * getComponent() call and kept until replaced through setComponent(). A volatile flag shared with
 * the screens tracks whether the UI is hidden: onTrimMemory sets it and tells the data manager,
 * and flagForegrounded clears it. getNotificationChannel picks a channel per alarm through the
 * static instance, so it works only after onCreate has run.
 */
package com.obtetra.helios.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;

import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.injection.component.ApplicationComponent;
import com.obtetra.helios.android.injection.component.DaggerApplicationComponent;
import com.obtetra.helios.android.injection.module.ApplicationModule;
import com.urbanairship.Autopilot;

import timber.log.Timber;

public class ObtetraBlueAndroidApplication extends Application {

    private static final String CHANNEL_ALARMS = "alarms";
    private static final String CHANNEL_HEALTH = "health";

    private static ObtetraBlueAndroidApplication sInstance;
    // set when the app's screens are hidden, cleared when one of them resumes
    private static volatile boolean sBackgrounded = true;

    ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the static PreferencesHelper calls that take no Context reach the
        // preferences through getContext() and would fail while it is null.
        sInstance = this;

        // Plants a debug tree only when none is planted yet, so log lines are not printed twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }

        createNotificationChannels();

        // the catalog saved when the app last went into the background
        getComponent().dataManager().loadSystemCatalog();

        // the push service, with the autopilot the manifest names
        Autopilot.automaticTakeOff(this);
    }

    public static ObtetraBlueAndroidApplication get(Context context) {
        // Casting the application context throws ClassCastException if the process's Application
        // is not this class.
        return (ObtetraBlueAndroidApplication) context.getApplicationContext();
    }

    public static ObtetraBlueAndroidApplication getContext() {
        return sInstance;
    }

    /**
     * Built on first use, so it reads the server name saved at that time.
     */
    public ApplicationComponent getComponent() {
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return mApplicationComponent;
    }

    // A null component is built again on the next getComponent().
    public void setComponent(ApplicationComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }

    public static void flagForegrounded() {
        sBackgrounded = false;
    }

    public static boolean wasBackgrounded() {
        return sBackgrounded;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the UI-hidden level counts as going into the background; every other trim level
        // leaves the flag and the data manager alone.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            sBackgrounded = true;
            getComponent().dataManager().handleApplicationWentIntoBackground();
        }
    }

    /**
     * Health alarms have their own channel; every other alarm uses the alarms channel.
     */
    public static NotificationChannel getNotificationChannel(Alarm alarm) {
        NotificationManager notificationManager = sInstance.getSystemService(NotificationManager.class);
        // A null alarm is not a health alarm, so it maps to the alarms channel.
        boolean health = alarm != null && (alarm.activityClass() == Alarm.ActivityClass.CameraHealthActivity
                || alarm.activityClass() == Alarm.ActivityClass.DeviceHealthActivity);
        return notificationManager.getNotificationChannel(health ? CHANNEL_HEALTH : CHANNEL_ALARMS);
    }

    private void createNotificationChannels() {
        // Channels exist only from API 26 (Android O); on older devices nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ALARMS, "Alarms", NotificationManager.IMPORTANCE_HIGH));
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_HEALTH, "Health", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
