/*
 * Checks the app start in two steps. Robolectric creates the manifest's Application, whose
 * creation must already have attached and initialised the lifecycle hub and handed itself to the
 * splash controller. Clicking the consent dialog's enter button then activates the hub and starts
 * MyMainActivity. A second test runs the hub's init with ads switched off and checks that the hub
 * turns active while no ad plugin is set.
 */
package com.yx.cshcr.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import ads.core.splash.CacheApplication;
import ads.core.splash.SplashAdController;
import app.core.sdk.entry.lifecycle.LifecycleHub;
import app.core.sdk.entry.lifecycle.Config;
import app.core.sdk.internal.settings.SdkSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startAttachesTheHubAndTheLauncherHandsOverAfterConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CacheApplication);
        assertTrue(LifecycleHub.applicationAttached);
        assertTrue(LifecycleHub.initialized);
        assertTrue(SplashAdController.getInstance().getApplication() instanceof CacheApplication);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The consent dialog is the latest one shown during the launcher's setup; the button id is
        // resolved by name at runtime.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(launcher.getResources().getIdentifier("btn_enter", "id", launcher.getPackageName())).performClick();
        assertTrue(LifecycleHub.active);
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withAdsSwitchedOffConsentLeavesTheAdPluginUnstarted() {
        // Both static flags are reset first, so the assertions see only what this init call sets.
        LifecycleHub.active = false;
        SplashAdController.adPlugin = null;
        try {
            LifecycleHub.init(RuntimeEnvironment.getApplication(), new Config(false, true));
            assertTrue(LifecycleHub.active);
            assertNull(SplashAdController.adPlugin);
        } finally {
            // Switches the settings singleton back on whether or not the asserts pass, so later
            // tests do not start with ads off.
            SdkSettings.getInstance().setEnabled(true);
        }
    }
}
