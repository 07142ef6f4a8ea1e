/*
 * Runnable that shows a short toast with a fixed message, using the context of the SdkInitTask it
 * was built from; SdkInitTask posts it to the main handler when init returns code 1549.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class InitToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkInitTask initTask;
    
    public InitToastTask(SdkInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE);
        if (patchRedirect.a) {
            return;
        }
        // Reads initTask.context at run time, so that context must still be usable when the post
        // executes.
        Toast.makeText(this.initTask.context, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 54), Toast.LENGTH_SHORT).show();
    }
}
