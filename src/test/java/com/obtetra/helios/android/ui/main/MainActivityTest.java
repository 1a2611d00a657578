/*
 * Signs in with different users against a StubServer started and stopped around each test, and
 * checks the main screen's bottom navigation. The tests cover which tabs each role gets, that
 * tapping a tab shows its fragment and hides the previous one, that a shortcut destination in the
 * intent opens its tab, that a pushed alarm appears in the in-app banner, and that a main screen
 * taken through stop and restart is bound to the sync service again. Fragments are found by their
 * TAG in the support fragment manager.
 */
package com.obtetra.helios.android.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmsFragment;
import com.obtetra.helios.android.ui.fragments.favorites.FavoritesFragment;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

    private Activity signIn(String email, String password) {
        return AppStart.signIn(AppStart.start(server.getBaseUrl()), email, password);
    }

    @Test
    public void anAdministratorHasFourTabsThatSwitchTheScreen() {
        Activity main = signIn("admin@example.com", "admin123");
        // An administrator gets four tabs in this order and starts on the alarms fragment.
        assertEquals(List.of("Notifications", "Sites", "Favorites", "More"), tabs(main));
        assertTrue(shown(main, AlarmsFragment.TAG));

        main.findViewById(R.id.action_sites).performClick();
        AppStart.settle();
        assertTrue(shown(main, SitesFragment.TAG));
        assertFalse(shown(main, AlarmsFragment.TAG));
        // "Depot 2" appears only after the sites list has loaded from the server.
        assertTrue(AppStart.visibleTexts(main).contains("Depot 2"));

        main.findViewById(R.id.action_favorites).performClick();
        AppStart.settle();
        assertTrue(shown(main, FavoritesFragment.TAG));
        assertFalse(shown(main, SitesFragment.TAG));
    }

    @Test
    public void aViewerHasNoNotificationsTabAndOpensOnSites() {
        Activity main = signIn("viewer@example.com", "viewer123");
        // A viewer gets no Notifications tab, so the screen opens on Sites with that item
        // selected.
        assertEquals(List.of("Sites", "Favorites", "More"), tabs(main));
        assertTrue(shown(main, SitesFragment.TAG));
        assertEquals(R.id.action_sites, ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).getSelectedItemId());
    }

    @Test
    public void aShortcutDestinationOpensItsTab() {
        Activity signedIn = signIn("admin@example.com", "admin123");
        // The destinationFragment extra carries a URI whose host names the tab, here favorites.
        // The tab is opened and also selected in the navigation bar.
        Activity main = AppStart.open(new Intent(signedIn, MainActivity.class)
                .putExtra("destinationFragment", Uri.parse("obtetrablue://favorites")));
        assertTrue(shown(main, FavoritesFragment.TAG));
        assertEquals(R.id.action_favorites, ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).getSelectedItemId());
    }

    @Test
    public void thePushOfAnAlarmShowsInTheBanner() {
        Activity main = signIn("admin@example.com", "admin123");
        // The bundle mimics a push payload and is delivered through the push manager as if it had
        // arrived from the push service. The type "alarm" makes the banner text start with "Alarm:
        // ".
        Bundle push = new Bundle();
        push.putString("action", "open");
        push.putString("alert", "Motion at the loading dock");
        push.putString("id", "a-1");
        push.putString("badge", "1");
        push.putString("type", "alarm");
        UAirship.shared().getPushManager().deliverPush(new PushMessage(push));
        AppStart.settle();
        View banner = main.findViewById(R.id.notification_banner);
        // A positive vertical translation means the banner has slid into view.
        assertTrue(banner.getTranslationY() > 0);
        assertEquals("Alarm: Motion at the loading dock", ((TextView) banner.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void theMainScreenLeftAndReturnedToIsBoundToTheSyncServiceAgain() {
        Activity main = signIn("admin@example.com", "admin123");
        // A second main screen is built from the signed-in intent. setup takes it to resumed, and
        // it then goes through pause, stop, restart and resume before the binding is checked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        AppStart.settle();
        controller.pause().stop().restart().resume();
        AppStart.settle();
        assertTrue(controller.get().amIBoundToSyncService());
    }

    /**
     * Returns the tab titles in menu order, so the tests compare both the set of tabs and their
     * order.
     */
    private static List<String> tabs(Activity main) {
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Gives true only for a fragment that exists under the tag and is visible; a missing or hidden
     * fragment gives false.
     */
    private static boolean shown(Activity main, String tag) {
        Fragment fragment = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }
}
