package app.sdk.ads.core.channel;

import app.sdk.ads.core.channel.service.ServiceType;

/** The host's shared pay counter; null when the host has none (the pay limit then counts on its own). */
public class AdLoader {
    public static ServiceType instance;
}
