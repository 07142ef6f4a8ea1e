package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.event.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.LogFacade;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    // F1: the start fills the holder and starts the pipeline; a tracked event is built off the main thread,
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
}
