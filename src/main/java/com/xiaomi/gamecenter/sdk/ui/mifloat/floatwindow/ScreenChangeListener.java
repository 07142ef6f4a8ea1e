/*
 * Keeps the owning manager's window parameters and float view in step with rotation, configuration
 * and layout changes. onRotationChanged derives windowParams.height from the screen height and the
 * navigation bar. onLayoutChanged derives windowParams.width from the container's measured width,
 * with the screen width as fallback. onConfigurationChanged updates the orientation and, while the
 * float is showing, reschedules handler messages and repositions the shared float view, then
 * refreshes the layout if the manager asks for it. Each callback first lets the redirect check end
 * it early.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import stringprotect.core.runtime.decoder.impl.StringDecoder;
import stringprotect.core.runtime.decoder.impl.StringDecoder2;

/**
 * 屏幕变化回调监听者
 */
public class ScreenChangeListener implements ScreenChangeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 所属的MiFloatManager
     */
    public final MiFloatManager floatManager;

    /**
     * Context
     */
    public final Context context;

    /**
     * The context passed here is used for every ScreenUtils query and is fixed for the listener's
     * lifetime.
     */
    public ScreenChangeListener(MiFloatManager manager, Context context) {
        this.floatManager = manager;
        this.context = context;
    }

    @Override
    public void onRotationChanged(int rotation) {
        // When the redirect result's flag is set, the rotation handling below is skipped entirely.
        if (PatchProxy.a(new Object[]{new Integer(rotation)},
                this, changeQuickRedirect, false, 1261, new Class[]{int.class},
                Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 43));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 116) + rotation);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 18) + screenWidth
                + StringDecoder.decode(new byte[]{}, 129) + screenHeight);

        ScreenUtils.isNavigationBarShowChanged(context);

        ScreenUtils.isNavigationBarHeightChanged(context);

        // 导航栏高度
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);

        //计算最大高度，非全面屏时减去导航栏高度
        if (!ScreenUtils.isFullScreen(context)) {
            // For example, a 2400-pixel screen with a 130-pixel navigation bar gives a height of
            // 2270 when not full screen; in full screen it stays 2400. Width is not touched here.
            floatManager.windowParams.height = screenHeight - navigationBarHeight;
        } else {
            floatManager.windowParams.height = screenHeight;
        }

        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 205) + floatManager.windowParams);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 59));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.a(new Object[]{newConfig},
                this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class},
                Void.TYPE).a) {
            return;
        }
        // The orientation is updated whether or not the float is showing; only the block below
        // depends on isShowing.
        MiFloatManager.updateScreenOrientation(floatManager, context);
        if (MiFloatManager.isShowing(floatManager)) {
            // 清除挂起的浮窗消息，并发送刷新消息
            MiFloatManager.getHandler(floatManager).removeMessages(1000);

            MiFloatManager.getHandler(floatManager).removeMessages(1012);

            MiFloatManager.getHandler(floatManager).sendEmptyMessage(1002);

            MiFloatManager.getHandler(floatManager).removeMessages(1003);

            MiFloatManager.getHandler(floatManager).removeMessages(1001);

            // 更新浮窗的位置信息等
            MiFloatManager.mFloatView.refreshPosition();

            // 根据浮窗半隐藏的方向发送对应消息
            if (MiFloatManager.mFloatView.isLeftHalfHidden()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isRightHalfHidden()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(1010);
            }

            // 调整浮窗位置
            MiFloatManager.adjustPosition(floatManager);
        }

        // This check runs even when the float is not showing.
        if (MiFloatManager.shouldRefreshLayout(floatManager)) {
            MiFloatManager.refreshLayout(floatManager);
        }
    }

    @Override
    public void onLayoutChanged(int rotation) {
        // When the redirect result's flag is set, the layout handling below is skipped.
        if (PatchProxy.a(new Object[]{new Integer(rotation)},
                this, changeQuickRedirect, false, 1262, new Class[]{int.class},
                Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 80));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 144) + rotation);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 117) + screenWidth
                + StringDecoder2.decode(new byte[]{}, 150) + screenHeight);

        // Both change flags are kept so the navigation bar height is queried only when the bar's
        // visibility or height changed.
        boolean isNavigationBarShowChanged = ScreenUtils.isNavigationBarShowChanged(context);

        boolean isNavigationBarHeightChanged = ScreenUtils.isNavigationBarHeightChanged(context);

        ScreenUtils.isSlideGestureChanged(context);

        // 导航栏是否改变 或者 导航栏高度改变
        if (isNavigationBarShowChanged || isNavigationBarHeightChanged) {
            ScreenUtils.getNavigationBarHeight(context);
        }

        ScreenUtils.isNavigationBarShown(context);

        // The null check keeps these diagnostic logs from failing when the manager has no
        // container.
        if (MiFloatManager.getContainerView(this.floatManager) != null) {
            Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 137)
                    + MiFloatManager.getContainerView(this.floatManager).getMeasuredHeight());
            Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 206)
                    + MiFloatManager.getContainerView(this.floatManager).getMeasuredWidth());
        }
        //最大宽度
        int viewWidth = 0;
        if (MiFloatManager.getContainerView(this.floatManager) != null
                && MiFloatManager.getContainerView(this.floatManager).getMeasuredWidth() > 0) {
            viewWidth = MiFloatManager.getContainerView(this.floatManager).getMeasuredWidth();
        }

        if (viewWidth > 0) {
            floatManager.windowParams.width = viewWidth;
        } else {
            floatManager.windowParams.width = screenWidth;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 154) + floatManager.windowParams);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 208));
    }
}
