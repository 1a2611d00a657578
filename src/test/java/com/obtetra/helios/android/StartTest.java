package com.obtetra.helios.android;

import android.app.Activity;

import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.ui.signin.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

    @Test
    public void opensSignInThenTheMainScreenForAUserOfTheServer() {
        Activity signIn = AppStart.start(server.getBaseUrl(), screen -> { });
        assertTrue(signIn instanceof SignInActivity);
        // "SIGN IN" is in capitals because visibleTexts reads a button's text as drawn.
        assertTrue(AppStart.visibleTexts(signIn).containsAll(List.of("Email", "Password", "SIGN IN")));

        Activity main = AppStart.signIn(signIn, "admin@example.com", "admin123");
        assertTrue(main instanceof MainActivity);
        // The labels of the main screen's tabs.
        assertTrue(AppStart.visibleTexts(main).containsAll(List.of("Notifications", "Sites", "Favorites", "More")));
    }
}
