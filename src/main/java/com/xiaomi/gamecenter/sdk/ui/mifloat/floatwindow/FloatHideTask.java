/*
 * Runnable that tears down the menu overlay. It detaches the mask and menu views, clears the
 * manager's menu reference and showing flag, optionally resets the float, and restores the float
 * view's state if the manager is still showing. Any exception is logged with its stack trace
 * instead of propagating.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class FloatHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    /**
     * When true, run also calls resetFloat after the menu is removed.
     */
    public final boolean resetFloat;

    public FloatHideTask(MiFloatManager manager, boolean reset) {
        this.floatManager = manager;
        this.resetFloat = reset;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], void.class).a) {
            return;
        }
        try {
            ViewUtils.removeFromParent(MiFloatManager.getMaskView(floatManager));
            ViewUtils.removeFromParent(MiFloatManager.getMenuView(floatManager));
            // The menu reference is nulled after removal, so later getMenuView checks see no menu.
            MiFloatManager.setMenuView(floatManager, null);
            MiFloatManager.setMenuShowing(floatManager, false);
            if (resetFloat) {
                MiFloatManager.resetFloat(floatManager);
            }
            // restoreState runs only while the manager reports showing, after the menu flag has
            // been cleared.
            if (MiFloatManager.isShowing(floatManager)) {
                MiFloatManager.mFloatView.restoreState();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getLogTag(),
                    u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 209) + Logger.getStackTraceString(e));
        }
    }
}
