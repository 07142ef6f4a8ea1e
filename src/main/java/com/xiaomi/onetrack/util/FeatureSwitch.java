package com.xiaomi.onetrack.util;

/** A switch of the common config: true when the server turned the named feature on. */
public class FeatureSwitch {
    public static boolean isEnabled(String name) {
        return ConfigManager.getInstance().getConfig().optBoolean(name, false);
    }
}
