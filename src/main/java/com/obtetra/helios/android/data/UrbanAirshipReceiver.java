/*
 * Receives Airship push and channel callbacks and mostly logs them through Timber. Channel
 * creation and updates are announced inside the app with a local broadcast of
 * ACTION_UPDATE_CHANNEL, and only creation stores the channel id in persistent preferences. Each
 * received push's bundle is passed on to GcmUtil.sendNotification for the app's own notification
 * handling.
 */
package com.obtetra.helios.android.data;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.obtetra.helios.android.util.GcmUtil;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import timber.log.Timber;

public class UrbanAirshipReceiver extends AirshipReceiver {

    /**
     * Action of the local broadcast; the intent carries no extras, so listeners learn only that
     * the channel changed, not its id.
     */
    public static final String ACTION_UPDATE_CHANNEL = "ACTION_UPDATE_CHANNEL";

    @Override
    protected void onChannelCreated(@NonNull final Context context, @NonNull final String channelId) {
        Timber.i("Channel created. Channel Id:" + channelId + ".");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATE_CHANNEL));
        // Only the creation callback saves the id; onChannelUpdated below broadcasts without
        // saving, so the stored value stays the one from creation.
        PersistentPreference.Instance.UA_CHANNEL_ID.save(channelId);
    }

    @Override
    protected void onChannelUpdated(@NonNull final Context context, @NonNull final String channelId) {
        Timber.i("Channel updated. Channel Id:" + channelId + ".");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATE_CHANNEL));
    }

    @Override
    protected void onChannelRegistrationFailed(@NonNull final Context context) {
        Timber.i("Channel registration failed.");
    }

    @Override
    protected void onPushReceived(@NonNull final Context context, @NonNull final PushMessage message, final boolean notificationPosted) {
        // Runs whether or not Airship posted its own notification; notificationPosted is only
        // logged.
        Timber.i("Received push message. Alert: " + message.getAlert() + ". posted notification: " + notificationPosted);
        Timber.i("Received push message. Bundle: " + message.getPushBundle());

        // Forward the push payload to the app's own notification handling
        GcmUtil.sendNotification(message.getPushBundle());
    }

    @Override
    protected void onNotificationPosted(@NonNull final Context context, @NonNull final NotificationInfo notificationInfo) {
        Timber.i("Notification posted. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
    }

    @Override
    protected boolean onNotificationOpened(@NonNull final Context context, @NonNull final NotificationInfo notificationInfo) {
        Timber.i("Notification opened. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
        // Returning false tells Airship the app did not start an activity itself, so the SDK's
        // default open handling applies.
        return false;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull final Context context, @NonNull final NotificationInfo notificationInfo, @NonNull final ActionButtonInfo actionButtonInfo) {
        Timber.i("Notification action button opened. Button ID: " + actionButtonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());
        // Same result for action-button taps: nothing is launched here, so the default handling
        // applies.
        return false;
    }

    @Override
    protected void onNotificationDismissed(@NonNull final Context context, @NonNull final NotificationInfo notificationInfo) {
        Timber.i("Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() + ". Notification ID: " + notificationInfo.getNotificationId());
    }
}
