package com.xiaomi.onetrack.config;

/** Requests the cloud config of one key when it is stale. */
public class UploadTask implements Runnable {
    public final String key;

    public UploadTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfigManager.upload(key);
    }
}
