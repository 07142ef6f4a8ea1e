/*
 * Turns an asynchronous VerifyID check into a blocking yes/no answer for the anti-addiction verify
 * handler: verify() waits on a one-count latch that the callback releases.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class AntiVerifyListener implements AppAntiStateChangeListener.VerifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public AntiVerifyListener(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public boolean verify() {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        // A true flag on the PatchProxy result returns the value it carries and skips the body.
        if (patchRedirect.a) {
            return ((Boolean) patchRedirect.b).booleanValue();
        }
        // Mutable holder shared with the callback; it stays false unless the callback sets it.
        boolean[] value = {false};
        CountDownLatch latch = new CountDownLatch(1);
        // Blocks until the callback stores the result and releases the latch
        VerifyID.verify(MiCommplatform.getApplicationContext(), u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 224), 404, new VerifyIdCallback(this, value, latch));
        try {
            // If the thread is interrupted, the wait ends early and value[0] is returned as it
            // stands, possibly still false.
            latch.await();
        } catch (InterruptedException e) {
        }
        return value[0];
    }
}
