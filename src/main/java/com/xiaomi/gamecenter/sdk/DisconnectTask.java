/*
 * Runnable that disconnects the shared SDKConnection while holding MiCommplatform.serviceLock,
 * logging before and after; the platform field is stored but not read.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class DisconnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public DisconnectTask(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE);
        // A true flag on the PatchProxy result skips the disconnect entirely.
        if (patchRedirect.a) {
            return;
        }
        // Holding serviceLock keeps the disconnect from overlapping any other code that
        // synchronizes on the same lock.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[] {}, 112));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[] {}, 226));
        }
    }
}
