/*
 * Runnable that shows the shared float view at a given position. It detaches the view, drops
 * pending handler messages 1003, 1001 and 1012, refreshes the view, makes it visible and clears
 * its animation. It then adds the view to the manager's container, moves it to the target and lets
 * the manager adjust it. It records page-view events, with an extra one for a NativeActivity
 * container, marks the manager as showing and reports the show. Unlike AddFloatViewTask, it makes
 * no permission check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import stringprotect.core.runtime.decoder.impl.StringDecoder;
import stringprotect.core.runtime.decoder.impl.StringDecoder2;

/**
 * 显示浮窗的任务
 */
public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 所属的MiFloatManager
     */
    public final MiFloatManager floatManager;

    /**
     * 浮窗位置
     */
    public final MiFloatPosition position;

    /**
     * position is read only in run: its x and y go to moveTo, and the whole object is logged.
     */
    public ShowFloatTask(MiFloatManager manager, MiFloatPosition position) {
        this.floatManager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        // When the redirect result's flag is set, nothing below runs and the showing flag is left
        // unchanged.
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) return;
        // The view is detached first because Android's addView rejects a child that still has a
        // parent.
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // 清除挂起的浮窗消息
        MiFloatManager.getHandler(floatManager).removeMessages(1003);
        MiFloatManager.getHandler(floatManager).removeMessages(1001);
        MiFloatManager.getHandler(floatManager).removeMessages(1012);
        // 更新浮窗的位置信息
        MiFloatManager.mFloatView.refreshPosition();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // clearAnimation cancels any animation still attached to the view, so it does not keep
        // running once the view is shown.
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[]{}, 1))
                .curpageEventName(StringDecoder2.decode(new byte[]{}, 114))
                .curpageEventId(StringDecoder.decode(new byte[]{}, 233)).build());
        if (MiFloatManager.getContainerView(floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 101))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 170))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 149)).build());
        }
        // 将浮窗添加到容器中
        MiFloatManager.getContainerView(floatManager).addView(MiFloatManager.mFloatView);
        // 定位浮窗位置到指定位置
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());

        MiFloatManager.adjustPosition(floatManager);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 169) + position);

        // 设置浮窗状态
        MiFloatManager.setShowing(floatManager, true);

        MiFloatDataReport.reportShow();
    }
}
