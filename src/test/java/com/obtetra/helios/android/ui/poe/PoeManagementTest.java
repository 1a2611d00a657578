/*
 * Checks the PoE management screens of a gateway switch: the port list with its totals, and one
 * port's settings screen applying a power mode or a manual wattage. openSwitch walks Sites, the
 * site, the gateway and the PoE entry by finding views by their text, and openPort clicks a row to
 * open that port's screen. Changes are confirmed through the latest alert dialog. They are then
 * checked on screen and against the stub's PUT request and its stored per-port budget.
 */
package com.obtetra.helios.android.ui.poe;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoeManagementTest {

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

    /** Sites, Main Warehouse, Gateway 1, PoE management, as a manager goes. */
    private Activity openSwitch() {
        // The no-op listener ignores each screen the start brings up.
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl(), screen -> { }), "admin@example.com", "admin123");
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).setSelectedItemId(R.id.action_sites);
        AppStart.settle();
        // Text taps search the whole window, and settle lets each click's navigation finish before
        // the next search.
        tap(main.getWindow().getDecorView(), "Main Warehouse");
        AppStart.settle();
        tap(main.getWindow().getDecorView(), "Gateway 1");
        AppStart.settle();
        tap(main.getWindow().getDecorView(), "PoE management");
        // The PoE entry starts a new activity, which is opened from the intent the shadow
        // recorded.
        return AppStart.open(shadowOf(main).getNextStartedActivity());
    }

    private Activity openPort(int index) {
        Activity poe = openSwitch();
        ((RecyclerView) poe.findViewById(R.id.recycler_view)).getChildAt(index).performClick();
        return AppStart.open(shadowOf(poe).getNextStartedActivity());
    }

    private static boolean tap(View view, String text) {
        // Depth-first search for the first shown TextView whose text equals text exactly. From
        // there it climbs to the nearest clickable ancestor, which takes the click. It returns
        // false when no view matches.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void confirm() {
        AppStart.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int budget(int port) {
        synchronized (server) {
            // The port index is zero-based, so budget(1) is Port 2; the stub's JSON is read while
            // holding the server's monitor.
            return server.state().getAsJsonObject("poe").getAsJsonObject("d-1").getAsJsonArray("ports")
                    .get(port).getAsJsonObject().get("budget").getAsInt();
        }
    }

    @Test
    public void listsTheSwitchPortsWithStateAndPower() {
        List<String> texts = AppStart.visibleTexts(openSwitch());
        assertTrue(texts.toString(), texts.containsAll(List.of("PoE budget: 50 W / 60 W", "PoE consumption: 22 W / 60 W",
                "Port 1: Camera 1 Loading Dock", "6W / 15W | 100 Mbps | Powered | Link:",
                "Port 2: Camera 10 Yard", "12W / 20W | 100 Mbps | HighPowered | Link:")));
    }

    @Test
    public void portShowsItsSettingsAndAppliesAPowerModeToTheSwitch() {
        Activity port = openPort(1);
        List<String> texts = AppStart.visibleTexts(port);
        assertTrue(texts.toString(), texts.containsAll(List.of("Port 2", "Camera 10 Yard", "12 W / 20 W", "100 Mbps", "Up", "HighPowered")));
        View apply = port.findViewById(R.id.button_apply);
        // A port opens in manual mode, with Apply disabled until the mode changes.
        assertTrue(((RadioButton) port.findViewById(R.id.manualTab)).isChecked());
        assertFalse(apply.isEnabled());

        ((RadioButton) port.findViewById(R.id.autoTab)).setChecked(true);
        assertTrue(apply.isEnabled());
        assertEquals(View.GONE, port.findViewById(R.id.manualPowerContainer).getVisibility());
        apply.performClick();
        confirm();
        // Right after confirming, the progress shows in place of Apply until settle lets the
        // request finish.
        assertEquals(View.VISIBLE, port.findViewById(R.id.applyProgress).getVisibility());
        assertEquals(View.GONE, apply.getVisibility());
        AppStart.settle();

        // Auto mode goes out as budget 0 for each of the four ports in one PUT.
        assertTrue(server.requests().contains("PUT /api/v1/devices/d-1/poe/ports {\"ports\":[{\"power\":true,\"budget\":0},"
                + "{\"power\":true,\"budget\":0},{\"power\":true,\"budget\":0},{\"power\":false,\"budget\":0}]}"));
        assertEquals(0, budget(1));
        assertEquals(View.GONE, port.findViewById(R.id.applyProgress).getVisibility());
        // Afterwards the screen shows the port's new limit.
        assertTrue(AppStart.visibleTexts(port).contains("12 W / 30 W"));
    }

    @Test
    public void manualWattsAreCheckedByTheAppAndByTheSwitch() {
        Activity port = openPort(0);
        View apply = port.findViewById(R.id.button_apply);
        EditText watts = port.findViewById(R.id.manualPower);
        ((RadioButton) port.findViewById(R.id.manualTab)).setChecked(true);
        assertEquals(View.VISIBLE, port.findViewById(R.id.manualPowerContainer).getVisibility());
        // Zero and an empty field both keep Apply disabled.
        watts.setText("0");
        assertFalse(apply.isEnabled());
        watts.setText("");
        assertFalse(apply.isEnabled());

        // more than the switch's whole budget: the app refuses it
        watts.setText("70");
        // 70 enables Apply but is caught on click against the switch's 60 W total, before any
        // request.
        assertTrue(apply.isEnabled());
        apply.performClick();
        AppStart.settle();
        assertTrue(AppStart.visibleTexts(port).containsAll(List.of("Budget too high", "70 W is more than the 60 W this switch can give")));
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("PUT")));

        // with port 2's 20 W over the switch's 60 W: the switch refuses it
        ShadowDialog.getLatestDialog().dismiss();
        watts.setText("50");
        apply.performClick();
        confirm();
        AppStart.settle();
        // 50 W goes out as the first port's budget; with the 20 W on port 2 that makes 70 W, which
        // the switch refuses.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("PUT /api/v1/devices/d-1/poe/ports {\"ports\":[{\"power\":true,\"budget\":50}")));
        // After the refusal the stored budget reads 0, the progress is hidden and Apply is shown
        // again.
        assertEquals(0, budget(0));
        assertEquals(View.GONE, port.findViewById(R.id.applyProgress).getVisibility());
        assertEquals(View.VISIBLE, apply.getVisibility());
    }
}
