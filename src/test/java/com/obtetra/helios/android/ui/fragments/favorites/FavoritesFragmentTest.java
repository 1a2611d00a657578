/*
 * Robolectric test of the Favorites tab against a StubServer. It favours a camera from its site's
 * device list, checks that the camera appears under Favorites with its model, and removes it again
 * from there. favourites counts the cameras the expandable list holds, which works whether or not
 * groups are expanded.
 */
package com.obtetra.helios.android.ui.fragments.favorites;

import android.app.Activity;
import android.widget.ExpandableListView;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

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
    public void aCameraFavouredInItsSiteIsListedUntilItIsRemoved() {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        main.findViewById(R.id.action_favorites).performClick();
        AppStart.settle();
        // none yet: an empty list and nothing else
        assertEquals(0, favourites(main));
        // The first four visible texts must be exactly the bottom bar's labels, so nothing else is
        // shown before them.
        assertEquals(List.of("Notifications", "Sites", "Favorites", "More"),
                AppStart.visibleTexts(main).subList(0, 4));

        main.findViewById(R.id.action_sites).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Main Warehouse") != null && !Screen.text(main, "Main Warehouse").isSelected());
        Screen.tap(main, "Main Warehouse");
        AppStart.waitFor(() -> Screen.text(main, "Camera 1 Loading Dock") != null);
        // The camera is favoured from the site's device list, not from Favorites, so the Favorites
        // tab must pick up a change made elsewhere.
        Screen.row(main, "Camera 1 Loading Dock").findViewById(R.id.favorite_button).performClick();
        AppStart.settle();

        main.findViewById(R.id.action_favorites).performClick();
        AppStart.waitFor(() -> Screen.text(main, "Camera 1 Loading Dock") != null);
        assertEquals(1, favourites(main));
        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("Unfavorite", "Camera 1 Loading Dock", "Model: PTZ-200")));

        // Unfavouriting from the Favorites tab removes the entry from its own list, so the count
        // drops back to 0.
        Screen.row(main, "Camera 1 Loading Dock").findViewById(R.id.favorite_button).performClick();
        AppStart.waitFor(() -> favourites(main) == 0);
        assertEquals(0, favourites(main));
    }

    /** The favourite cameras listed (each under its hidden device row). */
    private static int favourites(Activity main) {
        ExpandableListView list = main.findViewById(R.id.favorite_list);
        int cameras = 0;
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            cameras += list.getExpandableListAdapter().getChildrenCount(i);
        }
        return cameras;
    }
}
