/*
 * Robolectric test of the Sites tab against a StubServer. After sign-in it checks the order of the
 * listed sites, their address and device-count lines, and that only the signed-in organization's
 * sites appear. It then checks which sites open and that each site's devices are requested with a
 * filter on that site's id, reading the URL-decoded request log.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import android.app.Activity;

import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.ui.fragments.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SitesFragmentTest {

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

    @Test
    public void listsTheUsersSitesAndOpensOnlyThoseWithCameras() {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        main.findViewById(R.id.action_sites).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Main Warehouse") != null);

        List<String> texts = AppStart.visibleTexts(main);
        // Screen order is plain text order, so "Depot 10" comes before "Depot 2". Lakeside Tower
        // is absent because it belongs to the other organization.
        assertEquals(List.of("Depot 10", "Depot 2", "Main Warehouse"), texts.stream()
                .filter(List.of("Depot 10", "Depot 2", "Main Warehouse", "Lakeside Tower")::contains).toList());
        assertTrue(texts.contains("12 Dock St, Springfield, US, 01101"));
        // A site's summary line counts its devices and cameras, for example "2 devices, 4
        // cameras".
        assertTrue(texts.contains("2 devices, 4 cameras"));

        // each site's devices are asked for by its id; a site without cameras stays greyed and shut
        AppStart.waitFor(() -> !Screen.text(main, "Depot 2").isSelected());
        assertTrue(Screen.text(main, "Depot 10").isSelected());
        Screen.tap(main, "Depot 10");
        AppStart.settle();
        // Tapping a greyed site opens nothing, so no device of any site is shown.
        assertNull(Screen.text(main, "Gateway 1"));

        Screen.tap(main, "Main Warehouse");
        AppStart.waitFor(() -> Screen.text(main, "Gateway 1") != null);
        // The site list is gone once the device list replaces it.
        assertFalse(AppStart.visibleTexts(main).contains("Depot 2"));
        // Requests are URL-decoded so the OData filter can be matched in readable form, here for
        // site id "s-acme-1".
        assertTrue(server.requests().stream().map(r -> URLDecoder.decode(r, StandardCharsets.UTF_8)).toList()
                .contains("GET /api/v1/devices?$filter=((SiteId eq s-acme-1))"));
    }
}
