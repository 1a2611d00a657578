package com.obtetra.helios.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command (see the README): runs the app against the stand-in server and prints the
 * sign-in screen; with -Demail and -Dpassword it signs in and prints the screen that follows.
 * Surefire runs it only when asked for by name: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(0);
        server.start();
        try {
            // Every screen opened on the way is printed, a region chooser included.
            Activity screen = AppStart.start(server.getBaseUrl(), Start::print);
            String email = System.getProperty("email");
            String password = System.getProperty("password");
            // Both properties are needed; with one alone only the start screens are printed.
            if (email != null && password != null) {
                print(AppStart.signIn(screen, email, password));
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppStart.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
