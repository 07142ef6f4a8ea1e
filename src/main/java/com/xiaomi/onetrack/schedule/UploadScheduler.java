/*
 * Runs event uploads on a dedicated background thread and limits how often they are queued. The
 * lazily built singleton starts a HandlerThread, binds a TaskHandler to its looper and registers a
 * broadcast receiver. trigger queues message 0, and handling it calls EventUploader.upload on that
 * thread. Message 10 instead checks connectivity and, when connected, queues message 0 after one
 * second. Each send first removes any pending message with the same id, so at most one message of
 * each id waits in the queue.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.ControlUtils;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.network.NetworkUtils;
import app.asset.config.Logger;

import stringguard.runtime.codec.decoder.impl.StringDecoder;
import stringguard.runtime.codec.decoder.impl.StringDecoder2;

public class UploadScheduler {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built scheduler to
     * other threads.
     */
    private static volatile UploadScheduler instance;
    private static final String TAG = null;
    private static final int MSG_UPLOAD = 10;

    private TaskHandler handler;
    /**
     * The receiver is built with a reference to this scheduler and is registered from the
     * constructor.
     */
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    public static final class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        /**
         * A message that is already pending wins, so a repeated call neither postpones nor
         * duplicates it, and the ControlUtils interval is read only when nothing is queued.
         */
        public void schedule(int msgId) {
            if (!hasMessages(msgId)) {
                long interval = ControlUtils.getRetryInterval(msgId);
                Logger.log(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 32) + msgId + StringDecoder.decode(new byte[]{}, 15) + interval);
                sendDelayed(msgId, interval);
            } else {
                Logger.log(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 1) + msgId);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger.log(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 227) + message.what);
            if (message.what == MSG_UPLOAD) {
                // Once connected again, queue an upload shortly
                boolean networkConnected = NetworkUtils.isNetworkConnected();
                Logger.log(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 215) + networkConnected);
                if (networkConnected) {
                    sendDelayed(0, 1000L);
                }
            } else {
                // Any id other than 10, including 0 from trigger, runs the upload synchronously,
                // which blocks later messages until it returns.
                EventUploader.upload();
            }
        }

        public void cancelAll() {
            // A null token clears every queued message and callback of this handler, whatever its
            // id.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int msgId, long delayMillis) {
            // The new delay replaces an earlier one instead of adding to it; for example, a
            // pending 0 due in 30 s is dropped when handleMessage sends 0 with a delay of 1000 ms.
            removeMessages(msgId);
            Logger.log(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 104) + msgId + StringDecoder2.decode(new byte[]{}, 106) + delayMillis);
            sendEmptyMessageDelayed(msgId, delayMillis);
        }
    }

    private UploadScheduler() {
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // bound to a live looper.
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 30));
        thread.start();
        handler = new TaskHandler(thread.getLooper());
        // When ContextHolder has no context the receiver stays unregistered, but trigger still
        // schedules uploads.
        registerReceiver(ContextHolder.getContext());
    }

    public static TaskHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void trigger() {
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 82));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            // A registration failure is logged and swallowed, so building the singleton still
            // succeeds.
            Logger.log(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 122) + e);
        }
    }
}
