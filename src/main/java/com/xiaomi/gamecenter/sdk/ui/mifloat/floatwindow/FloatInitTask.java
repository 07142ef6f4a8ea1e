/*
 * Runnable that initialises the MiFloatManager singleton with the context held by the given
 * manager, then shows the float. It catches Throwable, so even errors from init or show are logged
 * rather than thrown to the running thread.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class FloatInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatInitTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], void.class).a) {
            return;
        }
        try {
            // init and showFloat are called on getInstance(), not on the stored manager; only the
            // context is read from the stored manager, and showFloat runs after init.
            MiFloatManager.getInstance().init(MiFloatManager.getContext(floatManager));
            MiFloatManager.getInstance().showFloat();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getLogTag(),
                    u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 49) + Logger.getStackTraceString(e));
        }
    }
}
