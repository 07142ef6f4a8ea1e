/*
 * Runs on a worker thread: reads today's cached events, passes two string fields of each to the
 * callback, deletes every cache file, then clears the uploading flag.
 */
package com.xiaomi.onetrack.cache;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.UploadCallback;
import app.asset.config.Logger;

import obfuscation.runtime.strings.decoder.impl.StringDecoder;
import obfuscation.runtime.strings.decoder.impl.StringDecoder2;

public final class CacheUploadTask implements Runnable {
    public final UploadCallback callback;

    public CacheUploadTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = OfflineEventCache.readCachedEvents();
            if (events != null && events.size() > 0) {
                for (JSONObject event : events) {
                    callback.onEvent(event.optString(StringDecoder2.timer(new byte[]{}, 247)), event.optString(StringDecoder2.timer(new byte[]{}, 97)));
                }
            }
            // Skipped when reading or a callback throws an Exception, so the cache files are kept.
            OfflineEventCache.deleteCacheFiles(true);
        } catch (Exception e) {
            Logger.error(StringDecoder.cacheHelper(new byte[]{}, 83), StringDecoder2.timer(new byte[]{}, 108) + e.toString());
        }
        // Placed outside the try so the flag set by uploadCachedEvents is cleared even after an
        // Exception.
        OfflineEventCache.setUploading(false);
    }
}
