/*
 * Robolectric tests for one site's device list, against a StubServer. setUp signs in, opens Main
 * Warehouse, and waits for the last row before any test starts. Tests check the sort order and
 * offline marking, then use swipe actions (disarm, arm, favourite). They verify the server's
 * stored camera state or request log and the relabelled buttons.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import android.app.Activity;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.JsonElement;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.ui.fragments.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DevicesFragmentTest {

    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
        // a region chosen before, so that no region chooser comes up while signing in
        PreferencesHelper.setSavedRegionCode("North America");
        main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        main.findViewById(R.id.action_sites).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Main Warehouse") != null);
        // Waiting for the site to become unselected, meaning not greyed, keeps the tap from
        // landing on a site that cannot open yet.
        AppStart.waitFor(() -> !Screen.text(main, "Main Warehouse").isSelected());
        Screen.tap(main, "Main Warehouse");
        // "Gate Camera" is awaited because it is the last row in the expected order, so the whole
        // list has been shown.
        AppStart.waitFor(() -> Screen.text(main, "Gate Camera") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsEachDeviceWithItsCamerasNaturallySortedAndTheOfflineOnesApart() {
        List<String> names = List.of("Gateway 1", "Camera 1 Loading Dock", "Camera 2 Office", "Camera 10 Yard", "Gateway 2", "Gate Camera");
        // Filtering visible texts by the names keeps their screen order. Numbers sort by value,
        // with "Camera 2" before "Camera 10". Offline Gateway 2 and Gate Camera come after the
        // online rows.
        assertEquals(names, AppStart.visibleTexts(main).stream().filter(names::contains).toList());

        assertEquals("CONNECTED", Screen.row(main, "Gateway 1").findViewById(R.id.connection_icon).getContentDescription());
        assertEquals("DISCONNECTED", Screen.row(main, "Gateway 2").findViewById(R.id.connection_icon).getContentDescription());
        assertEquals("DISCONNECTED", Screen.row(main, "Gate Camera").findViewById(R.id.connection_icon).getContentDescription());
        // Selected state marks a row as offline here: the online camera is unselected, and both
        // offline rows are selected.
        assertFalse(Screen.text(main, "Camera 1 Loading Dock").isSelected());
        assertTrue(Screen.text(main, "Gateway 2").isSelected());
        assertTrue(Screen.text(main, "Gate Camera").isSelected());

        // an offline camera's actions stay shut, an offline device doesn't open
        SwipeRevealLayout offline = Screen.row(main, "Gate Camera");
        Screen.swipeOpen(offline);
        // A translation of 0 on the tile means the swipe did not reveal the actions.
        assertEquals(0f, offline.findViewById(R.id.tile).getTranslationX(), 0f);
        Screen.tap(main, "Gateway 2");
        AppStart.settle();
        // No restart button means tapping the offline device did not open its detail screen.
        assertNull(main.findViewById(R.id.btnRestart));
    }

    @Test
    public void theSwipeActionsReachTheServer() {
        SwipeRevealLayout camera1 = Screen.row(main, "Camera 1 Loading Dock");
        Screen.swipeOpen(camera1);
        // A negative translation means the tile slid left to uncover the action buttons.
        assertTrue(camera1.findViewById(R.id.tile).getTranslationX() < 0);
        camera1.findViewById(R.id.disarm_button).performClick();
        AppStart.waitFor(() -> Screen.text(main, "1 Hour") != null);
        Screen.tap(main, "1 Hour");
        // The test waits for both the server state and the button label, since the label changes
        // to "Arm" only after the server round trip.
        AppStart.waitFor(() -> disarmed("c-1") && "Arm".equals(buttonText("Camera 1 Loading Dock", R.id.disarm_button_text)));
        assertTrue(disarmed("c-1"));
        assertEquals("Arm", buttonText("Camera 1 Loading Dock", R.id.disarm_button_text));

        // arming asks first
        Screen.row(main, "Camera 10 Yard").findViewById(R.id.disarm_button).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Arm camera") != null);
        // Camera c-2 starts disarmed, so its button arms it, and arming shows the "Arm camera"
        // confirmation first.
        assertTrue(disarmed("c-2"));
        Screen.answer(true);
        AppStart.waitFor(() -> !disarmed("c-2"));
        assertTrue(server.requests().contains("POST /api/v1/cameras/c-2/arm"));

        Screen.row(main, "Camera 2 Office").findViewById(R.id.favorite_button).performClick();
        AppStart.waitFor(() -> "Unfavorite".equals(buttonText("Camera 2 Office", R.id.favorite_button_text)));
        assertEquals("Unfavorite", buttonText("Camera 2 Office", R.id.favorite_button_text));
    }

    private String buttonText(String row, int id) {
        return ((TextView) Screen.row(main, row).findViewById(id)).getText().toString();
    }

    /**
     * Reads the stored flag under the server's lock. A camera with no "Disarmed" field, or an id
     * not found, counts as armed (false).
     */
    private boolean disarmed(String cameraId) {
        synchronized (server) {
            for (JsonElement camera : server.state().getAsJsonArray("cameras")) {
                if (cameraId.equals(camera.getAsJsonObject().get("Id").getAsString())) {
                    JsonElement disarmed = camera.getAsJsonObject().get("Disarmed");
                    return disarmed != null && disarmed.getAsBoolean();
                }
            }
        }
        return false;
    }
}
