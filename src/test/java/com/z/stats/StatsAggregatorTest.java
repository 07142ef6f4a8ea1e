/*
 * Checks that events from several reporting facades reach Umeng through StatsAggregator. The
 * results are read back from MobclickAgent.calls, where each record holds the method name first
 * and then its arguments. Before each test, any cached aggregator is dropped, the recorded calls
 * are cleared and AnalyticsAgent is registered as a listener, so each test starts with that one
 * listener. Registration goes through the non-public registerListener by reflection.
 */
package com.z.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.cyvonia.q.AnalyticsAgent;
import com.evtelin.EventReporter;
import com.report.PaymentReporter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.common.base.util.EventTracker;
import app.asset.core.util.singleton.SingletonBase;
import app.core.sdk.internal.core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StatsAggregatorTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppContextHolder.instance.attachApplication(application); // the start attached the first test's Application
        // Removes any aggregator cached for the class, so that getInstance in register does not
        // reuse one from an earlier test.
        SingletonBase.InstanceRegistry.instances.remove(StatsAggregator.class);
        MobclickAgent.calls.clear();
        // the asset XML names the listener under a hidden tag: register it the way loadListeners does
        register(AnalyticsAgent.class.getName());
    }

    /**
     * getDeclaredMethod finds the method even though it is not public, and setAccessible lets
     * invoke call it; a failure inside it surfaces wrapped in InvocationTargetException.
     */
    private static void register(String name) throws Exception {
        Method m = StatsAggregator.class.getDeclaredMethod("registerListener", String.class, Context.class);
        m.setAccessible(true);
        m.invoke(StatsAggregator.getInstance(), name, RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps the records of one Umeng method, in the order they were made.
     */
    private static List<Object[]> calls(String name) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] c : MobclickAgent.calls) {
            if (c[0].equals(name)) {
                out.add(c);
            }
        }
        return out;
    }

    @Test
    public void reportedEventReachesUmeng() throws Exception {
        register(Object.class.getName()); // not a StatsListener: skipped
        HashMap<String, String> map = new HashMap<>();
        map.put("level", "3");
        EventReporter.reportEventMap("win", map);
        List<Object[]> events = calls("onEventObject");
        assertEquals(1, events.size());
        // Index 2 of the record holds the event id and index 3 the attribute map.
        assertEquals("win", events.get(0)[2]);
        assertEquals("3", ((Map<?, ?>) events.get(0)[3]).get("level"));
    }

    @Test
    public void adAndDownloadEventsReachUmeng() {
        EventTracker.track("ad_width", "width", 320);
        app.asset.config.EventTracker.track("download", "url", "http://127.0.0.1/a.apk");
        List<Object[]> events = calls("onEventObject");
        assertEquals(2, events.size());
        // The int 320 arrives as the string "320", so values are turned into text on the way; the
        // ad event comes first because it was tracked first.
        assertEquals("320", ((Map<?, ?>) events.get(0)[3]).get("width"));
        assertEquals("download", events.get(1)[2]);
    }

    @Test
    public void payTypesAreMappedForUmeng() {
        PaymentReporter.reportPayment(6, 60, 5);
        PaymentReporter.reportPayment(6, 60, 120);
        PaymentReporter.reportPayment(6, 60, 150);
        PaymentReporter.reportPaymentDetailed(6, "gem", 1, 6, 29);
        List<Object[]> pays = calls("pay");
        // The third argument is translated before it reaches Umeng: 5 gives 25, 120 gives 70 and
        // 150 gives 1; for the detailed report the last argument 29 arrives as 49 at index 5.
        assertEquals(25, pays.get(0)[3]);
        assertEquals(70, pays.get(1)[3]);
        assertEquals(1, pays.get(2)[3]);
        assertEquals(49, pays.get(3)[5]);
    }

    @Test
    public void initStartsUmengAndCountsTheFirstLaunchOnce() throws Exception {
        StatsAggregator.getInstance().applicationOnCreate(application);
        StatsAggregator.getInstance().init(application);
        assertFalse(UMConfigure.getUmengZID(application).isEmpty()); // Umeng started by init
        assertEquals(2, calls("onEventObject").size()); // first launch, launch
        MobclickAgent.calls.clear();
        SingletonBase.InstanceRegistry.instances.remove(StatsAggregator.class);
        register(AnalyticsAgent.class.getName());
        // The aggregator is rebuilt, yet only the launch event is recorded, so the first-launch
        // mark is kept outside the dropped instance.
        StatsAggregator.getInstance().init(application);
        assertEquals(1, calls("onEventObject").size()); // launch only
    }
}
