package com.xiaomi.onetrack.api;

/** Receives each record replayed from the offline file cache. */
public interface UploadCallback {
    void onEvent(String appId, String data);
}
