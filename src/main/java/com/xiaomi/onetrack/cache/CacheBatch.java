package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch of queued events read by EventCache.queryEvents for upload. */
public class CacheBatch {
    public final JSONArray records;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public CacheBatch(JSONArray records, int count, ArrayList<Long> ids, boolean isLast) {
        this.records = records;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
