package com.xiaomi.onetrack.util;

/** Address of the per-key cloud config, taken from the common config. */
public class UrlProvider {
    private static final UrlProvider INSTANCE = new UrlProvider();

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return ConfigManager.getInstance().getConfig().optString("cloud_config_url");
    }
}
