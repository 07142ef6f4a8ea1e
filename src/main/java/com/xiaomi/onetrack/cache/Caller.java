package com.xiaomi.onetrack.cache;

/** Marker type of the UploadManager constructor used by its instance holder. */
public final class Caller {
    private Caller() {
    }
}
