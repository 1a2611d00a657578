/*
 * Runs DataManager over real HTTP against a StubServer whose address is saved as the server name,
 * rebuilding the app component so that DataManager picks the address up. The main-thread scheduler
 * is swapped for an immediate one so results can be awaited with toBlocking on the test thread.
 * The tests cover the session cookie's life from sign-in to logout, refused sign-ins, alarm
 * queries and state changes, favorite sorting, and stored credentials and the default server name.
 */
package com.obtetra.helios.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Alarms;
import com.obtetra.helios.android.data.model.Favorite;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.SigninResponse;
import com.obtetra.helios.android.data.model.Triple;
import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.google.gson.Gson;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

/**
 * DataManager against the stand-in server, reached through the server-name setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private StubServer mServer;
    private ObtetraBlueAndroidApplication mApp;
    private DataManager mDataManager;

    @Before
    public void setUp() throws Exception {
        // the test thread waits for results that DataManager hands to the main thread
        RxAndroidPlugins.getInstance().reset();
        // With this hook, work handed to the main thread runs at once on the emitting thread,
        // instead of queuing on a looper that the blocked test thread would never let run.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // Makes AndroidSchedulers.mainThread() ask the hook again instead of returning a scheduler
        // it already holds.
        AndroidSchedulers.reset();

        mServer = new StubServer(0);
        mServer.start();
        mApp = (ObtetraBlueAndroidApplication) RuntimeEnvironment.getApplication();
        // Must be saved before restart(), since the new component reads the server name when it is
        // built.
        PreferencesHelper.setServerName(mServer.getBaseUrl());
        mDataManager = restart();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Undoes the hook so later tests get the real main-thread scheduler.
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    // as DeviceUtil.restartApplication: a new component, which reads the saved server name
    private DataManager restart() {
        // Dropping the component makes getComponent build a new one, and with it a new DataManager
        // and service for the saved server name.
        mApp.setComponent(null);
        return mApp.getComponent().dataManager();
    }

    private Profile signIn(String email, String password) {
        // Keeps the Response so the status code can be checked before the profile is fetched with
        // the session just stored.
        Response<SigninResponse> response = mDataManager.postLogin(email, password, null).toBlocking().single();
        assertTrue(response.isSuccessful());
        return mDataManager.fetchProfile().toBlocking().single();
    }

    @Test
    public void signIn_keepsTheSessionCookie_untilLogout() throws Exception {
        Profile profile = signIn("admin@example.com", "admin123");

        assertEquals("Alice", profile.firstName());
        assertEquals("t-acme", mDataManager.getProfile().tenantId());
        // The interceptor stored the sign-in reply's cookie; checkCookie must return the same
        // string.
        String cookie = PersistentPreference.Instance.COOKIE.retrieve();
        assertTrue(cookie.startsWith("session="));
        assertEquals(cookie, PreferencesHelper.checkCookie());

        // a download from another host that sets a cookie of its own leaves the session as it is
        HttpServer other = HttpServer.create(new InetSocketAddress(0), 0);
        other.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "cdn=1; Path=/");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        other.start();
        // fetchVideoClip sends no cookie. The saved cookie staying the same relies on the host
        // "localhost" differing from the saved server's host, because the interceptor compares
        // hosts only.
        mDataManager.fetchVideoClip("http://localhost:" + other.getAddress().getPort() + "/clip.mp4").toBlocking().single();
        other.stop(0);
        assertEquals(cookie, PreferencesHelper.checkCookie());

        mDataManager.postLogout("client").toBlocking().single();
        // handleLogoutSuccess clears the stored cookie, after which fetchProfile emits no value,
        // so singleOrDefault yields null.
        mDataManager.handleLogoutSuccess();
        assertNull(PreferencesHelper.checkCookie());
        assertNull(mDataManager.fetchProfile().toBlocking().singleOrDefault(null));
    }

    @Test
    public void signIn_refused_wrongPasswordOrEulaToAccept() throws Exception {
        Response<SigninResponse> wrong = mDataManager.postLogin("admin@example.com", "wrong", null).toBlocking().single();
        assertEquals(401, wrong.code());
        // A 401 reply sets no cookie, so nothing is stored.
        assertNull(PreferencesHelper.getCookie());

        Response<SigninResponse> eula = mDataManager.postLogin("newuser@example.com", "newuser123", null).toBlocking().single();
        assertEquals(403, eula.code());
        // A non-2xx Response has a null body(), so the EULA token is parsed from errorBody by
        // hand.
        SigninResponse body = new Gson().fromJson(eula.errorBody().string(), SigninResponse.class);
        assertFalse(body.eulaApprovalRequest.securityToken.isEmpty());
    }

    @Test
    public void alarms_areQueried_andAcceptingPutsOneInReview() {
        signIn("admin@example.com", "admin123");

        // Pages of 20 with details; the query also fills the cache that getAlarm reads.
        Alarms alarms = mDataManager.queryAlarms(20, true).toBlocking().single();
        assertFalse(alarms.value().isEmpty());
        assertEquals(Alarm.AlarmStatus.UNREVIEWED, mDataManager.getAlarm("a-1").getAlarmStatus());

        Response<?> response = mDataManager.updateAlarm("a-1", "t-acme", Alarm.AlarmAction.Accept, "", 0).toBlocking().single();
        assertTrue(response.isSuccessful());

        // The cached alarm only shows the new status after a fresh query.
        mDataManager.queryAlarms(20, true).toBlocking().single();
        Alarm accepted = mDataManager.getAlarm("a-1");
        assertEquals(Alarm.AlarmStatus.IN_REVIEW, accepted.getAlarmStatus());
        assertEquals("Alice", accepted.reviewers().get(0).firstName());

        // who reviewed an alarm, as the alarm list and the review log ask for it
        Alarm reviewed = mDataManager.getAlarm("a-3");
        // The user who last modified a-3 is looked up in its tenant by modifiedById.
        assertEquals("Victor", mDataManager.fetchUser("t-acme", reviewed.modifiedById()).toBlocking().single().firstName());
    }

    @Test
    public void favorites_areSortedByCameraName_withCamerasNoLongerKnownLast() {
        Profile profile = signIn("admin@example.com", "admin123");
        // Cameras are fetched first so that the sort knows their names; c-gone is not among them.
        mDataManager.fetchCameras("t-acme", null).toBlocking().single();
        for (String cameraId : List.of("c-4", "c-gone", "c-5")) {
            mDataManager.addFavorite(new Favorite(cameraId, profile.id(), profile.tenantId(), null));
        }
        List<String> sorted = new ArrayList<>();
        for (Favorite favorite : mDataManager.getSortedFavorite().toBlocking().single()) {
            sorted.add(favorite.getCameraId());
        }
        // Known cameras come first, ordered by camera name, and the unknown id comes last.
        assertEquals(List.of("c-5", "c-4", "c-gone"), sorted);
    }

    @Test
    public void preferences_serverNameDefaultAndCredentialsKeptEncrypted() {
        String server = mServer.getBaseUrl();
        mDataManager.saveCredential("admin@example.com", "admin123", server);

        // The stored form, serialized to JSON, must contain neither the email nor the password in
        // plain text.
        String stored = new Gson().toJson(PreferencesHelper.parseCredentials());
        assertFalse(stored.contains("admin123"));
        assertFalse(stored.contains("admin@example.com"));
        // read back after a restart, with the key kept in the preferences
        List<Triple<String, String, String>> credentials = restart().retrieveCredential(server);
        assertEquals("admin@example.com", credentials.get(0).first);
        assertEquals("admin123", credentials.get(0).second);

        // without a saved server name the default is used and saved
        PreferencesHelper.setServerName("");
        assertNotNull(restart());
        assertEquals(mApp.getString(R.string.servername_default_release), PreferencesHelper.getServerName());
    }
}
