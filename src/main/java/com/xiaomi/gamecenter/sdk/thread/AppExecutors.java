package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker pool: background work of the SDK runs here. */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService work = Executors.newCachedThreadPool();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService getWorkExecutor() {
        return work;
    }
}
