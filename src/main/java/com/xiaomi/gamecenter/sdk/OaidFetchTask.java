/*
 * Fills the shared static DeviceInfo.configValue with a device identifier. ReflectDeviceId is
 * tried first, and OaidUtil is asked only when the value is still empty after that step. When both
 * leave it empty, or anything throws, configValue ends as "", so after run it is never null.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.device.ReflectDeviceId;
import com.xiaomi.gamecenter.sdk.jar.oaid.OaidUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.codec.runtime.BaseOrderManager.StringDecoder;

public class OaidFetchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Context context;

    public OaidFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (ReflectDeviceId.getInstance(context).isSupported()) {
                DeviceInfo.configValue = ReflectDeviceId.getInstance(context).getDeviceId();
            }
            Logger.e(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 138) + DeviceInfo.configValue);
            // When ReflectDeviceId is unsupported, this test sees the earlier value, so a value
            // already set skips the OaidUtil call.
            if (TextUtils.isEmpty(DeviceInfo.configValue)) {
                DeviceInfo.configValue = OaidUtil.getInstance().getOaid(context);
                Logger.e(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 215) + DeviceInfo.configValue);
            }
            // TextUtils.isEmpty treats null and "" alike, so a null from either source is turned
            // into "".
            if (TextUtils.isEmpty(DeviceInfo.configValue)) {
                DeviceInfo.configValue = "";
            }
        } catch (Throwable throwable) {
            DeviceInfo.configValue = "";
        }
    }
}
