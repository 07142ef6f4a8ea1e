/*
 * Runnable that adds the manager's shared float view to the manager's container, but only when the
 * container's context has float permission. A page-view event is recorded for each outcome, and
 * one more when the container's context is a NativeActivity. Unlike ShowFloatTask, it does not
 * move the view, clear handler messages or mark the manager as showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPermissionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import stringprotect.core.runtime.decoder.impl.StringDecoder;
import stringprotect.core.runtime.decoder.impl.StringDecoder2;

/**
 * 添加浮窗到屏幕中
 */
public class AddFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 所属的MiFloatManager
     */
    public final MiFloatManager floatManager;

    public AddFloatViewTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        // Returns at once when the flag on the redirect result is set; otherwise the body below
        // runs.
        if(PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) return;
        // 检查浮窗权限申请是否允许
        if (FloatPermissionUtils.hasFloatPermission(MiFloatManager.getContainerView(floatManager).getContext())) {
            // The view is detached first because Android's addView rejects a child that still has
            // a parent.
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // This extra event is recorded only for a NativeActivity container, before the general
            // event, so such hosts log two events per add.
            if (MiFloatManager.getContainerView(floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(StringDecoder.decode(new byte[]{}, 181))
                        .curpageEventName(StringDecoder.decode(new byte[]{}, 79))
                        .curpageEventId(StringDecoder2.decode(new byte[]{}, 227)).build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 220))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 189))
                    .curpageEventId(StringDecoder2.decode(new byte[]{}, 136)).build());
            // mFloatView is a static field of MiFloatManager, so each manager instance adds the
            // same view object; the add comes after both events are recorded.
            MiFloatManager.getContainerView(floatManager).addView(MiFloatManager.mFloatView);
        } else {
            // Without permission only this event is recorded: the view is neither detached nor
            // added, so it keeps whatever parent it had.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 159))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 209))
                    .curpageEventId(StringDecoder2.decode(new byte[]{}, 52)).build());
        }
    }
}
