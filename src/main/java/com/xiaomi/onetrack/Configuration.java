package com.xiaomi.onetrack;

/** Settings of the analytics pipeline given to OneTrack.createInstance. */
public class Configuration {
    private final String appId;
    private final String channel;
    private final boolean international;

    public Configuration(String appId, String channel, boolean international) {
        this.appId = appId;
        this.channel = channel;
        this.international = international;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isInternational() {
        return international;
    }
}
