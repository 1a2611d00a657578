/*
 * Drives the signed-in app on Robolectric against a StubServer that is started before each test
 * and stopped after it. The tests open an alarm's recorded clip and exercise play, pause, seek,
 * replay and saving, then cover the error shown when a clip is missing or not yet recorded, the
 * disarm-duration sheet, and the camera health screen. Results are checked on visible views, on
 * the server's request log (strings of method, path and sometimes body) and on the server's JSON
 * state. The configuration runs on a screen 900dp high.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class RecordedStreamFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sign-in waits until "Camera offline" is visible, so the alarm list has loaded from the
     * server before any test taps into it. The start callback does nothing.
     */
    private Activity signIn() {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl(), screen -> { }), "admin@example.com", "admin123");
        AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Camera offline"));
        return main;
    }

    /** Taps an alarm of the list and returns the viewer it opens. */
    private Activity openAlarm(String text) {
        Activity main = signIn();
        tap(main.getWindow().getDecorView(), text);
        AppStart.settle();
        // The tapped row only records the intent of the next activity. AppStart.open turns that
        // recorded intent into a running viewer.
        return AppStart.open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Searches depth first for a shown TextView whose text matches exactly. It then climbs to the
     * nearest clickable ancestor, clicks it, and stops at the first match, so at most one view is
     * clicked.
     */
    private static boolean tap(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // The instanceof test is part of the loop condition, so a plain view that did not match
        // falls straight through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void clipOfAnAlarmPlaysPausesSeeksAndIsSaved() {
        Activity viewer = openAlarm("Main Warehouse  |  Camera 1 Loading Dock");
        // Opening the alarm fetches both the clip record and its media file.
        assertTrue(server.requests().containsAll(List.of("GET /api/v1/clips/clip-1", "GET /media/clips/clip-1.mp4")));
        View play = viewer.findViewById(R.id.view_recorded_util_btn_play);
        SeekBar seekBar = viewer.findViewById(R.id.view_recorded_util_seekbar);
        // ready and paused: the button offers play (selected)
        assertTrue(play.isEnabled() && play.isSelected());
        // the alarm ran from 10:14:50 to 10:15:20
        assertEquals(30000, seekBar.getMax());

        play.performClick();
        AppStart.settle();
        assertFalse(play.isSelected());

        // The listener is called in the order a user drag produces, with fromUser true.
        // setProgress on its own reports the change as not coming from the user.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(5000);
        listener.onProgressChanged(seekBar, 5000, true);
        listener.onStopTrackingTouch(seekBar);
        AppStart.settle();
        // A seek to 5000 ms shows as "00:05" against the clip length "00:30".
        assertTrue(AppStart.visibleTexts(viewer).containsAll(List.of("00:05", "00:30")));
        assertEquals(5000, seekBar.getProgress());

        // Pausing reselects the button, and replay then returns the seek bar to 0.
        play.performClick();
        assertTrue(play.isSelected());
        viewer.findViewById(R.id.view_recorded_util_replay_clip).performClick();
        AppStart.settle();
        assertEquals(0, seekBar.getProgress());

        // Saving needs the storage permission. The request count is taken first so that the check
        // looks only at requests made by the save, which downloads the clip again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int requests = server.requests().size();
        viewer.findViewById(R.id.view_recorded_util_download_clip).performClick();
        AppStart.settle();
        assertTrue(server.requests().subList(requests, server.requests().size()).contains("GET /media/clips/clip-1.mp4"));
        // The first content-resolver insert gives the saved file name: the camera name with spaces
        // turned into underscores, then a part this test does not check, then ".mp4".
        String saved = shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_display_name");
        assertTrue(saved, saved.startsWith("Camera_1_Loading_Dock_") && saved.endsWith(".mp4"));
    }

    @Test
    public void clipThatCannotBeHadShowsTheError() {
        // This and every other edit of the server's state here are made while holding the server
        // object's lock.
        synchronized (server) {
            server.state().getAsJsonObject("clips").remove("clip-1");
        }
        Activity viewer = openAlarm("Main Warehouse  |  Camera 1 Loading Dock");
        assertTrue(AppStart.visibleTexts(viewer).contains("The clip could not be loaded"));
        assertFalse(viewer.findViewById(R.id.view_recorded_util_btn_play).isEnabled());
    }

    @Test
    public void alarmWhoseClipIsNotRecordedYetIsFetchedAgainOnlyAFewTimes() {
        synchronized (server) {
            // Only alarm a-1 gets an empty ClipId.
            for (JsonElement alarm : server.state().getAsJsonArray("alarms")) {
                if ("a-1".equals(alarm.getAsJsonObject().get("Id").getAsString())) {
                    alarm.getAsJsonObject().addProperty("ClipId", "");
                }
            }
        }
        Activity viewer = openAlarm("Main Warehouse  |  Camera 1 Loading Dock");
        // After 6 s the number of fetches of alarm a-1 is recorded, and 3 s later it must be
        // unchanged, so any retrying has stopped within 6 s and the error is shown.
        pass(6000);
        long fetches = fetches();
        pass(3000);
        assertEquals(fetches, fetches());
        assertTrue(AppStart.visibleTexts(viewer).contains("The clip could not be loaded"));
    }

    private long fetches() {
        return server.requests().stream().filter(r -> r.startsWith("GET /api/v1/alarms/a-1")).count();
    }

    /**
     * Waits until the wall clock passes the end time, through AppStart.waitFor rather than a plain
     * sleep.
     */
    private static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppStart.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void timeSheetListsTheTimesAndPickingOneDisarmsForThatLong() {
        Activity main = signIn();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).setSelectedItemId(R.id.action_sites);
        AppStart.settle();
        tap(main.getWindow().getDecorView(), "Main Warehouse");
        AppStart.settle();
        // Child 1 of the expanded site's list is used as the camera row whose disarm button opens
        // the sheet.
        View camera = ((ViewGroup) main.findViewById(R.id.expandable_list)).getChildAt(1);
        camera.findViewById(R.id.disarm_button).performClick();
        AppStart.settle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView times = sheet.findViewById(android.R.id.list);
        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("30 minutes", "1 Hour", "2 hours", "Indefinitely")));
        // The "1 Hour" row, at index 1, shows the bundled icon view and hides the icon loaded from
        // a URL.
        assertEquals(View.VISIBLE, times.getChildAt(1).findViewById(R.id.time_icon).getVisibility());
        assertEquals(View.GONE, times.getChildAt(1).findViewById(R.id.time_icon_url).getVisibility());
        times.performItemClick(times.getChildAt(1), 1, 1);
        AppStart.settle();
        String disarm = server.requests().stream().filter(r -> r.startsWith("POST /api/v1/cameras/c-1/disarm")).findFirst().get();
        // The regex pulls RearmAtUtc out of the request body. Picking "1 Hour" must yield a rearm
        // time 3400 to 3600 s ahead; the 200 s of slack allows for the time between the request
        // and this check.
        long rearmIn = Instant.parse(disarm.replaceAll(".*\"RearmAtUtc\":\"([^\"]+)\".*", "$1")).getEpochSecond() - Instant.now().getEpochSecond();
        assertTrue(disarm, rearmIn > 3400 && rearmIn <= 3600);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void healthShowsTheDeviceFromTheServerAndNoNetwork() {
        Activity health = openAlarm("Main Warehouse  |  Gate Camera");
        List<String> texts = AppStart.visibleTexts(health);
        assertTrue(texts.toString(), texts.containsAll(List.of("Gateway 2", "00:1A:2B:00:00:02", "192.0.2.11", "gateway-2", "4.1.0", "SN-0002")));
        // The device line ends with "|  Camera offline" after a prefix that the test does not fix.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("|  Camera offline")));

        ConnectivityManager connectivity = (ConnectivityManager) health.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. Recreating the activity makes it check again,
        // and it reports the missing connection in a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        health.recreate();
        AppStart.settle();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }
}
