/*
 * Handles float-button events for one MiFloatManager, reading and changing its state through the
 * manager's static accessors and the shared static MiFloatManager.mFloatView. Much of the work
 * goes through the manager's Handler: methods cancel queued messages 1001, 1002 or 1003 and post
 * 1003 (delayed) or 1011 (at once). The float view's status field picks the branch. Hidden states
 * are expanded, NORMAL or DISABLE toggles the menu, and a failed enable check sets NOTHING_CAN_DO.
 * Each method first passes a PatchProxy guard and returns at once if that guard's result flag is
 * set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

/**
 * 悬浮窗事件处理器
 * <p>
 * 用于处理悬浮窗的各种事件，包括显示、隐藏、点击、位置保存等。
 * </p>
 * <p>
 * 该类负责：
 * <ul>
 *   <li>处理悬浮窗的显示和隐藏</li>
 *   <li>处理悬浮窗的点击事件</li>
 *   <li>保存悬浮窗位置</li>
 *   <li>管理悬浮窗的延迟操作</li>
 * </ul>
 * </p>
 */
public class FloatEventHandler implements FloatEventListener {
    /**
     * Static value handed to every PatchProxy guard below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every method passes this reference to the manager's static helpers; it is fixed at
     * construction.
     */
    public final MiFloatManager floatManager;

    /**
     * 构造悬浮窗事件处理器
     *
     * @param manager MiFloatManager 实例引用
     */
    public FloatEventHandler(MiFloatManager manager) {
        this.floatManager = manager;
    }

    /**
     * 显示悬浮按钮
     * <p>
     * 恢复并显示悬浮窗。
     * 会先判断菜单是否显示，如果是则隐藏，然后初始化悬浮窗状态。
     * </p>
     */
    @Override
    public void showFloatView() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], void.class).a) {
            return;
        }
        // A null menu view counts as not shown, so hideMenu runs only for a menu that exists and
        // is visible.
        if (MiFloatManager.getMenuView(floatManager) != null && MiFloatManager.getMenuView(floatManager).isShown()) {
            floatManager.hideMenu();
        }
        // Restore and reset run before the view is made visible. Pending 1003 and 1001 messages
        // are then dropped and any animation stopped, so no queued message acts on the view right
        // after it reappears.
        MiFloatManager.restoreFloatView(floatManager);
        MiFloatManager.resetFloat(floatManager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.getHandler(floatManager).removeMessages(1003);
        MiFloatManager.getHandler(floatManager).removeMessages(1001);
        MiFloatManager.mFloatView.stopAnimation();
    }

    @Override
    public void saveFloatPosition(int x, int y) {
        if (PatchProxy.a(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257,
                new Class[]{int.class, int.class}, void.class).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(),
                u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 136) + x
                + u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 46) + y);
        // Wraps the two ints in a new MiFloatPosition and saves it with the manager's context. For
        // example, (0, 420) is stored as x=0, y=420, with no clamping here.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatWindowUtils.savePosition(MiFloatManager.getContext(floatManager), position);
    }

    @Override
    public void expandHiddenFloat() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], void.class).a) {
            return;
        }
        // Pending 1001 is cancelled whatever the status. The view is re-shown only for LEFT_HIDE
        // or RIGHT_HIDE, and any other status leaves it unchanged.
        MiFloatManager.getHandler(floatManager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromRight();
        }
    }

    @Override
    public void onFloatClick() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], void.class).a) {
            return;
        }
        // State is refreshed first because the branch below reads mFloatView.status.
        MiFloatManager.refreshFloatState(floatManager);

        // Any status other than NORMAL or DISABLE, for example LEFT_HIDE, cancels 1002 and posts
        // 1011 right away instead of toggling the menu.
        if (MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL
                && MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE) {

            MiFloatManager.getHandler(floatManager).removeMessages(1002);
            MiFloatManager.getHandler(floatManager).sendEmptyMessage(1011);
        } else {
            // For NORMAL or DISABLE, pending 1003 and 1001 are dropped, and the click hides a
            // visible menu or otherwise calls showMenu.
            MiFloatManager.getHandler(floatManager).removeMessages(1003);
            MiFloatManager.getHandler(floatManager).removeMessages(1001);

            if (MiFloatManager.getMenuView(floatManager) != null && MiFloatManager.getMenuView(floatManager).isShown()) {
                floatManager.hideMenu();
            } else {
                MiFloatManager.showMenu(floatManager);
            }
        }
    }

    @Override
    public void onFloatStarted() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], void.class).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 241));
        // Reset and refresh always run; the enable check below runs only when
        // shouldCheckFloatEnabled returns true.
        MiFloatManager.resetFloat(floatManager);
        MiFloatManager.refreshFloatState(floatManager);

        if (MiFloatManager.shouldCheckFloatEnabled(floatManager)) {
            if (FloatWindowUtils.isFloatEnabled(MiFloatManager.getContext(floatManager))) {
                MiFloatManager.onFloatEnabled(floatManager);
            } else {
                // When the float is reported disabled, the view is made non-clickable and disabled
                // and its status set to NOTHING_CAN_DO before onFloatDisabled is called.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.onFloatDisabled(floatManager);
            }
        }
    }

    @Override
    public void scheduleAutoHide() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], void.class).a) {
            return;
        }
        // Schedules only when no menu is visible. Removing 1003 before posting it 3000 ms later
        // restarts the countdown: calls at t=0 and t=2s leave one message due at t=5s.
        if (MiFloatManager.getMenuView(floatManager) == null || !MiFloatManager.getMenuView(floatManager).isShown()) {
            MiFloatManager.getHandler(floatManager).removeMessages(1003);
            MiFloatManager.getHandler(floatManager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }

}
