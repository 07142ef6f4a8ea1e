package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.config.ConfigFetcher;

import java.util.concurrent.atomic.AtomicBoolean;

/** One check at a time after a network change: refreshes the common cloud config when it is due. */
public class InitialCheckTask implements Runnable {
    public final RetryHandler handler;

    public InitialCheckTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AtomicBoolean running = RetryHandler.getRunning(handler);
        if (!running.compareAndSet(false, true)) {
            return;
        }
        try {
            ConfigFetcher.syncIfNeeded();
        } finally {
            running.set(false);
        }
    }
}
