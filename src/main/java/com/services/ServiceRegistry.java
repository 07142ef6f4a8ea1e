/*
 * Fills a static map once at class load, keyed by service type, with an index-to-service
 * table for each @ServiceImpl, and hands that map out through ServiceHolder.
 */
package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.tasks.handler.core.module.ModuleLifecycle;
import app.core.tasks.handler.core.module.ModuleService;
import app.exit.DialogServiceImpl;
import app.lifecycle.impl.ModuleImpl;
import app.pay.order.AppLifecycleImpl;
import app.sdk.core.UsageServiceImpl;
import app.sdk.lib.util.sdk.service.AppLifecycleService;
import app.core.messaging.handler.core.config.ServiceType;
import app.core.messaging.handler.core.ServiceHolder;

public final class ServiceRegistry implements ServiceHolder {
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new DialogServiceImpl());

        registry.put(ServiceType.class, services);

        SparseArray<Object> modules = new SparseArray<>();
        modules.put(0, new AppLifecycleImpl());
        registry.put(ModuleLifecycle.class, modules);
        SparseArray<Object> lifecycles = new SparseArray<>();
        lifecycles.put(0, new UsageServiceImpl());
        registry.put(AppLifecycleService.class, lifecycles);
        SparseArray<Object> moduleServices = new SparseArray<>();
        moduleServices.put(0, new ModuleImpl());
        registry.put(ModuleService.class, moduleServices);

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // Every instance returns the same mutable static map.
        return registry;
    }
}
