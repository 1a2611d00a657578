/*
 * Robolectric tests for a device's detail screen, backed by a StubServer. openDevices signs in and
 * opens the Main Warehouse site, and openDevice taps a device and waits for its firmware text.
 * Tests then check the shown fields and the restart button against the server's device state and
 * request log. Device state is changed under the server's lock before the screen that reads it is
 * opened.
 */
package com.obtetra.helios.android.ui.fragments.deviceDetail;

import android.app.Activity;
import android.widget.ImageView;

import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.ui.fragments.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
        // a region chosen before, so that no region chooser comes up while signing in
        PreferencesHelper.setSavedRegionCode("North America");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and opens the Main Warehouse's devices. */
    private Activity openDevices() {
        // The site is tapped only once it is listed and not selected. A selected site is one shown
        // greyed, which cannot be opened yet.
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        main.findViewById(R.id.action_sites).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Main Warehouse") != null && !Screen.text(main, "Main Warehouse").isSelected());
        Screen.tap(main, "Main Warehouse");
        return main;
    }

    /**
     * The firmware string appears only on the detail screen, so waiting for it confirms the detail
     * screen has loaded and not just the list.
     */
    private static void openDevice(Activity main, String name, String firmware) {
        AppStart.waitFor(() -> Screen.text(main, name) != null);
        Screen.tap(main, name);
        AppStart.waitFor(() -> Screen.text(main, firmware) != null);
    }

    @Test
    public void showsTheDevicesStatusAndFirmwareAndRebootsOnlyAfterAsking() {
        Activity main = openDevices();
        openDevice(main, "Gateway 1", "4.2.1");

        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("Gateway 1", "00:1A:2B:00:00:01", "192.0.2.10", "gateway-1", "4.2.1", "SN-0001")));
        ImageView status = main.findViewById(R.id.connection_icon);
        // Comparing the drawable's source resource id checks which status icon was set, not just
        // that some icon is present.
        assertEquals(R.drawable.blue_connect_icon_online, shadowOf(status.getDrawable()).getCreatedFromResId());

        String reboot = "POST /api/v1/devices/d-1/reboot";
        main.findViewById(R.id.btnRestart).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Restart") != null);
        // Declining the "Restart" dialog must send nothing, so the reboot request is checked to be
        // absent after settling.
        Screen.answer(false);
        AppStart.settle();
        assertFalse(server.requests().contains(reboot));

        main.findViewById(R.id.btnRestart).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Restart") != null);
        Screen.answer(true);
        // After confirming, the request is sent asynchronously, so the test waits for it instead
        // of asserting at once.
        AppStart.waitFor(() -> server.requests().contains(reboot));
        assertTrue(server.requests().contains(reboot));
    }

    @Test
    public void restartIsOffOnlyWhileTheDeviceHasAFirmwareError() {
        // The error code is written before sign-in, so the first fetch of the device already
        // carries it. Any non-zero value, such as 3, disables restart.
        firmwareError(3);
        Activity main = openDevices();
        openDevice(main, "Gateway 1", "4.2.1");
        assertFalse(main.findViewById(R.id.btnRestart).isEnabled());

        firmwareError(0);
        // Going back and reopening makes the detail screen fetch the device again, this time with
        // the error cleared to 0.
        main.onBackPressed();
        openDevice(main, "Gateway 1", "4.2.1");
        assertTrue(main.findViewById(R.id.btnRestart).isEnabled());
    }

    private void firmwareError(int error) {
        synchronized (server) {
            // Edits the first device in the server's list, which these tests open as "Gateway 1".
            server.state().getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("FirmwareStatusError", error);
        }
    }
}
