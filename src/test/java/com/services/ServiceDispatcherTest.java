/*
 * Runs the application and activity lifecycle through ServiceDispatcher's static entry points and
 * checks that each registered module received its call. The order is attachBaseContext,
 * onApplicationCreate, init, onActivityCreated, onActivityResumed, then onNewIntent. A test
 * PayChannel added to PayOrderManager records attach and create. PayOrderManager keeps the
 * activity and the intent, AnalyticsManager ends with one module, and MobclickAgent's last
 * recorded call is onResume. StatsAggregator is removed from the singleton registry and
 * MobclickAgent's call log is cleared first, so earlier tests leave nothing behind.
 */
package com.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.app.pay.PayChannel;
import com.cyvonia.q.AnalyticsAgent;
import com.umeng.analytics.MobclickAgent;
import com.z.stats.StatsAggregator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.asset.core.util.singleton.SingletonBase;
import app.pay.order.PayOrderManager;
import app.sdk.core.AnalyticsManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceDispatcherTest {

    @Test
    public void lifecycleReachesTheRegisteredModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        PayOrderManager.getInstance().channels.add(new PayChannel() {
            public int getPayType() {
                return 0;
            }

            // The channel records each lifecycle call it receives, so order and count can be
            // checked.
            public void attachBaseContext(Application a, Context base) {
                seen.add("attach");
            }

            public void onCreate(Application a) {
                seen.add("create");
            }
        });
        // Removing the registered instance makes getInstance build a fresh StatsAggregator with no
        // listeners from earlier tests.
        SingletonBase.InstanceRegistry.instances.remove(StatsAggregator.class);
        MobclickAgent.calls.clear();

        ServiceDispatcher.attachBaseContext(app, app);
        ServiceDispatcher.onApplicationCreate(app);
        // the listener class is named in the asset XML under a hidden tag: register it as loadListeners does
        Method m = StatsAggregator.class.getDeclaredMethod("registerListener", String.class, Context.class);
        // registerListener is not accessible from here, so reflection opens it; it runs after
        // onApplicationCreate and before init, as in the dispatcher's own flow.
        m.setAccessible(true);
        m.invoke(StatsAggregator.getInstance(), AnalyticsAgent.class.getName(), app);
        ServiceDispatcher.init(app);
        // The activity is built but not created, so only the dispatcher's calls reach the modules.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ServiceDispatcher.onActivityCreated(activity);
        ServiceDispatcher.onActivityResumed(activity);
        Intent intent = new Intent("open");
        ServiceDispatcher.onNewIntent(intent);

        // attach comes before create, and each arrives once.
        assertEquals("[attach, create]", seen.toString());
        assertSame(activity, PayOrderManager.getInstance().activity);
        assertSame(intent, PayOrderManager.getInstance().lastIntent);
        assertEquals(1, AnalyticsManager.sharedInstance().modules.size()); // the play timer
        // Each recorded call starts with its method name, and the last one must come from
        // onActivityResumed.
        assertEquals("onResume", MobclickAgent.calls.get(MobclickAgent.calls.size() - 1)[0]);
    }
}
