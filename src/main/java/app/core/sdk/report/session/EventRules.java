/*
 * Singleton holding the per-event tables that SessionReporter checks before queueing. Names in
 * realtime are sent at once. Names in blocked get past the stored-switch check in tryReport. A
 * name found in indexed is held in held under its position instead of being sent. The tables are
 * public and filled elsewhere; of the methods, only saveCached is synchronized. sessions counts
 * calls to startSession.
 */
package app.core.sdk.report.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-event rules of the session reporting: events sent at once, events let through the reporting switch,
 * and events held back under an index; plus the session count.
 */
public class EventRules {
    private static EventRules instance;
    public final Set<String> realtime = new HashSet<>();
    public final Set<String> blocked = new HashSet<>();
    public final List<String> indexed = new ArrayList<>();
    /**
     * The key is the event's position in indexed, as returned by getIndex. Params are kept in
     * arrival order.
     */
    public final HashMap<Integer, List<Map<String, Object>>> held = new HashMap<>();
    public int sessions;

    public static synchronized EventRules getInstance() {
        if (instance == null) {
            instance = new EventRules();
        }
        return instance;
    }

    public void startSession() {
        sessions++;
    }

    /**
     * True sends the event straight to EventQueue.reportObjects instead of the queue.
     */
    public boolean isCached(String event) {
        return realtime.contains(event);
    }

    public boolean isBlocked(String event) {
        return blocked.contains(event);
    }

    /**
     * Returns -1 when the name is not listed, and the first position when it is listed twice.
     */
    public int getIndex(String event) {
        return indexed.indexOf(event);
    }

    /**
     * Creates the list on an index's first use. Only the params map is kept, not the event name.
     */
    public synchronized void saveCached(int index, String event, Map<String, Object> params) {
        List<Map<String, Object>> list = held.get(index);
        if (list == null) {
            list = new ArrayList<>();
            held.put(index, list);
        }
        list.add(params);
    }
}
