/*
 * Checks that RealNameVerifier.init starts LoginActivity only when ConfigManager reports loaded,
 * and only for the first init. The LoginActivity it starts then goes on to RegisterActivity. setUp
 * resets the static inited flag and the ConfigManager instance, because both are static and would
 * otherwise carry over between tests.
 */
package com.garmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.register.RegisterActivity;
import com.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.config.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifierTest {

    private Activity activity;

    @Before
    public void setUp() {
        RealNameVerifier.inited = false;
        ConfigManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void anAppWithItsOwnLoginOpensTheLoginScreenOnce() {
        // Marking the config as loaded is what makes init open the login screen.
        ConfigManager.getInstance().setLoaded(true);
        new RealNameVerifier().init(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A second verifier starts nothing, so the once-only guard is the static flag and not the
        // instance.
        new RealNameVerifier().init(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutItsOwnLoginNoLoginScreenOpens() {
        // A fresh ConfigManager is not loaded, so init starts no activity.
        new RealNameVerifier().init(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
