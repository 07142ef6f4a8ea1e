/*
 * Runs uploads on a looper thread. Each message type is an upload type passed to
 * UploadManager.upload, and message 1000 is a single shared retry that backs off exponentially.
 * Callers queue uploads through sendDelayed, which gives way to a pending retry. A receiver
 * registered at construction and an initial-check task on a thread pool add more work. The backoff
 * lives in currentDelay, which only scheduleRetry changes, and scheduleRetry runs only from
 * handleMessage.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.ControlUtils;
import com.xiaomi.onetrack.event.ContextHolder;
import app.asset.config.Logger;
import app.asset.core.util.ThreadPool.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

import stringguard.runtime.core.decode.text.SecureStrings;
import stringguard.runtime.core.decode.text.StringDecoder;

public class RetryHandler extends Handler {
    private static final String logTag = null;
    private static final int SHORT_DELAY = 5000;
    private static final int MEDIUM_DELAY = 15000;
    private static final int MAX_DELAY = 1200000;
    private final int baseDelay;
    private final int defaultDelay;
    private final int maxDelay;
    /**
     * Backoff for message 1000 in milliseconds. It starts at defaultDelay, doubles after each
     * failed retry and goes back to defaultDelay after a success.
     */
    private int currentDelay;
    private AtomicBoolean running;
    private BroadcastReceiver networkReceiver;

    public RetryHandler(Looper looper) {
        super(looper);
        this.baseDelay = 1000;
        this.defaultDelay = 10000;
        this.maxDelay = 1200000;
        this.currentDelay = 10000;
        this.running = new AtomicBoolean(false);
        this.networkReceiver = new NetworkReceiver(this);

        // The receiver must be built before this call. If ContextHolder gives a null context, no
        // receiver is registered.
        registerNetworkReceiver(ContextHolder.getContext());
    }

    /**
     * Returns the handler's own AtomicBoolean, so every caller shares one flag.
     */
    public static AtomicBoolean getRunning(RetryHandler handler) {
        return handler.running;
    }

    /**
     * 安排重试任务
     */
    private void scheduleRetry() {
        // A retry always tries upload type 2 again, whatever type failed first.
        boolean processed = UploadManager.getInstance().upload(2);
        if (!processed) {
            // Removing any other pending retry keeps at most one message 1000 queued.
            removeMessages(1000);

            // Example: from 10000 the delays go 20000, 40000, 80000, 160000, 320000 and 640000.
            // The next doubling gives 1280000, which is capped to 1200000.
            currentDelay *= 2;
            if (currentDelay > MAX_DELAY) {
                currentDelay = MAX_DELAY;
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 251), SecureStrings.decode(new byte[]{}, 162) + currentDelay);

            sendEmptyMessageDelayed(1000, currentDelay);
        } else {
            // After a success the next failure chain starts again from 10000 ms.
            currentDelay = defaultDelay;
            Logger.log(SecureStrings.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 91));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If uploading is not allowed, the message is dropped and nothing is rescheduled. A retry
        // chain therefore stops here until new work is queued.
        if (!ControlUtils.canUpload() || !ControlUtils.checkAvailable() || ControlUtils.isDisabled()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 20), SecureStrings.decode(new byte[]{}, 15) + ControlUtils.canUpload() + StringDecoder.decode(new byte[]{}, 142) + ControlUtils.checkAvailable() + StringDecoder.decode(new byte[]{}, 90) + ControlUtils.isDisabled());
            return;
        }

        int type = msg.what;
        if (type == 1000) {
            scheduleRetry();
            return;
        }

        boolean processed = UploadManager.getInstance().upload(type);
        Logger.log(SecureStrings.decode(new byte[]{}, 191), SecureStrings.decode(new byte[]{}, 195) + processed + StringDecoder.decode(new byte[]{}, 19) + type);

        if (!processed) {
            Logger.log(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 71));

            // The first failure schedules a retry at the current delay without doubling it, and
            // scheduleRetry doubles it on later failures. A retry that is already pending is left
            // alone.
            if (!hasMessages(1000)) {
                sendEmptyMessageDelayed(1000, currentDelay);
                Logger.log(SecureStrings.decode(new byte[]{}, 20), SecureStrings.decode(new byte[]{}, 101) + currentDelay);
            }
        }
    }

    public void sendDelayed(int type, boolean immediate) {
        // While a retry is pending, new requests of every type are dropped.
        if (hasMessages(1000)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 101), SecureStrings.decode(new byte[]{}, 169) + type);
            return;
        }

        // An immediate request replaces a pending message of that type with one at zero delay. A
        // non-immediate request keeps the pending one, so repeated calls do not push its time
        // back.
        if (immediate) {
            removeMessages(type);
        }
        if (!hasMessages(type)) {
            long cutMills = immediate ? 0L : ControlUtils.getRetryInterval(type);
            Logger.log(StringDecoder.decode(new byte[]{}, 55), SecureStrings.decode(new byte[]{}, 199) + type + StringDecoder.decode(new byte[]{}, 134) + cutMills);
            sendWithDelay(type, cutMills);
        }
    }

    private void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 196));
            // Passing this handler as scheduler makes the receiver's callbacks run on this
            // handler's looper thread. The null permission lets any sender reach it. A failed
            // registration is only logged.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger.log(SecureStrings.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 29) + e);
        }
    }

    private void sendWithDelay(int type, long cutMills) {
        // Removing first keeps at most one pending message per type.
        removeMessages(type);
        Logger.log(StringDecoder.decode(new byte[]{}, 199), SecureStrings.decode(new byte[]{}, 249) + type + SecureStrings.decode(new byte[]{}, 244) + cutMills);

        sendEmptyMessageDelayed(type, cutMills);
    }

    public void postInitialCheck() {
        // The check runs on the thread pool, not on this handler's thread.
        TaskExecutor.execute(new InitialCheckTask(this));
    }
}
