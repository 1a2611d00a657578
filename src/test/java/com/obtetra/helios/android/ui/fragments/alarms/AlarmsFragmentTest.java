/*
 * Robolectric tests for the alarms list, run against a local StubServer. Each test starts a new
 * server, signs a user in through AppStart, and then acts on the screen: it reads visible texts,
 * clicks rows, scrolls, or fires the refresh listener. It then checks the screen, the server's
 * request log, or toasts. Tests that change what the server returns edit its JSON state while
 * holding the server's lock, and they do so before the action that makes the app fetch again.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmsFragmentTest {

    /**
     * A new instance is built for every test and stopped in tearDown, so state edits and the
     * request log never carry over between tests.
     */
    private StubServer server;
    /**
     * Set only by signIn. Every test must call signIn before list, row or pullDown, which read
     * views from this activity.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, and every address the tests use is then read back through getBaseUrl
        // instead of being assumed.
        server = new StubServer(0);
        server.start();
    }

    private void signIn(String email, String password) {
        main = AppStart.signIn(AppStart.start(server.getBaseUrl()), email, password);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsTheServersAlarmsWithTheirDescriptions() {
        signIn("admin@example.com", "admin123");
        List<String> texts = AppStart.visibleTexts(main);
        // Passing the whole list as the message means a failure prints everything that was on
        // screen. Row lines join their parts with two spaces, a pipe and two spaces, so expected
        // strings must match that spacing exactly.
        assertTrue(texts.toString(), texts.containsAll(List.of("Notifications",
                "Motion", "Main Warehouse  |  Camera 1 Loading Dock", "May 2, 6:15 AM EDT  |  Unreviewed",
                "Line crossing", "May 2, 5:40 AM EDT  |  In-Review - Alice Admin",
                "May 1, 6:05 PM EDT  |  Reviewed - Victor Viewer")));
    }

    @Test
    public void aDealersListNamesTheOrganizationOfEachAlarm() {
        signIn("responder@example.com", "responder123");
        List<String> texts = AppStart.visibleTexts(main);
        // For this user each row is prefixed with the organization name, giving three
        // pipe-separated parts instead of two.
        assertTrue(texts.toString(), texts.containsAll(List.of("Acme Warehousing  |  Main Warehouse  |  Camera 1 Loading Dock",
                "Lakeside Offices  |  Lakeside Tower  |  Lobby Camera")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        signIn("admin@example.com", "admin123");
        assertFalse(AppStart.visibleTexts(main).contains("Tampering"));
        // A 5000-pixel scroll runs past the end of the first page, which makes the list ask for
        // the next page. The test then waits until a request containing "/next/" has arrived.
        list().scrollBy(0, 5000);
        AppStart.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/next/")));
        AppStart.settle();
        // The appended rows only become attached children, and so only show up in visibleTexts,
        // after a second scroll brings them into view.
        list().scrollBy(0, 5000);
        AppStart.settle();
        List<String> texts = AppStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Camera offline", "Tampering", "Depot 2  |  Depot Camera")));
    }

    @Test
    public void pullToRefreshReloadsTheList() {
        signIn("admin@example.com", "admin123");
        synchronized (server) {
            // The first alarm is renamed so the refreshed list shows text that the first load
            // could not have shown.
            server.state().getAsJsonArray("alarms").get(0).getAsJsonObject().addProperty("EventName", "Intrusion");
        }
        pullDown();
        AppStart.settle();
        // Exactly two list requests are expected: one from the load at sign-in and one from the
        // refresh. A third would mean the refresh fetched twice.
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("GET /api/v1/alarms?")).count());
        assertTrue(AppStart.visibleTexts(main).contains("Intrusion"));
    }

    @Test
    public void tappingAnAlarmAcceptsItAndOpensTheViewerForItsCamera() {
        signIn("admin@example.com", "admin123");
        row("Main Warehouse  |  Camera 1 Loading Dock").performClick();
        AppStart.settle();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // "a-1" is the id the server gives the first alarm, the same one whose state change is
        // checked below.
        assertEquals("a-1", viewer.getStringExtra("EXTRA_ALARM_ID"));
        assertTrue(AppStart.visibleTexts(AppStart.open(viewer)).contains("Camera 1 Loading Dock"));
        // The request log holds method, path and body as one string, so the JSON must match byte
        // for byte, including the empty Context.
        assertTrue(server.requests().contains("POST /api/v1/alarms/a-1/state {\"Action\":\"Accept\",\"Context\":\"\"}"));
        // Accepting updates the row in place to In-Review under the signed-in user's name, without
        // another pull.
        assertTrue(AppStart.visibleTexts(main).contains("May 2, 6:15 AM EDT  |  In-Review - Alice Admin"));
    }

    @Test
    public void filterHidesReviewedAlarms() {
        signIn("admin@example.com", "admin123");
        // One tap on the overflow button applies the filter. The reviewed row disappears while
        // unreviewed ones remain.
        main.findViewById(R.id.toolbar_overflow_button).performClick();
        AppStart.settle();
        List<String> texts = AppStart.visibleTexts(main);
        assertFalse(texts.contains("May 1, 6:05 PM EDT  |  Reviewed - Victor Viewer"));
        assertTrue(texts.contains("May 2, 6:15 AM EDT  |  Unreviewed"));
    }

    @Test
    public void anAlarmTheServerNoLongerHasShowsAnError() {
        signIn("admin@example.com", "admin123");
        synchronized (server) {
            // The alarm is removed only on the server. The list is not reloaded, so its row stays
            // tappable, and the viewer's details fetch then fails.
            server.state().getAsJsonArray("alarms").remove(0);
        }
        row("Main Warehouse  |  Camera 1 Loading Dock").performClick();
        AppStart.settle();
        // Opening the started viewer intent is what runs the details fetch that produces the
        // toast.
        AppStart.open(shadowOf(main).getNextStartedActivity());
        assertEquals("Alarm details could not be retrieved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFetchShowsAnError() {
        signIn("admin@example.com", "admin123");
        // With the server down, the refresh request cannot connect, which makes the app show its
        // load-failure toast.
        server.stop();
        pullDown();
        AppStart.settle();
        assertEquals("Alarms could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    private RecyclerView list() {
        return main.findViewById(R.id.recycler_view);
    }

    /**
     * Searches only rows that are currently attached to the RecyclerView. A row scrolled off
     * screen is not found and raises AssertionError. The click target returned is the row's
     * event_item_container, not the row itself.
     */
    private View row(String text) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (contains(row, text)) {
                return row.findViewById(R.id.event_item_container);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string. A partial match
     * does not count.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pull to refresh: the layout calls its refresh listener once its spinner animation ends,
     * which needs a draw pass Robolectric does not make; the listener is called as the layout
     * would.
     */
    private void pullDown() {
        try {
            // "mListener" is the private field SwipeRefreshLayout keeps its listener in. If that
            // field is absent, the reflective error is rethrown unchecked so the test fails
            // loudly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swiperefresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
