/*
 * Robolectric tests that start the app against a StubServer, sign in through AppStart, and check
 * the background work around alarms. They cover the sync service's replies over local broadcasts,
 * waiting for connectivity before syncing, turning a push into a notification and badge (or only a
 * badge for a viewer), and the notification's review action and tap path. Most results arrive
 * asynchronously, so each test polls with AppStart.waitFor or AppStart.settle before asserting.
 * Server-side effects are checked through the server's request log, entries such as "GET
 * /api/v1/alarms/a-5", and through its JSON state.
 */
package com.obtetra.helios.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtetra.helios.android.data.Event.AlarmListUpdateEvent;
import com.obtetra.helios.android.data.NotificationAlarmActionsBroadcastReceiver;
import com.obtetra.helios.android.data.SyncService;
import com.obtetra.helios.android.data.SyncServiceBroadcastReceiver;
import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.ui.signin.SignInActivity;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndSyncTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts a new StubServer here and stops it in tearDown; the tests reach it only
        // through getBaseUrl, never a fixed address.
        server = new StubServer(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theActivitysSyncServiceFetchesAnAlarmAndAnswersHello() throws Exception {
        // The signed-in activity is cast to BaseActivity because testMessenger and sendAction,
        // used below, are declared there.
        BaseActivity main = (BaseActivity) AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        List<String> results = new ArrayList<>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        // Both receivers share the sync filter, so every sync broadcast reaches both. This one
        // records the raw response extra, which is how "Hello Back" is seen, and adds null for
        // broadcasts without it; containsAll below ignores such extra entries.
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra(SyncService.SYNC_SERVICE_RESPONSE));
            }
        }, SyncServiceBroadcastReceiver.getFilter());
        // Decodes the same broadcasts into callbacks: a loaded alarm becomes "alarm <id>", and a
        // failed fetch becomes "error <action> <id>", with the id read back from ARG1.
        broadcasts.registerReceiver(new SyncServiceBroadcastReceiver(new SyncServiceBroadcastReceiver.ResponseInterface() {
            @Override
            public void onAlarmDetailAvailable(String alarmId) {
                results.add("alarm " + alarmId);
            }

            @Override
            public void onFetchError(SyncService.SyncServiceAction action, Bundle bundle) {
                results.add("error " + action + " " + bundle.getString(SyncService.ARG1));
            }
        }), SyncServiceBroadcastReceiver.getFilter());

        // Three requests in order: a ping expecting "Hello Back", an alarm the server holds, and
        // one whose fetch is expected to fail.
        main.testMessenger();
        main.sendAction(SyncService.SyncServiceAction.FETCH_ALARM, alarm("a-5"));
        main.sendAction(SyncService.SyncServiceAction.FETCH_ALARM, alarm("a-404"));
        List<String> expected = List.of("Hello Back", "alarm a-5", "error FETCH_ALARM a-404");
        // The replies may arrive in any order, so the test polls until all three are present
        // instead of checking a sequence; the assertTrue after it repeats the check so a timeout
        // reports what did arrive.
        AppStart.waitFor(() -> results.containsAll(expected));

        assertTrue(results.toString(), results.containsAll(expected));
        assertTrue(server.requests().contains("GET /api/v1/alarms/a-5"));
        // Besides the broadcast, the fetched alarm is expected in the DataManager with its details
        // filled in.
        assertTrue(ObtetraBlueAndroidApplication.getContext().getComponent().dataManager().getAlarm("a-5").hasDetails());
    }

    private static Bundle alarm(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(SyncService.ARG1, id);
        return bundle;
    }

    @Test
    public void withoutANetworkTheSyncServiceWaitsForAConnection() {
        Application application = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
        ComponentName waiter = new ComponentName(application, SyncService.SyncOnConnectionAvailable.class);
        // With no active network at start, the sync service is expected to enable the
        // SyncOnConnectionAvailable receiver instead of syncing.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppStart.start(server.getBaseUrl());
        // Robolectric only records startService calls, so the services requested at start are run
        // here before checking that the receiver got enabled.
        AppStart.runStartedServices();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, application.getPackageManager().getComponentEnabledSetting(waiter));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Counted before the broadcast, so exactly one more start is expected once the connection
        // appears, along with the receiver disabling itself again.
        int starts = shadowOf(application).getAllStartedServices().size();
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the connectivity broadcast reach the enabled receiver before the two asserts.
        AppStart.settle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, application.getPackageManager().getComponentEnabledSetting(waiter));
        assertEquals(starts + 1, shadowOf(application).getAllStartedServices().size());
    }

    @Test
    public void aPushBecomesANotificationWithTheAlarmsActionAndSetsTheBadge() {
        AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        String channelId = PersistentPreference.Instance.UA_CHANNEL_ID.retrieve();
        // Matches the raw JSON of the sign-in request, so it expects "pushToken":"<id>" with no
        // space after the colon.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/signin") && r.contains("\"pushToken\":\"" + channelId + "\"")));
        // The third user entry in the server's state is expected to have stored the same channel
        // id as its push token.
        JsonObject admin = server.state().getAsJsonArray("users").get(2).getAsJsonObject();
        assertEquals(channelId, admin.get("pushToken").getAsString());

        push("a-1");
        Notification notification = notification();

        assertEquals(ObtetraBlueAndroidApplication.getNotificationChannel(null).getId(), notification.getChannelId());
        assertEquals("Alarm triggered: Motion", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Mark as reviewed", notification.actions[0].title.toString());
        // 3 comes from the "badge" field of the push sent in deliver.
        assertEquals(3, badge());
    }

    @Test
    public void aPushForAViewerOnlySetsTheBadge() {
        AppStart.signIn(AppStart.start(server.getBaseUrl()), "viewer@example.com", "viewer123");
        push("a-1");
        // The absence of a notification cannot be polled for, so the test settles pending work
        // first and then expects none.
        AppStart.settle();
        assertEquals(0, RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications().length);
        assertEquals(3, badge());
    }

    private static int badge() {
        // Only the most recent BADGE_COUNT_UPDATE broadcast counts; if none was sent, get(-1)
        // throws, and if one lacks badge_count the -1 default fails the caller's assert.
        List<Intent> badges = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                badges.add(intent);
            }
        }
        return badges.get(badges.size() - 1).getIntExtra("badge_count", -1);
    }

    /**
     * Sends the app into the background, as a push usually finds it, and hands the push service a
     * push for the alarm.
     */
    private static void push(String alarmId) {
        // TRIM_MEMORY_UI_HIDDEN is the callback Android sends when the app's UI is no longer
        // visible.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        deliver(alarmId);
    }

    /** Hands the push service a push for the alarm, in whatever state the app is. */
    private static void deliver(String alarmId) {
        // Fields of the push: "alert" supplies the notification text after "Alarm triggered: ",
        // "badge" the count, "id" the alarm; google.sent_time is a fixed value in milliseconds.
        Bundle push = new Bundle();
        push.putString("action", "open");
        push.putString("alert", "Motion");
        push.putString("id", alarmId);
        push.putString("badge", "3");
        push.putString("type", "alarm");
        push.putLong("google.sent_time", 1700000000123L);
        // Delivers the message straight to the push library's manager, with no network involved.
        UAirship.shared().getPushManager().deliverPush(new PushMessage(push));
    }

    @Test
    public void aPushWithAnEmptyAlarmIdLeavesLaterPushesRefreshingTheAlarmList() {
        AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        // Synchronized because the bus subscription may add events from a thread other than the
        // test thread.
        List<AlarmListUpdateEvent> updates = Collections.synchronizedList(new ArrayList<>());
        ObtetraBlueAndroidApplication.getContext().getComponent().eventBus()
                .filteredObservable(AlarmListUpdateEvent.class).subscribe(updates::add);
        // The empty-id push comes first, and the test passes only if the push after it still
        // produces an AlarmListUpdateEvent.
        deliver("");
        deliver("a-1");
        AppStart.waitFor(() -> !updates.isEmpty());
        assertFalse(updates.isEmpty());
    }

    private static Notification notification() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Waits for the first posted notification; if it never appears, indexing [0] fails after
        // the wait.
        AppStart.waitFor(() -> notifications.getActiveNotifications().length > 0);
        return notifications.getActiveNotifications()[0].getNotification();
    }

    @Test
    public void theNotificationsActionReviewsTheAlarmAndOpeningItOpensTheAlarmBehindSignIn() throws Exception {
        AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        push("a-1");
        Notification notification = notification();

        // Fires the "Mark as reviewed" action the way a tap would.
        notification.actions[0].actionIntent.send();
        // Waits for exactly three state POSTs for a-1 before looking at the receiver.
        AppStart.waitFor(() -> server.requests().stream().filter(r -> r.startsWith("POST /api/v1/alarms/a-1/state")).count() == 3);
        // the receiver keeps its broadcast pending until its updates are done
        ShadowBroadcastReceiver actions = shadowOf(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(wrapper -> wrapper.broadcastReceiver)
                .filter(receiver -> receiver instanceof NotificationAlarmActionsBroadcastReceiver).findFirst().get());
        // wentAsync is true only if the receiver called goAsync; its pending result's future
        // finishes when the receiver calls finish.
        assertTrue(actions.wentAsync());
        ShadowBroadcastPendingResult pending = Shadow.extract(actions.getOriginalPendingResult());
        AppStart.waitFor(() -> pending.getFuture().isDone());
        assertTrue(pending.getFuture().isDone());
        // Once the action completes, the alarm's notification is expected to have been removed.
        assertEquals(0, RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications().length);
        // The server state is read while holding the server's monitor.
        synchronized (server) {
            for (JsonElement alarm : server.state().getAsJsonArray("alarms")) {
                if ("a-1".equals(alarm.getAsJsonObject().get("Id").getAsString())) {
                    assertEquals("Reviewed", alarm.getAsJsonObject().get("Status").getAsString());
                }
            }
        }

        // The content intent opens a stack of activities: sign-in at the bottom, then the alarm's
        // screen carrying EXTRA_ALARM_ID.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(SignInActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals("a-1", stack[1].getStringExtra("EXTRA_ALARM_ID"));
        // Opens the alarm screen directly, skipping sign-in, since the session is already set up.
        Activity viewer = AppStart.open(stack[1]);
        assertTrue(viewer instanceof ViewerActivity);
        List<String> texts = AppStart.visibleTexts(viewer);
        // The viewer must show the camera's label and a review line ending in "Reviewed - "
        // followed by the reviewer's name.
        assertTrue(texts.toString(), texts.contains("Camera 1 Loading Dock") && texts.stream().anyMatch(t -> t.endsWith("Reviewed - Alice Admin")));
    }
}
