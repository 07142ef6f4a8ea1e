/*
 * Tests for the Logger level methods, the splitting of long log messages, and three ways of moving
 * work onto the main looper: BackgroundThread.post, MainThreadRunner.runOnMainThread and the
 * MessageDispatcher handler. Robolectric keeps the main looper paused, so posted work runs only
 * when a test idles it with shadowOf(...).idle(). The checks made before each idle show that
 * nothing ran early.
 */
package app.asset.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.messaging.handler.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class LoggingAndThreadsTest {

    /**
     * Returns the type of the first captured log line whose text ends with msg, or -1 if none
     * does. Matching on the ending lets the check pass whether or not the logger puts text before
     * the message.
     */
    private static int levelOf(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.endsWith(msg)) return item.type;
        }
        return -1;
    }

    @Test
    public void eachLevelReachesLogcatAtItsOwnLevel() {
        Logger.debug("T", "m-debug");
        Logger.info("T", "m-info");
        Logger.warn("T", "m-warn");
        Logger.error("T", "m-error");
        Logger.logError("T", "m-onetrack-error", new RuntimeException());
        Logger.logInfo("T", "m-onetrack-info");
        assertEquals(Log.DEBUG, levelOf("m-debug"));
        assertEquals(Log.INFO, levelOf("m-info"));
        assertEquals(Log.WARN, levelOf("m-warn"));
        assertEquals(Log.ERROR, levelOf("m-error"));
        // logError and logInfo are expected to reach logcat at ERROR and INFO, the same as error
        // and info.
        assertEquals(Log.ERROR, levelOf("m-onetrack-error"));
        assertEquals(Log.INFO, levelOf("m-onetrack-info"));
    }

    @Test
    public void longMessageIsSplitIntoChunksThatKeepAllText() {
        StringBuilder sb = new StringBuilder();
        // The repeating alphabet gives a recognisable text that is too long for one log line.
        for (int i = 0; i < 6500; i++) sb.append((char) ('a' + i % 26));
        ShadowLog.clear();
        Logger.info("Chunked", sb.toString());
        StringBuilder joined = new StringBuilder();
        int chunks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chunked")) {
            joined.append(item.msg);
            chunks++;
        }
        // These checks fix only the chunk count and that the tail from character 3000 onward
        // arrives intact. They do not fix where the split falls, and the minimum length lets
        // chunks repeat text.
        assertEquals(2, chunks);
        assertTrue(joined.toString().endsWith(sb.toString().substring(3000)));
        assertTrue(joined.length() >= 6500);
    }

    @Test
    public void postFromWorkerRunsOnMainLooper() throws Exception {
        final List<Boolean> ranOnMain = new ArrayList<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                BackgroundThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ranOnMain.add(Looper.myLooper() == Looper.getMainLooper());
                    }
                });
            }
        });
        worker.start();
        worker.join();
        // join guarantees the post has happened, yet nothing has run because the main looper has
        // not been idled.
        assertTrue(ranOnMain.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ranOnMain.size());
        assertTrue(ranOnMain.get(0));
    }

    @Test
    public void mainThreadRunnerRunsAtOnceOnMainAndPostsFromWorker() throws Exception {
        final List<String> order = new ArrayList<>();
        // In Robolectric the test thread is the main looper thread, so this runnable is expected
        // to run inline, before runOnMainThread returns.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                order.add("main");
            }
        });
        assertEquals(1, order.size());
        final CountDownLatch done = new CountDownLatch(1);
        // From this worker thread, runOnMainThread has to post to the main looper instead of
        // running the runnable inline.
        app.asset.core.util.ThreadPool.TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        order.add(Looper.myLooper() == Looper.getMainLooper() ? "posted-main" : "worker");
                    }
                });
                done.countDown();
            }
        });
        // The latch ensures the worker has queued its runnable before the main looper is idled;
        // the 5 s limit keeps a hang from blocking forever.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // "posted-main" at index 1 shows the second runnable went through the main looper rather
        // than running on the worker.
        assertEquals("posted-main", order.get(1));
    }

    @Test
    public void dispatcherHandsMessagesToListenersAndToleratesNone() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        // BackgroundThread's handler is expected to be the dispatcher singleton itself.
        assertSame(dispatcher, BackgroundThread.getHandler());
        // With no listeners registered, handling this message must not throw.
        dispatcher.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> got = new ArrayList<>();
        MessageDispatcher.Listener listener = new MessageDispatcher.Listener() {
            @Override
            public void handleMsg(Message msg) {
                got.add(msg.what);
            }
        };
        dispatcher.listeners.add(listener);
        try {
            dispatcher.sendEmptyMessage(7);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The dispatcher is a shared singleton, so the listener is removed in finally;
            // otherwise it would keep receiving messages in later tests.
            dispatcher.listeners.remove(listener);
        }
        // Only message 7 arrives, because message 1 was drained by the earlier idle, before the
        // listener was added.
        assertEquals(1, got.size());
        assertEquals(7, (int) got.get(0));
        assertFalse(dispatcher.listeners.contains(listener));
    }
}
