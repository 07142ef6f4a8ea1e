/*
 * Runnable that opens the float menu. It clears pending messages 1000, 1012 and 1001 and posts
 * 1000. It then works out where a menu of MenuSizeHelper's size should go beside the float view
 * and adds the mask and the menu content to the manager's container. The position comes from the
 * float view's coordinates and the bounds in the manager's windowParams. Exceptions are printed
 * and not rethrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuSizeHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class FloatShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final MiFloatView floatView;
    public final View floatContent;

    public FloatShowTask(MiFloatManager manager, MiFloatView view, View content) {
        this.floatManager = manager;
        this.floatView = view;
        this.floatContent = content;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], void.class).a) {
            return;
        }
        try {
            // Removing 1000 before sending it keeps at most one 1000 in the queue.
            MiFloatManager.getHandler(floatManager).removeMessages(1000);
            MiFloatManager.getHandler(floatManager).removeMessages(1012);
            MiFloatManager.getHandler(floatManager).removeMessages(1001);

            MiFloatManager.getHandler(floatManager).sendEmptyMessage(1000);

            int menuWidth = MenuSizeHelper.getInstance().getMenuWidth();
            int menuHeight = MenuSizeHelper.getInstance().getMenuHeight();

            // updateState and stopAnimation run before the coordinates are read, so the values
            // below come from a settled view.
            floatView.updateState();
            floatView.stopAnimation();

            int floatViewStartX = floatView.getFloatX();
            int floatViewStartY = floatView.getFloatY();
            int floatViewWidth = floatView.getFloatWidth();
            int floatViewHeight = floatView.getFloatHeight();

            // Example with width 1080 and menu width 600: a float at x 1000 with width 60 has
            // centre 1030 >= 540, so x = 1080-60-600 = 420. A float at x 0 on the left side gives
            // x = 60.
            FloatWindowParams p = floatManager.windowParams;

            // The menu sits next to the docked float view: left of it on the right half, right of it otherwise
            int actualX = floatViewStartX + (floatViewWidth / 2) >= p.width / 2
                    || floatView.isOnRightSide()
                    ? p.width - floatViewWidth - menuWidth : floatViewWidth;

            // A menu that would run past the bottom is pinned to the bottom edge. With height
            // 1920, float y 1500 and menu height 600, 1920 <= 2100 gives y = 1320; otherwise y is
            // the float's y.
            int actualY = p.height <= (floatViewStartY + menuHeight)
                    ? p.height - menuHeight : floatViewStartY;

            // The content is detached first because addView throws for a child that already has a
            // parent; the margins then place it at the computed point.
            ViewUtils.removeFromParent(floatContent);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(menuWidth, menuHeight);

            lp.leftMargin = actualX;
            lp.topMargin = actualY;

            Logger.d(MiFloatManager.getLogTag(),
                    u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 129) + actualX
                    + u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 207) + actualY);

            // The mask is added before the content, so the content draws above it, and the showing
            // flag is set only after both adds return.
            MiFloatManager.getContainerView(floatManager).addView(MiFloatManager.getMaskView(floatManager));
            MiFloatManager.getContainerView(floatManager).addView(floatContent, lp);
            MiFloatManager.setMenuShowing(floatManager, true);
            MiFloatManager.mFloatView.updateState();
            MiFloatDataReport.reportMenuShow();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
