/*
 * Keeps an in-memory true/false flag per key in static fields shared across the process.
 * markEnabled and markDisabled set the flag, and queryState reads it. All three methods
 * synchronize on the class, so a mark and a query never run at the same time. Each query also
 * sends tracking count 2094 when useCache is true and 2092 otherwise, before the lookup.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import app.protect.strings.codec.runtime.StringDecoder;

/**
 * 按key存储状态，仅能执行查询与标记操作
 */
public class VerifyStateStore {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Nothing here removes entries; a later mark for the same key replaces the earlier one.
     */
    private static Map<String, Boolean> cache = new HashMap<String, Boolean>();
    private static boolean enabled = false;
    private static final String logTag = StringDecoder.decode(new byte[]{}, 71);

    private VerifyStateStore() {
    }

    public synchronized static boolean queryState(boolean useCache, String key) {
        Object[] params = new Object[]{new Byte(useCache ? (byte) 1 : 0), key};
        ChangeQuickRedirect changeQuickRedirect = VerifyStateStore.changeQuickRedirect;
        Class[] paramTypes = new Class[2];
        paramTypes[0] = Boolean.TYPE;
        paramTypes[1] = String.class;
        // Unlike the void methods, this one expects a Boolean back from PatchProxy; when the flag
        // is set, the value in its b field is unboxed and returned instead.
        PatchProxyResult result = PatchProxy.a(params, null, changeQuickRedirect, true, 1089,
                paramTypes, Boolean.TYPE);
        if (result.a) {
            return ((Boolean) result.b).booleanValue();
        }
        OneTrackNumBean bean = null;
        // useCache only decides which count is tracked; the lookup below reads the same map either
        // way.
        if (useCache) {
            bean = new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder.decode(new byte[]{}, 107)).build();
            DataCollectFactory.getInstance().trackNum(bean);
        } else {
            bean = new OneTrackNumBean.Builder().num(2092).build();
            DataCollectFactory.getInstance().trackNum(bean);
        }
        Boolean verifyEnabled = cache.get(key);
        // A key that was never marked reads as false, just like a disabled one, so callers cannot
        // tell the two apart.
        if (verifyEnabled == null) {
            return false;
        }

        return verifyEnabled;
    }

    public synchronized static void markEnabled(String key) {
        if (PatchProxy.a(new Object[]{key}, null, changeQuickRedirect, true, 1091,
                new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // A null key is accepted by HashMap and is stored like any other key.
        cache.put(key, true);
    }

    public synchronized static void markDisabled(String key) {
        if (PatchProxy.a(new Object[]{key}, null, changeQuickRedirect, true, 1090,
                new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        cache.put(key, false);
    }
}
