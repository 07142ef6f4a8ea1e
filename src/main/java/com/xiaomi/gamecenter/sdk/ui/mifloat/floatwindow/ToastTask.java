/*
 * Runnable that shows a long toast with a fixed message, using the manager's context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class ToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public ToastTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], void.class).a) {
            return;
        }
        // Toast.makeText needs the running thread to have a Looper, so run must be called on such
        // a thread, such as the main thread.
        Toast.makeText(MiFloatManager.getContext(floatManager),
                u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 234), Toast.LENGTH_LONG).show();
    }
}
