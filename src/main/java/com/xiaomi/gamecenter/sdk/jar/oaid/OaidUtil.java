package com.xiaomi.gamecenter.sdk.jar.oaid;

import android.content.Context;

import com.xiaomi.ad.common.device.ReflectDeviceId;

/** The SDK's OAID lookup: the vendor id provider's value, or "" without one. */
public class OaidUtil {
    private static final OaidUtil INSTANCE = new OaidUtil();

    public static OaidUtil getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        String id = ReflectDeviceId.getInstance(context).getDeviceId();
        return id == null ? "" : id;
    }
}
