/*
 * Reports whether two system properties are set, and answers device id requests from the shared
 * reflection-based lookup.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.SystemPropertyReader;

import app.support.text.codec.BaseOrderManager.StringDecoder2;

public class DeviceIdHelper extends BaseDeviceId {
    final public static String propertyKeyOne = null;
    final public static String propertyKeyTwo = null;

    // True only when both values are non-empty
    public static boolean hasDeviceIds() {
        // The first read short-circuits, so the second property is never read when the first is
        // empty.
        return !TextUtils.isEmpty(SystemPropertyReader.get(StringDecoder2.decode(new byte[]{}, 217)))
                && !TextUtils.isEmpty(SystemPropertyReader.get(StringDecoder2.decode(new byte[]{}, 36)));
    }

    @Override
    public String getDeviceId(Context context) {
        // The context only matters on the first call, which builds the singleton; later calls
        // return the id cached then.
        return ReflectDeviceId.getInstance(context).getDeviceId();
    }

}
