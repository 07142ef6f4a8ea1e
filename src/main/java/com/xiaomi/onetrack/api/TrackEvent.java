/*
 * Immutable description of one event tracked for an app id and channel other than the pipeline's
 * own; OneTrack.track takes its app id from it and builds the header from it.
 */
package com.xiaomi.onetrack.api;

/** An event tracked on behalf of another app id and channel, with an optional extra id pair. */
public class TrackEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String extraFirst;
    private final String extraSecond;
    /**
     * Set when the object is created, not when the event is queued or uploaded, so it records when
     * the caller made the event.
     */
    private final long timestamp = System.currentTimeMillis();

    public TrackEvent(String eventName, String appId, String channel, String extraFirst, String extraSecond) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtraFirst() {
        return extraFirst;
    }

    public String getExtraSecond() {
        return extraSecond;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
