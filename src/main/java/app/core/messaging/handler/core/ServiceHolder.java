package app.core.messaging.handler.core;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A module table: service type to its implementations by index.
 */
public interface ServiceHolder {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
