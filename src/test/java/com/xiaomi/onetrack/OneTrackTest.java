package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.onetrack.cache.ActionHandler;
import com.xiaomi.onetrack.cache.NetworkReceiver;
import com.xiaomi.onetrack.event.ActionReceiver;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.schedule.NetworkChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.LogFacade;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    private static Set<Class<?>> receivers(Application app) {
        Set<Class<?>> types = new HashSet<>();
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
            types.add(w.getBroadcastReceiver().getClass());
        }
        return types;
    }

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
        Application app = RuntimeEnvironment.getApplication();
        OneTrack track = OneTrack.createInstance(app, new Configuration("app-1", "store", false));

        assertEquals("app-1", ContextHolder.getAppId());
        assertEquals(app, ContextHolder.getContext());
        Set<Class<?>> types = receivers(app);
        assertTrue(types.contains(ActionHandler.class));
        assertTrue(types.contains(NetworkReceiver.class));
        assertTrue(types.contains(NetworkChangeReceiver.class));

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
        assertTrue(receivers(app).contains(ActionReceiver.class));
        LogFacade.getInstance().printer = null;
    }
}
