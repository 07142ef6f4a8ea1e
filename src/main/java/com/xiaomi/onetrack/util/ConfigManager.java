package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/** The common config the server sends (ConfigFetcher): server addresses and feature switches. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile JSONObject config = new JSONObject();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig(JSONObject config) {
        if (config != null) {
            this.config = config;
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    /** Address the event batches are posted to. */
    public String getBaseUrl() {
        return config.optString("upload_url");
    }

    /** Address of the common config. */
    public String getConfigUrl() {
        return config.optString("config_url");
    }

    /** Address of the upload key exchange. */
    public String getKeyServerUrl() {
        return config.optString("key_url");
    }
}
