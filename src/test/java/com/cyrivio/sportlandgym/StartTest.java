/*
 * Checks the app's start. SplashActivity must, after its delay, start LoginActivity for a result
 * with a shared-element transition named logo. The login screen built from that intent must then
 * show its frame, form and sign-in button.
 */
package com.cyrivio.sportlandgym;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        StandIns.reset();
    }

    @Test
    public void splashOpensLoginWithItsFormShowing() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the main looper by two seconds so the splash's delayed start has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        // The transition's element names are found in the options' text, so the shared element
        // must be named exactly logo.
        assertTrue(String.valueOf(started.options).contains("mSharedElementNames=[logo]"));
        Intent next = started.intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.frame).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.hide).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.bLogin).getVisibility());
        // Only prints the screen reached and its two button labels; it asserts nothing.
        System.out.println("Reached " + login.getClass().getSimpleName() + ", showing: "
                + ((TextView) login.findViewById(R.id.bLogin)).getText() + " / "
                + ((TextView) login.findViewById(R.id.forgot_password)).getText());
    }
}
