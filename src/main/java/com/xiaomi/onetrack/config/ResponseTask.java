package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/** Fetches the config of a key the server announced as newer, then lets the key be queued again. */
public class ResponseTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String key;

    public ResponseTask(CloudConfigManager.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        try {
            CloudConfigManager.uploadAll(keys);
        } finally {
            CloudConfigManager.getPendingRefreshes().remove(key);
        }
    }
}
