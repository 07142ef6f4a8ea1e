/*
 * Backs a string key-value store with Android SharedPreferences opened in MODE_PRIVATE, and
 * supplies fixed strings and a map of app and device parameters through the implemented interface.
 * The preferences file name comes from the string helper on every call instead of being cached.
 * Writes and removals go through an editor committed with apply. Reads call getString with a null
 * default. Most methods first offer the call to PatchProxy.proxy and return early when it reports
 * the call as supported.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class SharedPrefsStore implements com.xiaomi.gamecenter.sdk.robust.c {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The appKey is read only when c() builds its parameter map.
     */
    public final String appKey;
    public final Context context;

    public SharedPrefsStore(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public String a() {
        // A supported PatchProxy result is returned as is, in place of the debug-or-release choice
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Debug builds use a different value than release builds
        return DebugUtils.isDebug() ? u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 116) : u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 10);
    }

    @Override
    public void a(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing a key that is absent leaves the preferences file unchanged.
        SharedPreferences.Editor edit = this.context.getSharedPreferences(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 71), Context.MODE_PRIVATE).edit();
        edit.remove(key);
        // apply updates the in-memory copy at once and writes to disk in the background. A read
        // right after sees the change, but the disk write finishes later.
        edit.apply();
    }

    @Override
    public void a(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 222, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 148), Context.MODE_PRIVATE).edit();
        // Under SharedPreferences.Editor rules, a null value here removes the key instead of
        // storing null.
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public String b() {
        // Unlike the methods around it, this one is not offered to PatchProxy. It returns the same
        // helper string on every call, and c() reuses it for its first map entry.
        return u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 121);
    }

    @Override
    public String b(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 224, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns null when the key is absent from this preferences file.
        return this.context.getSharedPreferences(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 93), Context.MODE_PRIVATE).getString(key, null);
    }

    @Override
    public HashMap<String, String> c() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        // Values are read from the static DeviceInfo fields at call time, so any field that is
        // still null goes into the map as null, which HashMap allows.
        HashMap<String, String> hashMap = new HashMap<>(8);
        hashMap.put(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 108), b());
        hashMap.put(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 231), this.appKey);
        hashMap.put(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 97), this.context.getPackageName());
        hashMap.put(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 29), DeviceInfo.getChannelId(this.context));
        hashMap.put(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 174), DeviceInfo.deviceSerial);
        hashMap.put(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 5), DeviceInfo.deviceId);
        hashMap.put(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 75), DeviceInfo.configValue);
        // The SDK level becomes a string by concatenation, so level 33 is stored as "33".
        hashMap.put(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 234), Build.VERSION.SDK_INT + "");
        return hashMap;
    }

    @Override
    public String d() {
        return null;
    }
}
