/*
 * Covers the sign-in screen against a stub server: a good sign-in, field and password errors, the
 * saved-password switch across sign-out and restart, and the license agreement step. It also
 * covers the forgot-password dialog, a typed server name and the first-start region choice. Most
 * tests go through start, which presets a region so the chooser stays closed; the region test
 * starts without one on purpose. Outcomes are read from the input layouts' error texts, the next
 * started activity, shared preferences and the stub's request log.
 */
package com.obtetra.helios.android.ui.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.util.DialogFragmentForgotPassword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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

    /**
     * Starts the app with a region already chosen, so the region chooser does not open.
     */
    private Activity start(String serverName) {
        PreferencesHelper.setSavedRegionCode("North America");
        return AppStart.start(serverName);
    }

    @Test
    public void signsInToTheMainScreenWithTheProfileLoaded() {
        Activity main = AppStart.signIn(start(server.getBaseUrl()), "viewer@example.com", "viewer123");

        assertTrue(main instanceof MainActivity);
        assertTrue(server.requests().contains("GET /api/v1/profile"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheirErrors() {
        Activity signIn = start(server.getBaseUrl());

        // A refused sign-in leaves the same activity in front, with the form still visible.
        assertSame(signIn, AppStart.signIn(signIn, "admin@example.com", "wrong"));
        assertEquals("Email or password is incorrect", error(signIn, R.id.password_input_layout));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.svLogin).getVisibility());

        // Empty fields are refused before any request, so of the three attempts only the wrong
        // password reaches the stub.
        AppStart.signIn(signIn, "", "admin123");
        assertEquals("Enter a valid email address", error(signIn, R.id.username_input_layout));
        AppStart.signIn(signIn, "admin@example.com", "");
        assertEquals("Enter your password", error(signIn, R.id.password_input_layout));
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("POST /api/v1/signin")).count());
    }

    @Test
    public void savedPasswordFillsTheFormAfterSignOutAndANewStart() {
        Activity signIn = start(server.getBaseUrl());
        // Turning the switch on before signing in is what makes the form refill later.
        signIn.findViewById(R.id.save_password_switch).performClick();
        Activity main = AppStart.signIn(signIn, "admin@example.com", "admin123");
        main.findViewById(R.id.action_more).performClick();
        AppStart.settle();
        main.findViewById(R.id.logout_layout).performClick();
        // Signing out finishes the main activity.
        AppStart.waitFor(main::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/signout")));
        // The preferences file is read as a map's string; neither the password nor the e-mail may
        // appear in it verbatim.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences(PreferencesHelper.PREF_FILE_NAME, 0).getAll().toString();
        assertFalse(stored.contains("admin123") || stored.contains("admin@example.com"));

        // A new start must still refill both fields and turn the switch back on.
        Activity again = start(server.getBaseUrl());
        assertEquals("admin@example.com", text(again, R.id.etUsername));
        assertEquals("admin123", text(again, R.id.etPassword));
        assertTrue(((Checkable) again.findViewById(R.id.save_password_switch)).isChecked());
    }

    @Test
    public void eulaIsShownThenCancelledOrAcceptedToSignIn() {
        Activity signIn = start(server.getBaseUrl());
        View eula = signIn.findViewById(R.id.eula_container);
        // A new user's sign-in stops at the license agreement, which is loaded into the web view.
        press(signIn, "newuser@example.com", "newuser123");
        AppStart.waitFor(() -> eula.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf((WebView) signIn.findViewById(R.id.eulaWebview)).getLastLoadedUrl().endsWith("/eula.html"));

        signIn.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, eula.getVisibility());
        // Cancelling hides the agreement and reports the error under the password field.
        assertEquals("The license agreement could not be recorded", error(signIn, R.id.password_input_layout));

        press(signIn, "newuser@example.com", "newuser123");
        AppStart.waitFor(() -> eula.getVisibility() == View.VISIBLE);
        signIn.findViewById(R.id.accept).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // are passed over until one for MainActivity shows up.
        AppStart.waitFor(() -> (next[0] = shadowOf(signIn).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The acceptance request carries a SecurityToken field in its JSON body.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/eula/accept {\"SecurityToken\":")));
    }

    @Test
    public void forgotPasswordRefusesABadEmailAndSendsAGoodOne() {
        FragmentActivity signIn = (FragmentActivity) start(server.getBaseUrl());
        signIn.findViewById(R.id.tvForgotPassword).performClick();
        AppStart.settle();
        // The dialog is reached through its fragment's tag once settle has shown it.
        DialogFragment fragment = (DialogFragment) signIn.getSupportFragmentManager().findFragmentByTag(DialogFragmentForgotPassword.TAG);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        EditText email = dialog.findViewById(R.id.dialog_forgot_password_edittext);

        email.setText("nobody");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A malformed address is refused inside the dialog.
        assertEquals("Enter a valid email address", ((TextInputLayout) dialog.findViewById(R.id.dialog_forgot_password_inputlayout)).getError().toString());

        email.setText("viewer@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView content = dialog.findViewById(R.id.dialog_forgot_password_content);
        // The confirmation replaces the dialog content once the request returns.
        AppStart.waitFor(() -> content.getText().toString().startsWith("Check your inbox"));
        assertTrue(content.getText().toString().startsWith("Check your inbox"));
        // the bad e-mail sent nothing
        assertEquals(List.of("POST /api/v1/password/forgot?email=viewer%40example.com"),
                server.requests().stream().filter(r -> r.contains("/password/forgot")).collect(Collectors.toList()));
    }

    @Test
    public void typedServerNameIsSavedAndUsedAndABadOneRefused() {
        // Starts pointed at a local port-1 address, so the later successful sign-in shows the
        // typed name took effect.
        Activity signIn = start("http://127.0.0.1:1/");
        // A long press on the region name opens the server-name dialog.
        signIn.findViewById(R.id.region_name).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.serverNameFromUser);

        name.setText("not a server");
        dialog.findViewById(R.id.setButton).performClick();
        assertEquals("invalid servername", ((TextInputLayout) dialog.findViewById(R.id.serverNameFromUserContainer)).getError().toString());

        name.setText(server.getBaseUrl());
        dialog.findViewById(R.id.setButton).performClick();
        assertEquals(server.getBaseUrl(), PreferencesHelper.getServerName());
        // Setting a name starts a new activity, which then signs in as admin.
        Activity restarted = AppStart.open(shadowOf(signIn).getNextStartedActivity());
        assertTrue(AppStart.signIn(restarted, "admin@example.com", "admin123") instanceof MainActivity);
    }

    @Test
    public void regionChoiceOpensWithoutASavedRegionAndSetsTheServer() {
        List<Activity> shown = new ArrayList<>();
        // shown collects each activity the start brings up, in order, so index 1 is the second
        // one.
        Activity signIn = AppStart.start(server.getBaseUrl(), shown::add);

        // The start picks the chooser's first region, Europe, as a user would.
        assertTrue(shown.get(1) instanceof ChooseRegionActivity);
        assertEquals("Europe", PreferencesHelper.getSavedRegionCode());
        // The chosen region sets the server name to localhost on the stub's port, with a trailing
        // slash.
        assertEquals("http://localhost:" + server.getPort() + "/", PreferencesHelper.getServerName());
        assertTrue(signIn instanceof SignInActivity);
    }

    /**
     * Fills in and submits the form directly, for steps that stop at the license agreement instead
     * of reaching the main screen.
     */
    private static void press(Activity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.etUsername)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.btnLogin).performClick();
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // Null when the layout shows no error.
        return error == null ? null : error.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
