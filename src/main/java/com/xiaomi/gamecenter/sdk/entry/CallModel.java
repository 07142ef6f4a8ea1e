/*
 * Pending calls sit in a concurrent map under the nanoTime id add returns.
 */
package com.xiaomi.gamecenter.sdk.entry;

import java.util.concurrent.ConcurrentHashMap;

/** Pending calls of the SDK's pages, by id. */
public class CallModel {
    private static final ConcurrentHashMap<Long, Object> CALLS = new ConcurrentHashMap<>();

    public static long add(Object call) {
        // The id isn't checked for being free; an equal reading replaces the older call.
        long id = System.nanoTime();
        CALLS.put(id, call);
        return id;
    }

    public static Object get(long id) {
        return CALLS.get(id);
    }

    public static void remove(long id) {
        CALLS.remove(id);
    }
}
