/*
 * Drives the app under Robolectric against a local stub server to check the dealer's Subscribers
 * list on the Sites tab and the site list each subscriber opens. Each test starts its own stub,
 * signs in as the dealer, taps Sites in the bottom bar, then reads the visible texts and the
 * stub's recorded requests. Back navigation is checked through the tags of the visible fragments
 * and the bottom bar's selected item.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubscribersFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub for each test, so the request log checked below holds only this test's
        // calls; tearDown stops it.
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
    public void aDealerSeesItsSubscribersAndOpensOnesSites() {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "dealer@example.com", "dealer123");
        main.findViewById(R.id.action_sites).performClick();
        // The list fills in after the sign-in, so the test waits until both subscribers' summary
        // lines are on screen before asserting.
        AppStart.waitFor(() -> Screen.text(main, "1 sites, 1 devices, 1 cameras") != null
                && Screen.text(main, "3 sites, 3 devices, 5 cameras") != null);

        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("Subscribers", "Ac", "Acme Warehousing",
                "3 sites, 3 devices, 5 cameras", "La", "Lakeside Offices", "1 sites, 1 devices, 1 cameras")));

        Screen.tap(main, "Lakeside Offices");
        AppStart.waitFor(() -> Screen.text(main, "Lakeside Tower") != null);
        List<String> texts = AppStart.visibleTexts(main);
        assertTrue(texts.containsAll(List.of("Lakeside Offices", "Lakeside Tower", "1 devices, 1 cameras")));
        // Main Warehouse belongs to the other subscriber, as the second test shows, so its absence
        // proves the list is limited to the tapped one.
        assertFalse(texts.contains("Main Warehouse"));
        // The sites are fetched with the tapped subscriber's id, t-lakeside.
        assertTrue(server.requests().contains("GET /api/v1/subscribers/t-lakeside/locations"));
    }

    @Test
    public void backFromASubscribersSitesShowsTheSubscribersAloneOnTheSitesTab() {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "dealer@example.com", "dealer123");
        main.findViewById(R.id.action_sites).performClick();
        AppStart.tap(main, "Lakeside Offices");
        AppStart.waitFor(() -> Screen.text(main, "Lakeside Tower") != null);

        main.onBackPressed();
        AppStart.settle();
        // Back leaves exactly one visible fragment, the subscribers screen, and the bottom bar
        // still marks Sites.
        assertEquals(List.of(SubscribersFragment.TAG), shownScreens(main));
        assertEquals(R.id.action_sites, ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).getSelectedItemId());

        AppStart.tap(main, "Acme Warehousing");
        AppStart.waitFor(() -> Screen.text(main, "Main Warehouse") != null);
        AppStart.settle();
        // Opening a second subscriber after going back still shows one screen, with none of the
        // first subscriber's entries left behind.
        assertEquals(1, shownScreens(main).size());
        assertFalse(AppStart.visibleTexts(main).contains("Lakeside Offices"));
    }

    /**
     * Tags of the fragments the support fragment manager currently shows, in the manager's order;
     * a fragment added without a tag gives a null entry.
     */
    private static List<String> shownScreens(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).map(Fragment::getTag).collect(Collectors.toList());
    }
}
