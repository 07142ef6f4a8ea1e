/*
 * Writes a debug log entry with the outcome of the regular notice request that FaultNoticeTask
 * starts when it shows no fault notice. Nothing else happens on success or failure.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;

public class FaultNoticeRequestListener extends RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The task that created this listener and issued the notice request.
     */
    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(FaultNoticeTask task) {
        this.task = task;
    }

    @Override // com.xiaomi.gamecenter.sdk.notice.RequestListener
    public void onFailure(String reason) {
        // A hot-fix patch may take over this call
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs a fixed prefix followed by the failure reason. The request is not retried.
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 154) + reason);
    }

    @Override // com.xiaomi.gamecenter.sdk.notice.RequestListener
    public void onSuccess() {
        // Same patch check as in onFailure, under its own method index.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a fixed debug message is logged, because success carries no data.
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 179));
    }
}
