/*
 * Handles the two action buttons of an alarm notification. onReceive dismisses the notification
 * and loads the alarm named in the intent from DataManager. For a false-alarm or mark-as-reviewed
 * action, it then sends three alarm updates in a fixed order: Accept, then MarkFalse or Dismiss,
 * then Release, followed by a resolveAlarm call. goAsync holds the broadcast open until that chain
 * ends, and each step's error only reaches onError, which logs it.
 */
package com.obtetra.helios.android.data;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.util.DeviceUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class NotificationAlarmActionsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Both action names are compared with the intent action ignoring case, and they differ from
     * each other, so one broadcast takes at most one of the two branches.
     */
    public static final String ACTION_FALSE_ALARM = "ACTION_FALSE_ALARM";
    public static final String ACTION_MARK_AS_REVIEWED = "ACTION_MARK_AS_REVIEWED";

    /**
     * Passed to resolveAlarm at the end of each chain; its callbacks are empty, so the resolved
     * alarm and any error from that call are discarded.
     */
    private Subscriber<Alarm> subscriber = new Subscriber<Alarm>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Alarm alarm) {
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Timber.i("action:%s", action);
        Timber.i("extras=%s", DeviceUtil.printBundle(intent.getExtras()));
        // The DataManager is looked up from the application component on each broadcast rather
        // than held in a field.
        DataManager dataManager = ObtetraBlueAndroidApplication.getContext().getComponent().dataManager();
        Profile profile = dataManager.getProfile();
        String subscriberId = dataManager.getCurrentSubscriberId();
        final Alarm alarm = dataManager.getAlarm(intent.getStringExtra("EXTRA_ALARM_ID"));
        // The notification is cancelled before the alarm is checked, so it disappears even when no
        // alarm is found. When the id extra is absent, the default 0 reaches dismissNotification,
        // which only logs it.
        dismissNotification(intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", 0));

        if (alarm != null) {
            // The tenant id comes from the profile, the alarm and the current subscriber id, with
            // null for the third argument, and is shared by every update in the chain.
            String tenantId = DataManager.determineTenantId(profile, alarm, null, subscriberId);
            // The Accept and Release updates are built before the action check because both
            // branches place their own update between these two.
            Observable<Response<ResponseBody>> acceptObservable = dataManager.updateAlarm(alarm.id(), tenantId, Alarm.AlarmAction.Accept, "", 0);
            Observable<Response<ResponseBody>> releaseObservable = dataManager.updateAlarm(alarm.id(), tenantId, Alarm.AlarmAction.Release, "", 0);

            if (ACTION_FALSE_ALARM.equalsIgnoreCase(action)) {
                Observable<Response<ResponseBody>> markFalseObservable = dataManager.updateAlarm(alarm.id(), tenantId, Alarm.AlarmAction.MarkFalse, Alarm.FalseAlarmState.True.name(), 0);
                // goAsync has to be called while onReceive is still running; the finish() at the
                // end of the chain is what completes the broadcast.
                final PendingResult pendingResult = goAsync();
                // Each step is only subscribed from the doAfterTerminate of the previous one, so
                // the calls run strictly one after another and the next still runs when the
                // previous one fails.
                // The broadcast stays pending until the last update ends, so the process is kept
                // alive for the chain.
                acceptObservable.observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(() -> markFalseObservable.observeOn(AndroidSchedulers.mainThread())
                                .doAfterTerminate(() -> releaseObservable.observeOn(AndroidSchedulers.mainThread())
                                        .doAfterTerminate(() -> {
                                            // The resolve uses the true flag and is issued after
                                            // Release terminates, whether or not any of the three
                                            // updates failed.
                                            dataManager.resolveAlarm(alarm.id(), tenantId, true, 0, subscriber);
                                            pendingResult.finish();
                                        })
                                        .subscribe(
                                                response -> {
                                                },
                                                this::onError,
                                                () -> {
                                                }))
                                .subscribe(
                                        response -> {
                                        },
                                        this::onError,
                                        () -> {
                                        }))
                        .subscribe(
                                response -> {
                                },
                                this::onError,
                                () -> {
                                });
            }
            if (ACTION_MARK_AS_REVIEWED.equalsIgnoreCase(action)) {
                // Same three-step chain as the false-alarm branch, with a Dismiss update carrying
                // an empty context in place of MarkFalse.
                Observable<Response<ResponseBody>> markReviewedObservable = dataManager.updateAlarm(alarm.id(), tenantId, Alarm.AlarmAction.Dismiss, "", 0);
                final PendingResult pendingResult = goAsync();
                acceptObservable.observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(() -> markReviewedObservable.observeOn(AndroidSchedulers.mainThread())
                                .doAfterTerminate(() -> releaseObservable.observeOn(AndroidSchedulers.mainThread())
                                        .doAfterTerminate(() -> {
                                            dataManager.resolveAlarm(alarm.id(), tenantId, true, 0, subscriber);
                                            pendingResult.finish();
                                        })
                                        .subscribe(
                                                response -> {
                                                },
                                                this::onError,
                                                () -> {
                                                }))
                                .subscribe(
                                        response -> {
                                        },
                                        this::onError,
                                        () -> {
                                        }))
                        .subscribe(
                                response -> {
                                },
                                this::onError,
                                () -> {
                                });
            }
        }
    }

    /**
     * Cancels through the system NotificationManager; an id of 0 is treated as no id and only
     * logged, and a missing manager is also only logged.
     */
    void dismissNotification(final int notificationID) {
        Timber.i("dismissNotification(notificationID=%s)", notificationID);
        NotificationManager nm = (NotificationManager) ObtetraBlueAndroidApplication
                .getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (nm != null) {
            if (notificationID != 0) {
                nm.cancel(notificationID);
            } else {
                Timber.e("cant cancel notification id of 0");
            }
        } else {
            Timber.e("Null NotificationManager");
        }
    }

    /**
     * Logs the failure of one update; because each next step is started from doAfterTerminate, an
     * error here does not stop the chain.
     */
    void onError(Throwable e) {
        Timber.e("onError(throwable=%s)", e);
        e.printStackTrace();
    }

    /**
     * Both overloads taking an id only dismiss that notification.
     */
    void onNext(int id) {
        dismissNotification(id);
    }

    void onCompleted(int id) {
        dismissNotification(id);
    }
}
