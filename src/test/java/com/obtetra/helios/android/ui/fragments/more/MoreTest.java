/*
 * Robolectric tests for the More tab, against a StubServer. more signs in and opens the tab. Tests
 * then open the organization and language choosers as separate activities. choose taps a row and
 * confirms its dialog, and the chooser's result is handed back to the main activity by hand. Other
 * tests cover the profile text, the info pages, and three ways of logging out. Each checks the
 * server's request log or state, the stored cookie, and that SignInActivity comes next.
 */
package com.obtetra.helios.android.ui.fragments.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.ui.signin.SignInActivity;
import com.obtetra.helios.android.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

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
    public void showsTheProfile() {
        Activity main = more("admin@example.com", "admin123");
        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("Hello, Alice Admin", "admin@example.com", "Acme Warehousing")));
    }

    @Test
    public void switchesToTheOtherOrganizationAndReloadsForIt() {
        Activity main = more("admin@example.com", "admin123");
        main.findViewById(R.id.organization_layout).performClick();
        // The chooser is only recorded as started. Opening its intent builds the real chooser
        // activity the test interacts with.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity organizations = AppStart.open(started.intent);
        assertTrue(AppStart.visibleTexts(organizations).containsAll(List.of("Acme Warehousing", "Lakeside Offices")));

        // The second row is Lakeside Offices, whose switch request targets the user record
        // "u-admin-lake".
        choose(organizations, 1);
        AppStart.waitFor(organizations::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/organizations/u-admin-lake/switch")));
        // The chooser was opened by the test rather than launched by main, so its result code and
        // intent are delivered to main explicitly.
        shadowOf(main).receiveResult(started.intent, shadowOf(organizations).getResultCode(), shadowOf(organizations).getResultIntent());
        AppStart.settle();
        assertTrue(AppStart.visibleTexts(main).contains("Lakeside Offices"));

        main.findViewById(R.id.action_sites).performClick();
        AppStart.settle();
        List<String> sites = AppStart.visibleTexts(main);
        assertTrue(sites.contains("Lakeside Tower"));
        // After the switch, the Sites tab shows the new organization's sites only.
        assertFalse(sites.contains("Main Warehouse"));
    }

    @Test
    public void aFailedSwitchIsShownAndTheChooserStays() {
        Activity main = more("admin@example.com", "admin123");
        main.findViewById(R.id.organization_layout).performClick();
        Activity organizations = AppStart.open(shadowOf(main).getNextStartedActivityForResult().intent);
        // The server is stopped after the chooser has loaded its list, so only the switch request
        // fails.
        server.stop();

        choose(organizations, 1);
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The organization could not be switched", ShadowToast.getTextOfLatestToast());
        assertFalse(organizations.isFinishing());
        // On failure, the progress spinner is hidden again and no OK result is set, so the chooser
        // stays open for another try.
        assertEquals(View.GONE, organizations.findViewById(R.id.progress_circular).getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(organizations).getResultCode());
    }

    @Test
    public void aUserOfOneOrganizationCanOnlyKeepIt() {
        Activity main = more("viewer@example.com", "viewer123");
        main.findViewById(R.id.organization_layout).performClick();
        Activity organizations = AppStart.open(shadowOf(main).getNextStartedActivityForResult().intent);
        // The viewer belongs to one organization, so the chooser lists a single row.
        assertEquals(1, ((RecyclerView) organizations.findViewById(R.id.regions_list)).getAdapter().getItemCount());

        // Choosing the organization already in use neither finishes the chooser nor sends a switch
        // request.
        choose(organizations, 0);
        AppStart.settle();
        assertFalse(organizations.isFinishing());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("/switch")));
    }

    @Test
    public void restartsInTheChosenLanguage() {
        Activity main = more("admin@example.com", "admin123");
        main.findViewById(R.id.language_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity languages = AppStart.open(started.intent);
        assertTrue(AppStart.visibleTexts(languages).containsAll(List.of("English", "français", "español")));

        choose(languages, 1);
        AppStart.waitFor(languages::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        // After a language change, main restarts the app at SignInActivity, whose resources must
        // already use the chosen locale.
        Activity restarted = AppStart.open(shadowOf(main).getNextStartedActivity());
        assertTrue(restarted instanceof SignInActivity);
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The profile update is sent after the restart, so the test waits for it before reading
        // server state.
        AppStart.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("PUT /api/v1/profile")));
        synchronized (server) {
            // The third user record is the one the test expects to hold the signed-in admin's
            // profile.
            assertEquals("fr", server.state().getAsJsonArray("users").get(2).getAsJsonObject()
                    .getAsJsonObject("profile").get("DesiredCulture").getAsString());
        }
    }

    @Test
    public void showsTheVersionAndOpensTheLegalAndHelpPages() {
        Activity main = more("admin@example.com", "admin123");
        assertTrue(AppStart.visibleTexts(main).contains("Version 1.0 (1)"));
        // Three parallel arrays, matched by index: each row id goes with its screen title and page
        // file name.
        int[] rows = {R.id.eula_layout, R.id.help_layout, R.id.privacy_layout, R.id.tos_layout};
        String[] titles = {"License agreement", "Help", "Privacy policy", "Terms of service"};
        String[] pages = {"eula", "help", "privacy", "terms"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            AppStart.settle();
            InfoFragment info = (InfoFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(InfoFragment.TAG);
            WebView page = info.getView().findViewById(R.id.web_view);
            // The expected URL is built as base URL + "docs/en-us/" + page + ".html", for example
            // base + "docs/en-us/eula.html" for the first row.
            assertEquals(server.getBaseUrl() + "docs/en-us/" + pages[i] + ".html", shadowOf(page).getLastLoadedUrl());
            assertTrue(AppStart.visibleTexts(main).contains(titles[i]));
            // Going back returns to More, so the next row id can be found and clicked.
            main.onBackPressed();
            AppStart.settle();
        }
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToSignIn() throws Exception {
        Activity main = more("admin@example.com", "admin123");
        // The cookie is read before logout, because logout clears it and it is needed afterwards
        // to probe the server.
        String cookie = PreferencesHelper.getCookie();
        main.findViewById(R.id.logout_layout).performClick();
        AppStart.waitFor(main::isFinishing);

        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/signout")));
        // A 401 for the old cookie shows that the server itself ended the session, not just the
        // app.
        assertEquals(401, status(cookie));
        assertNull(PreferencesHelper.getCookie());
        assertSignIn(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logOutWithoutTheServerStillEndsTheSessionHere() {
        Activity main = more("admin@example.com", "admin123");
        // With the server down, the sign-out request fails, yet the local cookie is still cleared
        // and sign-in still opens.
        server.stop();
        main.findViewById(R.id.logout_layout).performClick();
        AppStart.waitFor(main::isFinishing);

        assertNull(PreferencesHelper.getCookie());
        assertSignIn(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aForcedLogoutReturnsToSignInFromAnyScreen() {
        Activity main = more("admin@example.com", "admin123");
        main.findViewById(R.id.language_layout).performClick();
        Activity languages = AppStart.open(shadowOf(main).getNextStartedActivityForResult().intent);

        // The broadcast is sent while the language chooser is in front, to show that a screen
        // other than main also reacts by finishing and opening sign-in.
        LocalBroadcastManager.getInstance(languages).sendBroadcast(new Intent(Constants.LocalBroadcasts.ACTION_FORCE_LOGOUT.toString()));
        AppStart.settle();
        assertTrue(languages.isFinishing());
        assertNull(PreferencesHelper.getCookie());
        assertSignIn(shadowOf(languages).getNextStartedActivity());
    }

    private Activity more(String email, String password) {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), email, password);
        main.findViewById(R.id.action_more).performClick();
        AppStart.settle();
        return main;
    }

    /**
     * Taps a row of a chooser and confirms the dialog it opens.
     */
    private static void choose(Activity chooser, int row) {
        ((RecyclerView) chooser.findViewById(R.id.regions_list)).getChildAt(row).findViewById(R.id.region_item_container).performClick();
        // Settling lets the confirmation dialog appear, so getLatestDialog returns it and not an
        // older one. The row index counts attached children of the list.
        AppStart.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the next started intent and checks that it is the sign-in screen showing its "SIGN IN"
     * button text.
     */
    private static void assertSignIn(Intent next) {
        Activity signIn = AppStart.open(next);
        assertTrue(signIn instanceof SignInActivity);
        assertTrue(AppStart.visibleTexts(signIn).contains("SIGN IN"));
    }

    /**
     * Calls the profile endpoint directly, outside the app, sending only the given cookie, and
     * returns the HTTP status code.
     */
    private int status(String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "api/v1/profile").openConnection();
        connection.setRequestProperty("Cookie", cookie);
        return connection.getResponseCode();
    }
}
