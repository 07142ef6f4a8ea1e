/*
 * Singleton that turns the bean events into OneTrack event maps: sdk_num for numbered events, and
 * sdk_click and sdk_pv, which share the same page fields. Every event also carries the fuid last
 * passed to updateFuid, or an empty string before that.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

/** Statistics front of the SDK: numbered events, clicks and page views go to OneTrack with the signed-in fuid. */
public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    /**
     * Volatile, so a fuid set on one thread is seen by tracking on another.
     */
    private volatile String fuid = "";

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    private void track(String eventName, Map<String, Object> params) {
        OneTrack oneTrack = OneTrack.getInstance();
        // With no OneTrack instance the event is dropped, not queued; the fuid put here overrides
        // any fuid already in params.
        if (oneTrack != null) {
            params.put("fuid", fuid);
            oneTrack.track(eventName, params);
        }
    }

    public void trackNum(OneTrackNumBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("num", bean.num);
        params.put("type", bean.eventType);
        params.put("step", bean.step);
        params.put("exStack", bean.exStack);
        track("sdk_num", params);
    }

    public void trackClick(OneTrackEventBean bean) {
        track("sdk_click", pageParams(bean));
    }

    public void trackPV(OneTrackEventBean bean) {
        track("sdk_pv", pageParams(bean));
    }

    private static Map<String, Object> pageParams(OneTrackEventBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("curpageName", bean.curpageName);
        params.put("curpageId", bean.curpageId);
        params.put("curpageEventName", bean.curpageEventName);
        params.put("curpageEventId", bean.curpageEventId);
        return params;
    }

    public void updateFuid(String fuid) {
        // Null is stored as an empty string, so events never carry a null fuid.
        this.fuid = fuid == null ? "" : fuid;
    }
}
