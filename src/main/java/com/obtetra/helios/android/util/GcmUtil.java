/*
 * Processes an incoming push payload bundle: it checks the required keys, updates the launcher
 * badge, and drops the payload when there is no profile, the profile is viewer-only, or no session
 * cookie is stored. If the app was backgrounded, an "open" payload is resolved to an alarm through
 * the data manager, following one proxy hop, and shown as a system notification with a
 * mark-as-reviewed action. In the foreground, an in-app banner is queued unless the screen is
 * locked, and an AlertNotification is posted on the event bus. Badge updates go out as a broadcast
 * that names this package's launcher activity.
 */
package com.obtetra.helios.android.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.NotificationAlarmActionsBroadcastReceiver;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.AlertNotification;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.internal.util.ActionObserver;

import timber.log.Timber;

public class GcmUtil {

    public static final String TAG = GcmUtil.class.getSimpleName();

    /**
     * Entry point for one push payload; all values are read as strings, so a badge sent as another
     * type reads as null and the payload is dropped.
     */
    public static void sendNotification(Bundle data) {
        ObtetraBlueAndroidApplication application = ObtetraBlueAndroidApplication.getContext();

        String action = data.getString("action");
        String alert  = data.getString("alert");
        String id = data.getString("id");
        String badge = data.getString("badge");
        String type = data.getString("type");

        Timber.i("Notification bundle = %s", DeviceUtil.printBundle(data));
        // action, id, badge and type are always required, while alert is required only for "open",
        // so other actions may arrive without text.
        if (action == null || id == null || badge == null || type == null) return;
        if (action.equals("open") && alert == null) return;

        // The badge is set before the profile and cookie checks, so it still updates when the rest
        // of the payload is dropped; a non-numeric badge such as "3a" just skips the update.
        try {
            setBadge(application, Integer.parseInt(badge));
        } catch (NumberFormatException e) {
            // ignore it
        }

        Profile profile = ObtetraBlueAndroidApplication.getContext().getComponent().dataManager().getProfile();
        // A dealer is never filtered out, even if it is also marked as viewer-only.
        if ( profile == null || (!profile.isDealer() && profile.isThisOnlyViewer())) {
            Timber.e("logged in user is only a Viewer. Ignoring the notification");
            return;
        }

        String cookie = PreferencesHelper.checkCookie();
        if (TextUtils.isEmpty(cookie)) return;   // not logged in

        // In the background, actions other than "open" only change the badge.
        if (ObtetraBlueAndroidApplication.wasBackgrounded()) {
            if (action.equals("open")) {
                resolveAlarm(data);
            }
        } else {

            // A locked screen suppresses only the banner; the event-bus post below still happens.
            boolean ignoreBanner =  DeviceUtil.isScreenLocked(application);
            if (action.equals("open") && !ignoreBanner) {
                processAlertUpdate(alert, id);
            }

            AlertNotification alertNotification = new AlertNotification(alert, id);
            application.getComponent().eventBus().post(alertNotification);
        }
    }


