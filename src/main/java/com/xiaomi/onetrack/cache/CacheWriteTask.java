package com.xiaomi.onetrack.cache;

/** Appends one record to the offline file cache off the caller's thread. */
public class CacheWriteTask implements Runnable {
    public final String appId;
    public final String data;

    public CacheWriteTask(String appId, String data) {
        this.appId = appId;
        this.data = data;
    }

    @Override
    public void run() {
        OfflineEventCache.saveEvent(appId, data);
    }
}
