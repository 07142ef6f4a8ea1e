package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.common.util.concurrent.MoreExecutors;
import com.xiaomi.onetrack.cache.EventSaveTask;
import com.xiaomi.onetrack.cache.TaskDispatcher;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.event.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import app.asset.core.util.ThreadPool.TaskExecutor;
import app.log.LogFacade;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    // The start fills the holder and starts the pipeline; a tracked event is built off the main thread,
    // wrapped and handed to EventCache, whose store opens a database under a hidden name (the stop).
    @Test
    public void startRegistersPipelineAndTrackedEventReachesEventCache() throws Exception {
        final CopyOnWriteArrayList<String> stacks = new CopyOnWriteArrayList<>();
        LogFacade.getInstance().printer = (level, tag, msg, tr) -> {
            if (tr != null) {
                StringWriter out = new StringWriter();
                tr.printStackTrace(new PrintWriter(out));
                stacks.add(out.toString());
            }
        };
        assertNotNull(OneTrack.getInstance()); // the program's start (the game-center channel) created the pipeline
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = OneTrack.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null); // the start created it for the first test's Application
        OneTrack track = OneTrack.createInstance(app, new Configuration("app-1", "store", false));

        assertEquals("app-1", ContextHolder.getAppId());
        assertEquals(app, ContextHolder.getContext());

        Map<String, Object> params = new HashMap<>();
        params.put("num", 20);
        track.track("login", params);
        boolean reached = false;
        for (int i = 0; i < 100 && !reached; i++) {
            Thread.sleep(100);
            for (String s : stacks) {
                reached |= s.contains("EventCache.saveEvent") && s.contains("EventSaveTask.run");
            }
        }
        assertTrue(reached);
        LogFacade.getInstance().printer = null;
    }

    // An ad event carries its monitor URLs as the records to ping; while the offline cache is on, an
    // event is kept out of the event store. Tasks run at once and the store's queue is caught here.
    @Test
    public void adEventCarriesItsMonitorUrlsAndTheOfflineCacheKeepsEventsFromTheStore() throws Exception {
        OneTrack track = OneTrack.getInstance();
        Configuration config = ContextHolder.getConfiguration();
        assertSame(track, OneTrack.createInstance(RuntimeEnvironment.getApplication(), new Configuration("other", "x", false)));
        assertSame(config, ContextHolder.getConfiguration());

        List<EventSaveTask> stored = new CopyOnWriteArrayList<>();
        Field handler = TaskDispatcher.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Object storeQueue = handler.get(null);
        handler.set(null, new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return !(msg.getCallback() instanceof EventSaveTask) || stored.add((EventSaveTask) msg.getCallback());
            }
        });
        ExecutorService pool = TaskExecutor.getInstance().cachedPool;
        TaskExecutor.getInstance().cachedPool = MoreExecutors.newDirectExecutorService();
        try {
            track.trackAdEvent("ad_view", new HashMap<>(), List.of("http://127.0.0.1/view"));
            EventBatch event = (EventBatch) stored.get(0).event;
            assertEquals("http://127.0.0.1/view", event.getRecords().get(0).getName());

            OneTrack.setOfflineCacheEnabled(true);
            track.track("login", new HashMap<>());
            assertEquals(1, stored.size());
        } finally {
            OneTrack.setOfflineCacheEnabled(false);
            handler.set(null, storeQueue);
            TaskExecutor.getInstance().cachedPool = pool;
        }
    }
}
