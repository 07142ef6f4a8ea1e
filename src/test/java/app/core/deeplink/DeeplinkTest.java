/*
 * Tests for ActivityLifecycleHandler and DeferredDeeplinkManager. The first test drives the
 * handler through create, start and resume, then feeds it new intents. Params reach
 * SdkManager.deeplinkParams only when the intent's component is in the app's own package, and each
 * new link replaces the previous params. The handler also exposes a Lifecycle, which the test
 * observes. The other tests check maybeShowAd against SdkManager.hideAdFlag and the
 * deferred-deeplink exchange with ReportManager.reporter.
 */
package app.core.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.core.splash.StartupStats;
import ads.core.splash.SplashAdController;
import app.core.tasks.util.core.ReportManager;
import app.core.tasks.util.core.deeplink.ReportCallback;
import app.core.tasks.util.core.report.ReportClient;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    @Test
    public void hostLifecycleCarriesTheDeeplinkParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLifecycleHandler handler = new ActivityLifecycleHandler(() -> null);
        final List<Lifecycle.Event> seen = new ArrayList<>();
        handler.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> seen.add(event));
        activity.setIntent(new Intent().setComponent(new ComponentName("other.app", "other.app.Main")).putExtra("ch", "x"));

        handler.onCreate(null, activity);
        handler.onStart();
        handler.onResume(activity);
        assertEquals(4, StartupStats.level);
        assertTrue(SdkManager.getInstance().deeplinkParams.isEmpty()); // not one of the app's Activities

        // Both extras and the URI's query parameters are collected, and the int extra 3 is stored
        // as the string "3".
        Intent link = new Intent().setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".Game"))
                .setData(Uri.parse("app://open?ref=abc")).putExtra("ch", "push").putExtra("n", 3);
        handler.onNewIntent(activity, link);
        assertEquals("push", SdkManager.getInstance().deeplinkParams.get("ch"));
        assertEquals("3", SdkManager.getInstance().deeplinkParams.get("n"));
        assertEquals("abc", SdkManager.getInstance().deeplinkParams.get("ref"));
        // This link has no extras and ch comes back null, so the params are replaced rather than
        // merged.
        handler.onNewIntent(activity, new Intent().setComponent(link.getComponent()).setData(Uri.parse("app://open?ref=only")));
        assertEquals("only", SdkManager.getInstance().deeplinkParams.get("ref"));
        assertNull(SdkManager.getInstance().deeplinkParams.get("ch"));
        assertEquals(Lifecycle.State.RESUMED, handler.getLifecycle().getCurrentState());
        assertEquals(Lifecycle.Event.ON_RESUME, seen.get(seen.size() - 1));
    }

    @Test
    public void adIsShownUnlessHidden() {
        final int[] shown = {0};
        // A stub adapter that counts calls to show.
        SplashAdController.adPlugin = new com.branonor.adapter.SplashAdapter() {
            @Override
            public void show() {
                shown[0]++;
            }
        };
        ActivityLifecycleHandler handler = new ActivityLifecycleHandler(() -> null);
        // Of the three calls only this first one shows: false asks for no ad, and hideAdFlag 1
        // suppresses even a true request.
        handler.maybeShowAd(true);
        handler.maybeShowAd(false);
        SdkManager.getInstance().hideAdFlag = 1;
        handler.maybeShowAd(true);
        SdkManager.getInstance().hideAdFlag = 0;
        assertEquals(1, shown[0]);
    }

    @Test
    public void deferredDeeplinkComesFromTheAttributionClient() {
        final List<String> results = new ArrayList<>();
        ReportManager.reporter = null;
        // With no reporter, init asks for nothing and the deeplink stays null.
        DeferredDeeplinkManager.getInstance().init(null, "r1"); // no client: nothing asked
        assertNull(DeferredDeeplinkManager.getInstance().getDeeplink());
        ReportManager.reporter = new ReportClient() {
            public void init(Context context, String referId) {
                results.add("init " + referId);
            }

            public void report(int timeout, ReportCallback callback) {
                callback.onDeeplink("app://level/" + timeout);
            }

            public void sendResult(boolean open, String reason) {
                results.add(open + " " + reason);
            }
        };
        DeferredDeeplinkManager.getInstance().init(null, "r1");
        DeferredDeeplinkManager.getInstance().reportResult(true, "opened");
        // The reporter is cleared so the static does not reach other tests; getDeeplink still
        // returns the value stored during init.
        ReportManager.reporter = null;
        assertEquals("app://level/100", DeferredDeeplinkManager.getInstance().getDeeplink());
        // The order shows init reached the client with the refer id before sendResult carried the
        // open flag and the reason.
        assertEquals("[init r1, true opened]", results.toString());
    }
}