    /**
     * gcmId is the notification id, so a second notify with the same id replaces the earlier
     * notification; a null notification is silently skipped.
     */
    private static void showNotification(Notification notification, int gcmId) {

        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) ObtetraBlueAndroidApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.notify(gcmId, notification);
            } else {
                Timber.e("Null NotificationManager");
            }
        }
    }


    /**
     * Looks up the alarm named by the payload's id, then either shows it or, for a proxy alarm,
     * looks up the proxied alarm in its own tenant and shows that one.
     */
    public static void resolveAlarm(Bundle data) {
        DataManager dataManager = ObtetraBlueAndroidApplication.getContext().getComponent().dataManager();
        String entityId = data.getString("id");
        // A list lets both lambdas share the proxied id; index 0 holds it for the nested
        // observer's error logs.
        List<String> realAlarmId = new ArrayList<>();
        // Bundle.getLong returns 0 when the key is absent, and the cast keeps only the low 32 bits
        // of the millisecond value, which may come out negative; the result serves as both the
        // notification id and the broadcast request code.
        int gcmId = (int) data.getLong("google.sent_time");

        // Handles the second lookup; it does not check isProxy again, so only one proxy level is
        // followed.
        Observer<Alarm> nested = new ActionObserver<Alarm>(
                alarm -> {
                    if (alarm == null) {
                        Timber.e("failed to resolve real alarm id = %s", realAlarmId.get(0));
                        return;
                    }

                    alarm.isProxy();
                    showNotification(buildAlarmNotification(alarm, alarm.eventName(), gcmId), gcmId);
                },

                throwable -> Timber.e(throwable, "failed to resolve real alarm id = %s", realAlarmId.get(0)),

                () -> {}
        );

        Observer<Alarm> actionObserver = new ActionObserver<Alarm>(
                alarm -> {
                    if (alarm == null) {
                        Timber.e("failed to resolve alarm id = %s", entityId);
                        return;
                    }

                    if (alarm.isProxy()) {
                        // Store the id before the nested lookup so that its failure logs can
                        // report it.
                        realAlarmId.add(0, alarm.proxiedEntity_Id());
                        dataManager.resolveAlarm(alarm.proxiedEntity_Id(), alarm.proxiedTenant_Id(), false, 0, nested);
                        return;
                    }

                    showNotification(buildAlarmNotification(alarm, alarm.eventName(), gcmId), gcmId);
                },

                throwable -> Timber.e(throwable, "failed to resolve alarm id = %s", entityId),

                () -> {}
        );

        // The first lookup passes no tenant; the proxied lookup passes the proxy's tenant id.
        dataManager.resolveAlarm(entityId, null, false, 0, actionObserver);
    }


    /**
     * Builds an auto-cancelling notification whose tap opens the alarm in the viewer and whose
     * single action broadcasts ACTION_MARK_AS_REVIEWED with the alarm id and notification id.
     */
    private static Notification buildAlarmNotification(Alarm alarm, String messageAlert, int gcmId) {
        Context context = ObtetraBlueAndroidApplication.getContext();
        String contentTitle = context.getString(R.string.app_name);
        final String contentText = String.format(context.getResources().getString(R.string.AlarmTriggered), messageAlert);

        PendingIntent resultGcmAlarm = configureGcmAlarmActivity(context, alarm.id());

        Intent falseAlarmIntent = new Intent(context, NotificationAlarmActionsBroadcastReceiver.class);
        falseAlarmIntent.setAction("ACTION_FALSE_ALARM");

        falseAlarmIntent.putExtra("EXTRA_ALARM_ID", alarm.id());
        falseAlarmIntent.putExtra("android.intent.extra.NOTIFICATION_ID", gcmId);

        Intent markAsReviewedIntent = new Intent(context, NotificationAlarmActionsBroadcastReceiver.class);
        markAsReviewedIntent.setAction("ACTION_MARK_AS_REVIEWED");

        markAsReviewedIntent.putExtra("EXTRA_ALARM_ID", alarm.id());
        markAsReviewedIntent.putExtra("android.intent.extra.NOTIFICATION_ID", gcmId);

        PendingIntent falseAlarmPendingIntent = PendingIntent.getBroadcast(context, gcmId, falseAlarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // Both broadcasts share request code gcmId, but their different actions keep them as
        // separate PendingIntents; FLAG_ONE_SHOT lets each fire once.
        PendingIntent markAsReviewedPendingIntent = PendingIntent.getBroadcast(context, gcmId, markAsReviewedIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // No channel is set here; on Android 8.0 and later the channel is added below, and the
        // application picks it from the alarm.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, (String) null).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setAutoCancel(true)
                        .setTicker(contentTitle)
                        .setContentIntent(resultGcmAlarm)
                        .addAction(0, context.getString(R.string.mark_as_reviewed), markAsReviewedPendingIntent)
                        .setColor(ContextCompat.getColor(context, R.color.obtetra_blue))
                        .setShortcutId("LastNotification")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = ObtetraBlueAndroidApplication.getNotificationChannel(alarm);
            Timber.i("notification channel used = %s", notificationChannel.getName());
            builder.setChannelId(notificationChannel.getId());
        }
        return builder.build();
    }


    // starting Alarm
    public static PendingIntent configureGcmAlarmActivity(Context context, String alarmId) {
        // Returns a PendingIntent that opens ViewerActivity in REVIEW_CLIP mode for the given
        // alarm.
        ParcelableStack<ViewerPresenter.ViewerMode> modeStack = new ParcelableStack<>();
        modeStack.push(ViewerPresenter.ViewerMode.REVIEW_CLIP);

        Intent resultIntent = new Intent(context, ViewerActivity.class);
        resultIntent.putExtra("EXTRA_ALARM_ID", alarmId);
        resultIntent.putExtra("EXTRA_VIEWER_MODE", (Parcelable) modeStack);

        // Give the ViewerActivity opened from the notification an explicit parent stack
        // so that back navigation returns into the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ViewerActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // The request code comes from the current time cast to int, so each call usually gets its
        // own PendingIntent instead of overwriting the extras of an earlier one through
        // FLAG_UPDATE_CURRENT.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

        modeStack.push(ViewerPresenter.ViewerMode.REVIEW_CLIP);
        return resultPendingIntent;
    }



    /**
     * If the banner manager is interrupted, the banner is logged and dropped, and nothing is
     * retried.
     */
    private static void processAlertUpdate(String alert, String id) {
        AlertNotification notification = new AlertNotification(alert, id);
        try {
            NotificationBannerManager.getInstance().addNotification(notification);
        } catch (InterruptedException e) {
            Log.w(TAG, "Failed to display notification banner: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends the badge broadcast only when a launcher activity of this package is found; otherwise
     * it returns without doing anything.
     */
    public static void setBadge( Context context, int count ) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count );
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Queries every launcher activity and returns the class name of the first one whose package
     * matches this app, ignoring case, or null if none matches.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }
}
