/*
 * Robolectric tests that drive the camera viewer screen against a local stub HTTP server. Each
 * test signs in, opens the viewer for one camera, presses its buttons or taps rows in the sheets
 * and dialogs those buttons open, then checks view state, started intents, the request log the
 * stub records, or the JSON state the stub keeps. A new stub server is created and started before
 * each test and stopped after it, so every test talks to its own instance. Helpers search the
 * shown view tree by text and poll through AppStart.waitFor before asserting, because the screen's
 * results arrive asynchronously.
 */
package com.obtetra.helios.android.ui.viewer;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.ui.review.ReviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /**
     * The stub backend; its requests() log and its state() JSON are what the tests inspect and, in
     * some tests, edit before acting.
     */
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

    /** Signs in as the site's administrator and opens a camera as a tap on its row in the devices list does. */
    private ViewerActivity openFromDevicesList(String cameraId) {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        // The mode extra is a stack of viewer modes; the one built here holds a single LIVE entry.
        ParcelableStack<ViewerPresenter.ViewerMode> modes = new ParcelableStack<>();
        modes.push(ViewerPresenter.ViewerMode.LIVE);
        // The cast picks the Parcelable overload of putExtra for the stack.
        Intent intent = new Intent(main, ViewerActivity.class).putExtra("EXTRA_VIEWER_MODE", (Parcelable) modes)
                .putExtra("EXTRA_ACTION_ID", "launch").putExtra("EXTRA_CAMERA_ID", cameraId).putExtra("EXTRA_TENANT_ID", "t-acme");
        return (ViewerActivity) AppStart.open(intent);
    }

    /**
     * Returns the element itself, not a copy, from the named array of the stub's state, so callers
     * can read it or change the stub's data through it. Returns null when no object has that "Id".
     */
    private JsonObject stored(String list, String id) {
        // Scans under the server's monitor, the same lock the tests hold when they edit stub
        // state.
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.state().getAsJsonArray(list)) {
                if (id.equals(e.getAsJsonObject().get("Id").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Prefix match over the logged request lines. Tests pass method and path and sometimes the
     * start of the JSON body, so only the leading part of a body is compared.
     */
    private boolean requested(String prefix) {
        return server.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }

    private void waitForRequest(String prefix) {
        AppStart.waitFor(() -> requested(prefix));
        // Checks again after waiting so that a wait ending without the request fails the test,
        // with the prefix as the message.
        assertTrue(prefix, requested(prefix));
    }

    /**
     * Depth-first search that checks a view before its children and children in index order,
     * returning the first shown view that passes the test, or null. Since isShown also looks at
     * ancestors, nothing inside a hidden subtree can match.
     */
    private static View find(View view, Predicate<View> test) {
        if (view.isShown() && test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text in the sheet or dialog open over the screen: a list row, or the view that takes the tap. */
    private static void tap(String text) {
        // Sheets and dialogs open asynchronously, so this waits both for a dialog and for the text
        // inside it.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && inDialog(text) != null);
        View view = inDialog(text);
        // Climbs from the text towards the root; a row sitting directly in an AbsListView is
        // clicked as a list item, which runs the list's item-click listener rather than any click
        // listener on the view.
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Prefix match, so a tap on "Dock siren" reaches a row that reads "Dock siren(pulse)".
     */
    private static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    /** Taps an alarm in the camera's list of recent notifications. */
    private static void tapAlarm(Activity viewer, String event) {
        // Exact text match inside the recycler view, then the same climb to the nearest clickable
        // ancestor as in tap.
        View row = find(viewer.findViewById(R.id.recycler_view), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(event));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /**
     * Presses the positive button of the latest dialog, which has to be an androidx AlertDialog
     * for the cast to hold.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void favouriteOnAndOffWithTheIconFollowing() {
        ViewerActivity viewer = openFromDevicesList("c-1");
        View icon = viewer.findViewById(R.id.icon_favorite);
        assertFalse(icon.isSelected());

        icon.performClick();
        assertTrue(icon.isSelected());
        assertNotNull(viewer.mPresenter.getDataManager().getFavorite("c-1"));

        icon.performClick();
        assertFalse(icon.isSelected());
        assertNull(viewer.mPresenter.getDataManager().getFavorite("c-1"));
    }

    @Test
    public void disarmsAndArmsTheCameraAndShowsARefusal() {
        ViewerActivity viewer = openFromDevicesList("c-1");
        View arm = viewer.findViewById(R.id.btn_arm);
        // First tap opens a duration sheet; choosing a duration is expected to disarm, which shows
        // as Disarmed true in the stub's camera record.
        arm.performClick();
        tap("30 minutes");
        AppStart.waitFor(() -> arm.isSelected());
        assertTrue(stored("cameras", "c-1").get("Disarmed").getAsBoolean());
        assertTrue(arm.isSelected());

        // When the button is selected, a tap asks for confirmation; OK is expected to arm again.
        arm.performClick();
        ok();
        AppStart.waitFor(() -> !arm.isSelected());
        assertFalse(stored("cameras", "c-1").get("Disarmed").getAsBoolean());

        // Edits the stub's camera record under its lock so the next disarm request meets a camera
        // that is not connected.
        synchronized (server) {
            stored("cameras", "c-1").addProperty("Connected", false);
        }
        arm.performClick();
        tap("1 hour");
        // The failed disarm is expected to show a toast and leave the button unselected.
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The camera could not be disarmed", ShadowToast.getTextOfLatestToast());
        assertFalse(arm.isSelected());
    }

    @Test
    public void listsTheDigitalOutputsAndTriggersOne() {
        ViewerActivity viewer = openFromDevicesList("c-1");
        viewer.findViewById(R.id.btn_digital_out).performClick();
        // Each row joins an output's name with its mode in parentheses, which is why the tap below
        // uses only the name as a prefix.
        AppStart.waitFor(() -> AppStart.visibleTexts(viewer).contains("Dock siren(pulse)"));
        assertTrue(AppStart.visibleTexts(viewer).contains("Dock siren(pulse)"));
        tap("Dock siren");
        waitForRequest("POST /api/v1/devices/d-1/entities/trigger");
        synchronized (server) {
            // The stub counts triggers on the first entity of device d-1; one tap is expected to
            // make that count 1.
            assertEquals(1, server.state().getAsJsonObject("entities").getAsJsonArray("d-1").get(0).getAsJsonObject().get("triggerCount").getAsInt());
        }
    }

    @Test
    public void listsTheSiteContactsAndDialsOne() {
        ViewerActivity viewer = openFromDevicesList("c-1");
        // Registers a handler for this exact dial intent with the shadow package manager, so the
        // package manager reports a target for it.
        Intent dial = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:+15550911"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(viewer.getPackageManager()).addResolveInfoForIntent(dial, dialer);

        viewer.findViewById(R.id.btn_call_contact).performClick();
        tap("Local Police");
        // The contact sheet is expected to list names and numbers; the tapped contact's number
        // must reach the dial intent.
        assertTrue(AppStart.visibleTexts(viewer).containsAll(java.util.List.of("Warehouse Supervisor", "+15550121", "Local Police")));
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:+15550911", started.getDataString());
    }

    @Test
    public void ptzPresetsToursHomeMovesAndZoom() {
        ViewerActivity viewer = openFromDevicesList("c-1");
        // PTZ mode is expected to make the PTZ utility view visible.
        viewer.findViewById(R.id.btn_ptz_mode).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ptz_utility_view).getVisibility());

        viewer.findViewById(R.id.btn_ptz_preset).performClick();
        tap("Ramp");
        viewer.findViewById(R.id.btn_ptz_goto_home).performClick();
        viewer.findViewById(R.id.btn_ptz_tour).performClick();
        tap("Perimeter");
        viewer.findViewById(R.id.btn_ptz_tour).performClick();
        tap("Stop");
        viewer.findViewById(R.id.btn_ptz_zoom_in).performClick();

        View manual = viewer.findViewById(R.id.ptz_manual_view);
        // A down and an up at the centre of the manual view, 50 ms apart, form a tap that is
        // expected to send a move request.
        long t = SystemClock.uptimeMillis();
        float x = manual.getWidth() / 2f, y = manual.getHeight() / 2f;
        manual.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        manual.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // Each wait is an independent prefix search over the whole log, so the order of these
        // checks need not match the order the taps sent them; zoom is checked before tour stop,
        // although it was tapped after.
        waitForRequest("POST /api/v1/devices/d-1/ptz/presets/trigger {\"id\":\"rc-1\",\"presetId\":2}");
        waitForRequest("POST /api/v1/devices/d-1/ptz/presets/home");
        waitForRequest("POST /api/v1/devices/d-1/ptz/tours/start {\"id\":\"rc-1\",\"tourId\":1}");
        waitForRequest("POST /api/v1/devices/d-1/ptz/zoom");
        waitForRequest("POST /api/v1/devices/d-1/ptz/tours/stop");
        waitForRequest("POST /api/v1/devices/d-1/ptz/move");
    }

    @Test
    public void listsTheCameraAlarmsAndOpensReview() {
        ViewerActivity viewer = openFromDevicesList("c-1");
        // The header joins site and camera names with two spaces, a bar and two spaces.
        assertTrue(AppStart.visibleTexts(viewer).contains("Main Warehouse  |  Camera 1 Loading Dock"));
        tapAlarm(viewer, "Motion");
        // Lets the alarm selection finish before the review button is pressed.
        AppStart.settle();
        viewer.findViewById(R.id.btn_review).performClick();
        Intent review = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review screen gets the id of the tapped alarm.
        assertEquals("a-1", review.getStringExtra("EXTRA_ALARM_ID"));
    }

    @Test
    public void showsThePoeIconOfACameraOnASwitchAndResetsItsPort() {
        synchronized (server) {
            // Changes the alarm's class in stub state before the viewer opens, so the viewer loads
            // the changed alarm.
            stored("alarms", "a-2").addProperty("ActivityClass", "CameraHealthActivity");
        }
        ViewerActivity viewer = openFromDevicesList("c-2");
        View poe = viewer.findViewById(R.id.btn_poe_reset);
        // The PoE reset button stays hidden until this alarm is selected.
        assertFalse(poe.isShown());
        tapAlarm(viewer, "Line crossing");
        AppStart.waitFor(poe::isShown);
        assertTrue(poe.isShown());
        poe.performClick();
        // The notice must be shown before the OK that sends the port changes.
        assertTrue(AppStart.visibleTexts(viewer).contains("The camera's PoE port is being reset"));
        ok();
        // port 2 of the switch (the camera's) is switched off, then back on
        waitForRequest("PUT /api/v1/devices/d-1/poe/ports {\"ports\":[{\"power\":true,\"budget\":0},{\"power\":false,\"budget\":20}");
        waitForRequest("PUT /api/v1/devices/d-1/poe/ports {\"ports\":[{\"power\":true,\"budget\":0},{\"power\":true,\"budget\":20}");
    }
}
