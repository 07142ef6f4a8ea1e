/*
 * Runnable that detaches the shared float view from its parent, logs the step and marks the owning
 * manager as not showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import stringprotect.core.runtime.decoder.impl.StringDecoder2;

/**
 * 隐藏浮窗的任务
 */
public class HideFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 所属的MiFloatManager
     */
    public final MiFloatManager floatManager;

    public HideFloatTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) return;
        // Unlike ShowFloatTask, no pending handler messages are removed here; the showing flag is
        // cleared only after the view is removed.
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);

        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 110));
        // 标记浮窗为未显示
        MiFloatManager.setShowing(floatManager, false);
    }
}
