/*
 * Looks up a device id once per process by loading a provider class by name and calling one of its
 * methods through reflection. The result is cached in a key-value store, so later runs read it
 * from there instead of calling the provider. A singleton builds everything in its constructor, so
 * the id is fixed for the instance's lifetime.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.KeyValueStore;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

import app.support.text.codec.BaseOrderManager.StringDecoder;
import app.support.text.codec.BaseOrderManager.StringDecoder2;

public class ReflectDeviceId {
    final public static String keyOne = null;
    final public static String keyTwo = null;
    final public static String keyThree = null;
    final public static String keyFour = null;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ReflectDeviceId instance;
    public Class<?> providerClass;
    public String deviceId;
    public Object providerInstance;
    public Method idMethod;
    public KeyValueStore store;

    public ReflectDeviceId(Context context) {
        String className = StringDecoder2.decode(new byte[]{}, 198);
        try {
            // Any failure to load or instantiate the class leaves these fields null, which
            // isSupported and invokeForId then treat as unsupported.
            providerClass = Class.forName(className);
            providerInstance = providerClass.newInstance();
        } catch (Exception ignored) {
        }
        // When the class was not found, getMethod on the null class throws and findMethod catches
        // it, so idMethod ends up null.
        idMethod = findMethod(providerClass, StringDecoder2.decode(new byte[]{}, 139), Context.class);
        // Runs last because it needs idMethod and providerInstance already set.
        deviceId = loadDeviceId(context);
    }

    private Method findMethod(Class<?> cls, String name, Class<?>... args) {
        try {
            return cls.getMethod(name, args);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static ReflectDeviceId getInstance(Context context) {
        if (instance == null) {
            synchronized (ReflectDeviceId.class) {
                if (instance == null) {
                    instance = new ReflectDeviceId(context);
                }
            }
        }
        return instance;
    }

    private KeyValueStore getStore(Context context) {
        if (store == null) {
            // Holds the application context, not the caller's context, so the store does not keep
            // a short-lived context alive.
            this.store = new KeyValueStore(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 23));
        }
        return store;
    }

    private String loadDeviceId(Context context) {
        // A null context yields no id and creates no store.
        if (context == null) {
            return null;
        }
        String id = getStore(context).get(StringDecoder2.decode(new byte[]{}, 241), null);
        // A stored value skips the reflective call; otherwise the call's result, including its
        // fallback strings, is written to the store.
        if (id == null) {
            id = invokeForId(context, idMethod);
            getStore(context).put(StringDecoder.decode(new byte[]{}, 80), id);
        }
        // One fixed decoded value is treated as no id and turned into null.
        if (TextUtils.equals(id, StringDecoder.decode(new byte[]{}, 168))) {
            id = null;
        }
        return id;
    }

    @SuppressWarnings("all")
    private String invokeForId(Context context, Method method) {
        if (providerInstance == null || method == null) {
            // Without the provider or its method, a fixed decoded string is returned instead of
            // null.
            return StringDecoder2.decode(new byte[]{}, 186);
        }
        try {
            Object result = method.invoke(providerInstance, context);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            MLog.e(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 15), e);
        }
        // Reached when the call throws or returns something other than a String.
        return StringDecoder2.decode(new byte[]{}, 212);
    }

    /** True when the vendor id provider and its method were found. */
    public boolean isSupported() {
        return providerInstance != null && idMethod != null;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
