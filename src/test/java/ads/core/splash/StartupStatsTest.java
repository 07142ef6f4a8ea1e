/*
 * StartupStats is tested on three counts: its stage level only rises while the start time is kept
 * from the first update, report forwards a step to the registered stats listeners, and fetch posts
 * to a URL and hands back the body, or an empty string when the status is an error.
 */
package ads.core.splash;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvonia.q.AnalyticsAgent;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.z.stats.StatsAggregator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.asset.core.util.singleton.SingletonBase;

@RunWith(RobolectricTestRunner.class)
public class StartupStatsTest {

    @Test
    public void stagesOnlyMoveForward() {
        // level and startTime are static, so they are reset before the checks.
        StartupStats.level = -1;
        StartupStats.startTime = 0;
        StartupStats.updateLevel(2);
        long start = StartupStats.getStartTime();
        // A lower stage is ignored, so level stays 2 here and only moves on with a higher stage.
        StartupStats.updateLevel(1);
        assertEquals(2, StartupStats.level);
        StartupStats.updateLevel(3);
        assertEquals(3, StartupStats.level);
        assertEquals(start, StartupStats.getStartTime());
    }

    @Test
    public void stepReachesTheStatsListeners() throws Exception {
        // Removing the registry entry makes getInstance build a fresh aggregator, and the private
        // registerListener then adds AnalyticsAgent by class name.
        SingletonBase.InstanceRegistry.instances.remove(StatsAggregator.class);
        Method m = StatsAggregator.class.getDeclaredMethod("registerListener", String.class, Context.class);
        m.setAccessible(true);
        m.invoke(StatsAggregator.getInstance(), AnalyticsAgent.class.getName(), RuntimeEnvironment.getApplication());
        MobclickAgent.calls.clear();
        StartupStats.report("agree");
        // The first recorded call holds the step as event name at index 2 and a map from the step
        // to itself at index 3.
        Object[] call = MobclickAgent.calls.get(0);
        assertEquals("agree", call[2]);
        assertEquals("agree", ((Map<?, ?>) call[3]).get("agree"));
    }

    @Test
    public void fetchHandsTheBodyBack() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", ex -> {
            byte[] body = "paid".getBytes();
            // Any method but POST gets 405, so reading "paid" shows that fetch posts.
            ex.sendResponseHeaders(ex.getRequestMethod().equals("POST") ? 200 : 405, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            final String[] got = new String[2];
            final CountDownLatch done = new CountDownLatch(2);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            StartupStats.fetch(base + "/order", data -> { got[0] = data; done.countDown(); });
            // No context serves /none, so the server answers 404 and fetch must hand back "".
            StartupStats.fetch(base + "/none", data -> { got[1] = data; done.countDown(); });
            // Waits up to 10 seconds for both callbacks; a callback that never arrives leaves null
            // and fails its assertion.
            done.await(10, TimeUnit.SECONDS);
            assertEquals("paid", got[0]);
            assertEquals("", got[1]);
        } finally {
            server.stop(0);
        }
    }
}
