/*
 * Turns SyncService local broadcasts into ResponseInterface calls. Any broadcast carrying an
 * exception goes to onFetchError with its full extras, whatever the action. A successful
 * FETCH_ALARM yields the alarm id read from the request bundle the service echoed back, and HELLO
 * is only logged. getFilter supplies the matching IntentFilter.
 */
package com.obtetra.helios.android.data;

import static com.obtetra.helios.android.data.SyncService.ARG1;
import static com.obtetra.helios.android.data.SyncService.SYNC_SERVICE_ACTION;
import static com.obtetra.helios.android.data.SyncService.SYNC_SERVICE_EXCEPTION;
import static com.obtetra.helios.android.data.SyncService.SYNC_SERVICE_REQUEST;
import static com.obtetra.helios.android.data.SyncService.SYNC_SERVICE_RESPONSE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import com.obtetra.helios.android.data.SyncService.SyncServiceAction;

import timber.log.Timber;

public class SyncServiceBroadcastReceiver extends BroadcastReceiver {

    /**
     * One static filter shared by every instance, matching only SYNC_SERVICE_ACTION.
     */
    static IntentFilter mFilter = new IntentFilter(SYNC_SERVICE_ACTION);
    ResponseInterface callbacks;

    public static IntentFilter getFilter() {
        return mFilter;
    }

    //CONSTRUCTOR
    public SyncServiceBroadcastReceiver(final ResponseInterface callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A broadcast without a request code yields -1, which SyncServiceAction.from rejects by
        // throwing.
        SyncServiceAction action = SyncServiceAction.from(intent.getIntExtra(SYNC_SERVICE_REQUEST, -1));
        Bundle extras = intent.getExtras();
        final Throwable throwable = (Throwable) extras.getSerializable(SYNC_SERVICE_EXCEPTION);
        // The exception check comes before the switch, so an error short-circuits every action
        // type; with null callbacks, errors are only logged.
        if (throwable != null) {
            Timber.e("got back error from sync service, req=%s", action);
            if (callbacks != null) {
                callbacks.onFetchError(action, extras);
            }
            return;
        }

        Timber.i("got back message from sync service, req=%s", action);
        switch (action) {
            case HELLO:
                Timber.e("got back HELLO from sync service, message=%s", intent.getExtras().getString(SYNC_SERVICE_RESPONSE));
                break;
            case FETCH_ALARM:
                if (extras != null) {
                    Bundle response = (Bundle) extras.getParcelable(SYNC_SERVICE_RESPONSE);
                    // The response is the request bundle that SyncService stored, so ARG1 is the
                    // fetched alarm's id.
                    String alarmId = response.getString(ARG1);
                    if (callbacks != null) {
                        callbacks.onAlarmDetailAvailable(alarmId);
                    }
                }
                break;
            default:
                Timber.e("Unknown request_action found in the response from sync service, message=%d", action.getIntValue());
                break;
        }
    }

    /**
     * Sending side: sendAction passes an action with its argument bundle and may fail with
     * RemoteException.
     */
    public interface RequestInterface {
        void sendAction(SyncServiceAction action, Bundle bundle) throws RemoteException;
    }

    public interface ResponseInterface {
        void onAlarmDetailAvailable(String alarmId);

        void onFetchError(SyncServiceAction action, Bundle bundle);
    }
}
