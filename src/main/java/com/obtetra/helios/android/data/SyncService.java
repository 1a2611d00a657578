/*
 * Background service that queues alarm fetch and update requests arriving as Messages and drains
 * them on a 1.5-second io-thread timer. fetchAlarm keeps one pending bundle per alarm id, and
 * updateAlarm keeps a queue per id in arrival order. Each tick first handles fetches, sending that
 * alarm's pending updates before resolving it, and then sends the remaining updates. Fetch results
 * are stored in DataManager and reported as local broadcasts on SYNC_SERVICE_ACTION. When started
 * offline, the service stops and enables SyncOnConnectionAvailable, which starts it again once a
 * network is up.
 */
package com.obtetra.helios.android.data;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.AlarmChangeRequest;
import com.obtetra.helios.android.util.AndroidComponentUtil;
import com.obtetra.helios.android.util.NetworkUtil;
import com.obtetra.helios.android.util.RxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.ActionSubscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SyncService extends Service {
    /**
     * Action of every local broadcast this service sends; SyncServiceBroadcastReceiver filters on
     * it.
     */
    public static final String SYNC_SERVICE_ACTION = "sync_service_action";

    /**
     * Extra keys of each broadcast: the request key carries a SyncServiceAction code, the response
     * key carries the payload, and the exception key carries a Throwable when the request failed.
     */
    public static final String SYNC_SERVICE_REQUEST = "sync_service_request";
    public static final String SYNC_SERVICE_RESPONSE = "sync_service_response";
    public static final String SYNC_SERVICE_EXCEPTION = "sync_service_exception";

    /**
     * Keys read from request bundles: ARG1 holds the alarm id, ARG2 the tenant id, ARG3 an int
     * mode id and ARG4 an AlarmChangeRequest parcelable.
     */
    public static final String ARG1 = "sarg1";
    public static final String ARG2 = "sarg2";
    public static final String ARG3 = "sarg3";
    public static final String ARG4 = "sarg4";

    /**
     * Handler returned by getHandler; it is a separate instance from the one inside mMessenger,
     * though both dispatch to the same service methods.
     */
    private SyncServiceHandler mServiceHandler;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * One pending fetch per alarm id: a second fetch for the same id before the next tick replaces
     * the bundle but keeps the entry's original position in iteration order. Compound steps also
     * lock on the map itself.
     */
    final Map<String, Bundle> alarmFetchRequests = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Pending updates per alarm id, each queue in arrival order, so several changes to one alarm
     * are all sent rather than replaced.
     */
    final Map<String, Queue<Bundle>> alarmUpdateRequests = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Returned only by onBind_service; onBind hands out the Messenger binder instead.
     */
    private final IBinder mBinder = new SyncBinder();
    @Inject
    DataManager mDataManager;

    /**
     * Clients send Messages through this Messenger's binder. Its handler is built in a field
     * initializer, so it is bound to the looper of the thread that creates the service.
     */
    Messenger mMessenger = new Messenger(new SyncServiceHandler());
    private Subscription mSubscription;


    public static Intent getStartIntent(final Context context) {
        return new Intent(context, SyncService.class);
    }

    public static void startMe(final Context context) {
        if (!amIrunning(context)) {
            context.startService(getStartIntent(context));
        }
    }

    public static boolean amIrunning(final Context context) {
        return AndroidComponentUtil.isServiceRunning(context, SyncService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection has to come before the timer below, since each tick calls mDataManager.
        ObtetraBlueAndroidApplication.get(this).getComponent().inject(this);

        mServiceHandler = new SyncServiceHandler();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Ticks every 1500 ms on io threads, the first one 1500 ms after creation, and fetches are
        // processed before updates. The catch keeps a RuntimeException from reaching onError,
        // which would end the interval and stop all later ticks.
        mSubscription = Observable.interval(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(l -> {
                    try {
                        processFetchAlarms();
                        processUpdateAlarms();
                    } catch (RuntimeException e) {
                        Timber.e(e, "Sync tick failed");
                    }
                }, e -> {
                    // nothing
                }, () -> {
                    // nothing
                });
    }

    /**
     * Drains every queued update while holding the map lock, so updateAlarm calls from the handler
     * wait until the drain finishes.
     */
    private void processUpdateAlarms() {
        synchronized (alarmUpdateRequests) {
            Iterator<Map.Entry<String, Queue<Bundle>>> it = alarmUpdateRequests.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Queue<Bundle>> entry = it.next();
                // Each entry is taken out before its queue is drained, so a queue is sent at most
                // once; requests arriving after the lock is released start a new entry for the
                // next tick.
                it.remove(); // avoids a ConcurrentModificationException
                if (entry == null) {
                    continue;
                } else {
                    String alarmId = entry.getKey();
                    Queue<Bundle> alarmUpdates = entry.getValue();
                    while (alarmUpdates.peek() != null) {
                        // Requests are started in queue order, but each subscribes on its own io
                        // worker, so nothing here waits for one update to finish before sending
                        // the next.
                        Bundle bundle = alarmUpdates.remove();
                        String tenantId = bundle.getString(ARG2);
                        int modeId = bundle.getInt(ARG3);
                        AlarmChangeRequest requestedChange = bundle.getParcelable(ARG4);
                        // Sent fire-and-forget; a failed update is only logged, not retried or
                        // reported.
                        mDataManager.updateAlarm(alarmId, tenantId, requestedChange.action, requestedChange.context, modeId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(r -> {
                                }, e -> Timber.e(e, "Alarm update failed"));
                    }
                }
            }
        }
    }

    /**
     * Sends every bundle of a queue already removed from the map, with the same handling as
     * processUpdateAlarms. The lock is reentrant, so callers already holding it can call this.
     */
    private void processUpdateAlarm(String alarmId, Queue<Bundle> alarmUpdates) {
        synchronized (alarmUpdateRequests) {
            while (alarmUpdates.peek() != null) {
                Bundle bundle = alarmUpdates.remove();
                String tenantId = bundle.getString(ARG2);
                int modeId = bundle.getInt(ARG3);
                AlarmChangeRequest requestedChange = bundle.getParcelable(ARG4);
                mDataManager.updateAlarm(alarmId, tenantId, requestedChange.action, requestedChange.context, modeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> {
                        }, e -> Timber.e(e, "Alarm update failed"));
            }
        }
    }

    /**
     * Removes and sends the pending updates for one alarm; an id with no queue does nothing.
     */
    private void processUpdateAlarm(String alarmId) {
        synchronized (alarmUpdateRequests) {
            Queue<Bundle> alarmUpdates = alarmUpdateRequests.remove(alarmId);
            if (alarmUpdates != null) {
                processUpdateAlarm(alarmId, alarmUpdates);
            }
        }
    }

    /**
     * Locks are taken in one order only: the fetch map first, then the update map through
     * processUpdateAlarm. processUpdateAlarms takes only the update map, so these methods never
     * take the two locks in opposite orders.
     */
    private void processFetchAlarms() {
        synchronized (alarmFetchRequests) {
            Iterator<Map.Entry<String, Bundle>> it = alarmFetchRequests.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Bundle> entry = it.next();
                it.remove(); // avoids a ConcurrentModificationException
                if (entry == null) {
                    continue;
                } else {
                    String alarmId = entry.getKey();
                    // Pending changes for this alarm are started before the resolve call, though
                    // nothing waits for them to finish.
                    processUpdateAlarm(alarmId);
                    Bundle bundle = entry.getValue();
                    String tenantId = bundle.getString(ARG2);
                    int modeId = bundle.getInt(ARG3);
                    // A non-null alarm is stored in DataManager, and the original request bundle
                    // is broadcast as the FETCH_ALARM response, so the receiver can read the alarm
                    // id from its ARG1. An error is broadcast together with the same bundle; the
                    // error lambda's argument is a Throwable, which selects the private
                    // broadcastError overload.
                    ActionSubscriber<Alarm> subscriber = new ActionSubscriber<>(alarm -> {
                        if (alarm != null) {
                            mDataManager.addAlarm(alarm);
                            broadcastObject(SyncServiceAction.FETCH_ALARM, bundle);
                        }
                    }, (e) -> broadcastError(SyncServiceAction.FETCH_ALARM, bundle, e), () -> {
                    });
                    // Resolves with the false flag and the requested mode id; results arrive
                    // through the subscriber above.
                    mDataManager.resolveAlarm(alarmId, tenantId, false, modeId, subscriber);
                }
            }
        }
    }

    /**
     * Returns START_STICKY when connected. When offline, the connectivity receiver is enabled and
     * the service stops itself; onDestroy then ends the timer that onCreate started.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Timber.i("Starting SyncService...");
        boolean hasNetworkConnectionAvailable = NetworkUtil.isNetworkConnected(this);
        if (hasNetworkConnectionAvailable) {
            return START_STICKY;
        } else {
            Timber.i("Sync canceled, connection not available");
            AndroidComponentUtil.toggleComponent(this, SyncOnConnectionAvailable.class, true);
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return onBind_messenger(intent);
    }

    @Override
    public void onDestroy() {
        tearDown();
        super.onDestroy();
    }

    public SyncServiceHandler getHandler() {
        return mServiceHandler;
    }

    /**
     * Null or empty bundles are ignored; otherwise the whole bundle is kept under its ARG1 id
     * until the next tick.
     */
    public void fetchAlarm(Bundle bundle) {
        synchronized (alarmFetchRequests) {
            if (bundle != null && !bundle.isEmpty()) {
                String alarmId = bundle.getString(ARG1);
                alarmFetchRequests.put(alarmId, bundle);
            }
        }
    }

    public void updateAlarm(Bundle bundle) {
        synchronized (alarmUpdateRequests) {
            if (bundle != null && !bundle.isEmpty()) {
                String alarmId = bundle.getString(ARG1);
                // ARG1 is stripped from the caller's bundle, so queued bundles carry only the
                // tenant, mode and change.
                bundle.remove(ARG1);
                Queue<Bundle> queue = alarmUpdateRequests.get(alarmId);
                if (queue == null) {
                    queue = new ConcurrentLinkedDeque<>();
                }
                queue.add(bundle);
                // The put is needed when the queue was just created; for an existing queue it
                // stores the same object again and keeps its position.
                alarmUpdateRequests.put(alarmId, queue);
            }
        }
    }

    public IBinder onBind_service(Intent intent) {
        return mBinder;
    }

    public IBinder onBind_messenger(Intent intent) {
        return mMessenger.getBinder();
    }

    private void tearDown() {
        RxUtil.unsubscribe(mSubscription);
    }

    /**
     * The three broadcast helpers share one format: the action code under the request key and the
     * payload under the response key.
     */
    private void broadcast(SyncServiceAction action, String response) {
        Bundle bundle = new Bundle();
        bundle.putInt(SYNC_SERVICE_REQUEST, action.getIntValue());
        bundle.putString(SYNC_SERVICE_RESPONSE, response);
        Intent intent = new Intent(SYNC_SERVICE_ACTION);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private <T extends Parcelable> void broadcastObject(SyncServiceAction action, T response) {
        Bundle bundle = new Bundle();
        bundle.putInt(SYNC_SERVICE_REQUEST, action.getIntValue());
        bundle.putParcelable(SYNC_SERVICE_RESPONSE, response);
        Intent intent = new Intent(SYNC_SERVICE_ACTION);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private <T extends Parcelable> void broadcastList(SyncServiceAction action, List<T> response) {
        Bundle bundle = new Bundle();
        bundle.putInt(SYNC_SERVICE_REQUEST, action.getIntValue());
        ArrayList<T> resultResponse = null;
        if (response == null) {
            // a null response is sent as an empty list
            response = new ArrayList<>();
        }
        // A Bundle takes parcelable lists only as ArrayList, so any other List is copied into one.
        if (response instanceof ArrayList) {
            resultResponse = (ArrayList<T>) response;
        } else {
            resultResponse = new ArrayList<T>(response.size());
            resultResponse.addAll(response);
        }
        bundle.putParcelableArrayList(SYNC_SERVICE_RESPONSE, resultResponse);
        Intent intent = new Intent(SYNC_SERVICE_ACTION);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Wraps the exception in a new Throwable, so receivers find the original as its cause.
     */
    public void broadcastError(SyncServiceAction action, Bundle extras, Exception e) {
        broadcastError(action, extras, new Throwable(e));
    }

    private void broadcastError(SyncServiceAction action, Bundle extras, Throwable throwable) {
        Bundle bundle = new Bundle();
        bundle.putInt(SYNC_SERVICE_REQUEST, action.getIntValue());
        bundle.putSerializable(SYNC_SERVICE_EXCEPTION, throwable);
        // Extras are copied last, so a key they share with the request or exception entries
        // overrides it.
        bundle.putAll(extras);
        Intent intent = new Intent(SYNC_SERVICE_ACTION);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Each constant's int is what travels in Message.what and under the request key; the broadcast
     * flag is read only by the HELLO branch of the handler.
     */
    public enum SyncServiceAction {
        UNKNOWN(0, false),

        FETCH_ALARM(1, true),
        UPDATE_ALARM(2, false),

        HELLO(6, true);

        private int internalValue;
        private boolean broadcast;

        public int getIntValue() {
            return internalValue;
        }

        SyncServiceAction(final int internalValue, final boolean broadcast) {
            this.internalValue = internalValue;
            this.broadcast = broadcast;
        }

        /**
         * Linear search over all constants; an unknown code such as -1 throws instead of mapping
         * to UNKNOWN.
         */
        public static SyncServiceAction from(final int intValue) {
            SyncServiceAction[] values = values();
            for (final SyncServiceAction t : values) {
                if (intValue == t.getIntValue()) {
                    return t;
                }
            }

            throw new RuntimeException("Was asked to create \"SyncServiceAction\" from int value=" + intValue + ". Invalid SyncServiceAction");
        }
    }

    /**
     * Gives callers in the same process the service instance itself.
     */
    public class SyncBinder extends Binder {
        public SyncService getService() {
            return SyncService.this;
        }
    }

    public final class SyncServiceHandler extends Handler {
        public SyncServiceHandler(Looper looper) {
            super(looper);
        }

        SyncServiceHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // A what value with no matching action throws here, and this method does not catch it.
            final SyncServiceAction serviceAction = SyncServiceAction.from(msg.what);
            Timber.e("handleMessage(serviceAction=%s)", serviceAction);

            Bundle args = msg.getData();

            switch (serviceAction) {
                // Fetch and update messages only enqueue; the network work happens on the next
                // timer tick.
                case FETCH_ALARM:
                    fetchAlarm(args);
                    break;
                case UPDATE_ALARM:
                    updateAlarm(args);
                    break;
                // HELLO is answered with a "Hello Back" broadcast because its broadcast flag is
                // set.
                case HELLO:
                    Timber.i(" got hello message...");
                    Bundle bundle = new Bundle();
                    bundle.putInt(SYNC_SERVICE_REQUEST, serviceAction.getIntValue());
                    bundle.putString(SYNC_SERVICE_RESPONSE, "Hello Back");
                    if (serviceAction.broadcast) {
                        Intent intent = new Intent(SYNC_SERVICE_ACTION);
                        intent.putExtras(bundle);
                        mLocalBroadcastManager.sendBroadcast(intent);
                    }
                    break;
                default: // noop.
            }
        }
    }

    /**
     * Enabled while the service waits for connectivity. Once a network is up, it disables itself
     * before starting the service, so later connectivity changes no longer reach it.
     */
    public static class SyncOnConnectionAvailable extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean hasNetworkConnectionAvailable = NetworkUtil.isNetworkConnected(context);
                if (hasNetworkConnectionAvailable) {
                    Timber.i("Connection is now available, triggering sync...");
                    AndroidComponentUtil.toggleComponent(context, getClass(), false);
                    context.startService(getStartIntent(context));
                }
            }
        }
    }

}
