// Stand-in for Urban Airship's PushManager (com.urbanairship.push), which Maven Central does not
// serve. No push service is reached: the channel id is made on this device, and a push handed to
// deliverPush goes to the app's AirshipReceiver as a broadcast, as one from the service would.
package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.urbanairship.AirshipReceiver;

import java.util.UUID;

public class PushManager {

    private static final String PREFERENCES = "com.urbanairship.push";
    private static final String KEY_CHANNEL_ID = "channel_id";

    private final Context context;
    private boolean userNotificationsEnabled = true;

    public PushManager(Context context) {
        this.context = context;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    /**
     * Makes the channel id on first use and tells the receiver that it was created, later only
     * that it was updated.
     */
    public void registerChannel() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String channelId = preferences.getString(KEY_CHANNEL_ID, null);
        boolean created = channelId == null;
        if (created) {
            channelId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_CHANNEL_ID, channelId).apply();
        }
        send(new Intent(AirshipReceiver.ACTION_CHANNEL_UPDATED)
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_ID, channelId)
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_CREATE_REQUEST, created));
    }

    /**
     * Hands a push to the app as the push service would. The stand-in posts no notification of its
     * own.
     */
    public void deliverPush(PushMessage message) {
        send(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED)
                .putExtra(AirshipReceiver.EXTRA_PUSH_BUNDLE, message.getPushBundle())
                .putExtra(AirshipReceiver.EXTRA_NOTIFICATION_POSTED, false));
    }

    private void send(Intent intent) {
        intent.setPackage(context.getPackageName()).addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
