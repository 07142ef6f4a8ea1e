/*
 * Tests the SocialAgentManager singleton while its platform list is empty. login and
 * updateUserInfo still answer their callbacks on the main looper, with null. The wx app id reaches
 * callbacks registered both before and after it is set. launchPage opens the fallback address.
 * setUp hands the application to SplashAdController before each test.
 */
package com.torletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.splash.SplashAdController;
import app.cache.store.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SplashAdController.getInstance().onApplicationCreate(app);
    }

    // The platform list is read from an asset XML under a hidden tag name: no platform is added, so every
    // request is answered with no result.
    @Test
    public void withoutPlatformsRequestsAnswerNull() {
        SocialAgentManager manager = SocialAgentManager.getInstance();
        manager.init();
        assertNull(manager.getDefaultAgent());
        List<SettingsStore> results = new ArrayList<>();
        manager.login(1, results::add);
        manager.updateUserInfo(2, results::add);
        // Both results are posted to the main looper, so they arrive only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertNull(results.get(0));
        assertNull(results.get(1));
    }

    @Test
    public void wxAppidReachesWaitingAndLaterCallbacks() {
        SocialAgentManager manager = SocialAgentManager.getInstance();
        // Clearing the id first removes any value left on the shared singleton by another test.
        manager.setWxAppid(null);
        List<String> ids = new ArrayList<>();
        // This callback waits because no id is set yet; it fires once, with "wx1", and is then
        // dropped, since "wx2" does not reach it again.
        manager.registerWxConfigCallback(ids::add);
        manager.setWxAppid("wx1");
        manager.setWxAppid("wx2");
        // Registered while "wx2" is set, this callback is answered at once, which gives the list
        // its second entry.
        manager.registerWxConfigCallback(ids::add);
        assertEquals(List.of("wx1", "wx2"), ids);
    }

    // The probed package name is hidden, so the page opens through the fallback address.
    @Test
    public void launchPageFallsBackToTheAddress() {
        // The page is started from a resumed activity, so one is handed to the splash controller
        // first; the started intent is then read from the application.
        SplashAdController.getInstance().onResume(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        SocialAgentManager.getInstance().launchPage(3, "pkg", "page");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The fallback opens the address passed as the third argument as the intent's data.
        assertEquals("page", started.getDataString());
    }
}
