/*
 * Fills a static map once at class load, keyed by ServiceType.class, with an index-to-service
 * table, and hands that map out through ServiceHolder.
 */
package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.exit.DialogServiceImpl;
import app.core.messaging.handler.core.config.ServiceType;
import app.core.messaging.handler.core.ServiceHolder;

public final class ServiceRegistry implements ServiceHolder {
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new DialogServiceImpl());

        registry.put(ServiceType.class, services);

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // Every instance returns the same mutable static map.
        return registry;
    }
}
