/*
 * Single entry point of the analytics pipeline. createInstance fills ContextHolder, starts the
 * event store, upload manager, scheduler, config sync and receivers once, and then replays the
 * offline-cached records through onEvent. Each track call moves to a worker thread, where it
 * builds a header from the configuration, the session and the event hook. It wraps that header
 * with the converted params into one header and body JSON, then submits the result to the offline
 * file cache or to EventCache. Ad events differ only in carrying monitor URLs in the body and in
 * being stored as an EventBatch.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.cache.OfflineEventCache;
import com.xiaomi.onetrack.cache.UploadManager;
import com.xiaomi.onetrack.config.ConfigFetcher;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.event.EventData;
import com.xiaomi.onetrack.event.EventReceiverRegistrar;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.upload.EventSender;
import com.xiaomi.onetrack.util.SessionInfo;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.ValueUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.asset.config.Logger;
import app.asset.core.util.ThreadPool.TaskExecutor;

/**
 * Front door of the analytics pipeline: createInstance starts it, track queues an event (header + body) in
 * EventCache, or in the offline file cache while that is on.
 */
public class OneTrack implements UploadCallback {
    private static final String TAG = "OneTrack";
    /**
     * Written only inside the synchronized createInstance; volatile lets getInstance see it from
     * other threads without a lock.
     */
    private static volatile OneTrack sInstance;
    /**
     * Fixed at creation; supplies the app ids and header settings for every event.
     */
    private final Configuration config;
    /**
     * Passed unchanged to EventData.buildEventJson for each header built.
     */
    private volatile IEventHook eventHook;

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    /**
     * Only createInstance constructs it, so there is one instance per process.
     */
    private OneTrack(Configuration config) {
        this.config = config;
    }

    /** Starts the pipeline once: event store, upload manager and scheduler, config sync, receivers. */
    public static synchronized OneTrack createInstance(Context context, Configuration config) {
        // Only the first call builds anything; later calls return the existing instance and ignore
        // their context and config.
        if (sInstance == null) {
            // ContextHolder must be filled first, because the steps after it read its application
            // context.
            ContextHolder.init(context, config);
            sInstance = new OneTrack(config);
            EventCache.init(ContextHolder.getContext());
            UploadManager.getInstance();
            UploadScheduler.getInstance();
            ConfigFetcher.startSync();
            EventReceiverRegistrar.initialize(ContextHolder.getContext());
            // Comes last, so the replayed records reach onEvent after EventCache.init has run.
            OfflineEventCache.uploadCachedEvents(sInstance);
        }
        return sInstance;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static OneTrack getInstance() {
        return sInstance;
    }

    public void track(String eventName, Map<String, Object> params) {
        enqueue(eventName, null, params, null);
    }

    public void track(TrackEvent event, Map<String, Object> params) {
        enqueue(event.getEventName(), event, params, null);
    }

    /** Tracks an ad event: each of its monitor URLs is pinged once the event is stored. */
    public void trackAdEvent(String eventName, Map<String, Object> params, List<String> monitorUrls) {
        // A non-null list is what marks an ad event inside enqueue, so a null list is replaced by
        // an empty one rather than passed on.
        enqueue(eventName, null, params, monitorUrls != null ? monitorUrls : new ArrayList<String>());
    }

    /** While on, tracked events go to the offline file cache instead of the event store. */
    public static void setOfflineCacheEnabled(boolean enabled) {
        // Static switch that submit reads at the moment each event is submitted on the worker, not
        // when track is called.
        OfflineEventCache.setEnabled(enabled);
    }

    // The header reads device ids that must not be read on the main thread.
    private void enqueue(final String eventName, final TrackEvent event, final Map<String, Object> params,
                         final List<String> monitorUrls) {
        // All work, header building included, runs on the TaskExecutor; track returns at once, and
        // any exception is only logged.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isAdEvent = monitorUrls != null;
                    SessionInfo session = new SessionInfo(SessionManager.getInstance());
                    // TrackEvent callers never pass monitor URLs, so their header is always built
                    // with the ad flag off.
                    JSONObject header = event != null
                            ? EventData.buildEventJson(event, config, eventHook, session, false, false)
                            : EventData.buildEventJson(eventName, config, eventHook, session, false, isAdEvent);
                    // The TrackEvent's own app id comes first, then the ad app id for ad events,
                    // then the configured app id; Configuration returns the same id for the latter
                    // two.
                    String appId = event != null ? event.getAppId()
                            : isAdEvent ? config.getAdEventAppId() : config.getAppId();
                    submit(eventName, appId, wrap(header, params, monitorUrls), isAdEvent);
                } catch (Exception e) {
                    Logger.error(TAG, "track " + eventName, e);
                }
            }
        });
    }

    private static String wrap(JSONObject header, Map<String, Object> params, List<String> monitorUrls) throws Exception {
        // If the converted params are not a JSONObject, the body starts empty.
        Object body = ValueUtil.convert(params);
        JSONObject bodyJson = body instanceof JSONObject ? (JSONObject) body : new JSONObject();
        if (monitorUrls != null) {
            // Monitor URLs travel in the body under the reserved key; an empty list still writes
            // an empty array.
            bodyJson.put(EventData.EventKeys.KEY_RESERVED, new JSONArray(monitorUrls));
        }
        JSONObject payload = new JSONObject();
        payload.put(EventData.EventKeys.KEY_HEADER, header);
        payload.put(EventData.EventKeys.KEY_BODY, bodyJson);
        // Result shape: an object whose header key holds the built header and whose body key holds
        // the params plus any reserved URL array.
        return payload.toString();
    }

    private void submit(String eventName, String appId, String payload, boolean isAdEvent) {
        // In offline mode the payload goes to the file cache instead, and it is replayed later
        // through onEvent.
        if (OfflineEventCache.isEnabled()) {
            OfflineEventCache.saveEventAsync(appId, payload);
            return;
        }
        String source = ContextHolder.getContext().getPackageName();
        // Ad events become an EventBatch, which WriteTask reads for monitor URLs; all others
        // become an EventSender.
        EventData event = isAdEvent ? new EventBatch(eventName, appId, source, payload)
                : new EventSender(eventName, appId, source, payload);
        EventCache.getInstance().submitEvent(event);
    }

    /** Replays a record of the offline file cache into the event store. */
    @Override
    public void onEvent(String appId, String data) {
        try {
            JSONObject header = new JSONObject(data).optJSONObject(EventData.EventKeys.KEY_HEADER);
            // A stored record without a header is replayed with an empty event name.
            String eventName = header == null ? "" : header.optString(EventData.EventKeys.KEY_EVENT_NAME);
            // Every replayed record is submitted as an EventSender, whatever kind it had when it
            // was cached.
            EventCache.getInstance().submitEvent(new EventSender(eventName, appId,
                    ContextHolder.getContext().getPackageName(), data));
        } catch (Exception e) {
            // Unparseable data is logged and not submitted.
            Logger.error(TAG, "replay", e);
        }
    }
}
