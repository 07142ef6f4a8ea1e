package app.cache.store;

import java.util.HashMap;

/** A result handed back by a social platform. */
public interface SettingsStore {

    /** Copies the result's values into the given map and returns it. */
    HashMap<String, String> restore(HashMap<String, String> out);

    void commit();
}
