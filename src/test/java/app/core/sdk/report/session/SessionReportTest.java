/*
 * Tests SessionReporter's event path end to end. Events are dropped while the reporting switch is
 * off and held by EventRules when their name is indexed. All other events are queued in
 * EventQueue, and 30 queued events are posted as one JSON array to a local HttpServer. Further
 * tests check that StatsConfigStore survives a fresh instance and that buildParams caps a long
 * play time.
 */
package app.core.sdk.report.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.GameCenterSdkTest;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.core.splash.StartupStats;
import app.asset.config.LogTags;
import app.core.main.module.stats.StatsConfigStore;
import app.core.sdk.internal.core.AppContextHolder;
import app.core.sdk.report.event.EventQueue;

@RunWith(RobolectricTestRunner.class)
public class SessionReportTest {

    @Test
    public void eventsAreQueuedAndUploadedInBatches() throws Exception {
        // The server handler thread adds to this list while the test thread reads it.
        final List<JSONArray> batches = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the body byte by byte until -1, then parses it as a JSON array; a body that is
            // not an array makes the handler throw.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            try {
                batches.add(new JSONArray(out.toString("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // A length of -1 sends 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            AppContextHolder.instance.attachApplication(RuntimeEnvironment.getApplication());
            GameCenterSdkTest.setting("event_upload_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/events");
            SessionReporter session = SessionReporter.getInstance();
            session.init(RuntimeEnvironment.getApplication());
            EventQueue queue = EventQueue.getInstance();
            int before = queue.getCount();
            session.report("held", new HashMap<>()); // the reporting switch is still at its off value
            assertEquals(before, queue.getCount());

            session.saveStoredValue("on");
            EventRules.getInstance().indexed.add("later");
            session.report("later", new HashMap<>());
            // An event named in indexed is held in the first held list instead of going into the
            // queue.
            assertEquals(1, EventRules.getInstance().held.get(0).size());
            for (int i = 0; i < 29; i++) {
                Map<String, Object> params = new HashMap<>();
                params.put("n", i);
                session.report("play", params);
            }
            // 29 events stay queued and none are sent; the 30th triggers the upload.
            assertEquals(29, queue.getCount());
            assertTrue(batches.isEmpty());
            session.report("play", new HashMap<>());
            // The upload is asynchronous, so this polls up to 5 s for the queue to drain.
            for (int i = 0; i < 100 && queue.getCount() > 0; i++) {
                Thread.sleep(50);
            }
            assertEquals(0, queue.getCount());
            assertEquals(30, batches.get(0).length());
            // The first batch holds all 30 events in report order, starting with n 0.
            assertEquals(0, batches.get(0).getJSONObject(0).getInt("n"));
        } finally {
            server.stop(0);
            // Cancels the tasks started during the test so they do not run on into later tests.
            TaskManager.getInstance().cancelTasks();
        }
    }

    @Test
    public void statsConfigSurvivesARestart() {
        StatsConfigStore.getInstance().parseConfig("{\"interval\":60}");
        // Dropping the singleton makes loadConfig read from storage, which shows that parseConfig
        // saved the config.
        StatsConfigStore.instance = null;
        StatsConfigStore.getInstance().loadConfig();
        assertEquals(60, StatsConfigStore.getInstance().configMap.get("interval"));
    }

    @Test
    public void playTimeOfAMonthIsCappedNotWrapped() {
        long start = StartupStats.startTime;
        // Thirty days is 2592000000 ms, which is past Integer.MAX_VALUE (2147483647), so an int
        // count of milliseconds would wrap negative.
        StartupStats.startTime = LogTags.getInstance().getCurrentDate().getTime() - 30L * 24 * 3600 * 1000;
        try {
            // the param keys are hidden strings whose stand-ins are all "": the last value written stands,
            // which past the 40 s cap is the capped flag's value rather than a count of seconds
            assertEquals("", StatsConfigStore.getInstance().buildParams("play", 0).get(""));
        } finally {
            // Restored in finally because startTime is static and shared with other tests.
            StartupStats.startTime = start;
        }
    }
}
