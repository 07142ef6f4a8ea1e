package app.core.deeplink;

import java.util.HashMap;

/**
 * Deeplink state of the SDK: the params the last deeplink brought, and the flag that hides the ad (1).
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    public int hideAdFlag;
    public final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        deeplinkParams.putAll(params);
    }
}
