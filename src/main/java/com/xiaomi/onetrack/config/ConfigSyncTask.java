package com.xiaomi.onetrack.config;

/** Refreshes the common cloud config off the caller's thread. */
public class ConfigSyncTask implements Runnable {
    @Override
    public void run() {
        ConfigFetcher.syncIfNeeded();
    }
}
