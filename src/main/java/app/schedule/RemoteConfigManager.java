package app.schedule;

import com.gardelio.RemoteConfig;

import org.json.JSONArray;

/**
 * Holds the remote config entries last received, with their source, and tells RemoteConfig's listener.
 */
public class RemoteConfigManager {
    private static RemoteConfigManager instance;
    public JSONArray config;
    public int source;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void onConfigReceived(JSONArray entries, int from) {
        if (entries == null) {
            return;
        }
        config = entries;
        source = from;
        RemoteConfig.notifyListener();
    }
}
