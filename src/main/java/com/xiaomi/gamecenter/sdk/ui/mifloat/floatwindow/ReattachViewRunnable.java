/*
 * Removes the float view from the manager's container and adds it back, sized from the manager's
 * windowParams, then applies the manager's float config to it. It clears any pending message 1008
 * on the handler and posts a new one 500 ms later. Because of that, repeated runs leave only one
 * pending message.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.core.decoder.impl.StringDecoder2;

public class ReattachViewRunnable implements Runnable {

    public final MiFloatManager manager;

    public ReattachViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1241, new Class[]{}, void.class).isSupported) {
            return;
        }
        ViewGroup container = MiFloatManager.getContainerView(manager);
        MiFloatView view = MiFloatManager.getFloatView(manager);
        container.removeView(view);
        // The size is copied from FloatWindowParams; e.g. width 150 and height 150 give a 150 by
        // 150 layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                manager.windowParams.width, manager.windowParams.height);
        ViewParent parent = MiFloatManager.getFloatView(manager).getParent();
        // A parent left after removeView means the view sits in some other group. That is logged,
        // and ViewGroup.addView rejects a child that still has a parent.
        if (parent != null) {
            Logger.e(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 89));
        }
        MiFloatManager.getContainerView(manager).addView(MiFloatManager.getFloatView(manager), layoutParams);
        MiFloatManager.getFloatView(manager).applyConfig(MiFloatManager.getFloatConfig(manager));
        MiFloatManager.getHandler(manager).removeMessages(1008);
        // The old 1008 is removed first, so several reattaches in quick succession end in one
        // message, 500 ms after the last.
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1008, 500L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
