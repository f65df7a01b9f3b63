package com.torletec.mohantravalbooking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

/** Starts the app as a device would and prints the screen it reaches (see README). */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity screen = start(SplashActivity.class, null);
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = next(screen);
        }
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts(screen.getWindow().getDecorView()));
    }
}
