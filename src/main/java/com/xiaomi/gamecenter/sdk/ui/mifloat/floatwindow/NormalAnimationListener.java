/*
 * Sets the float view's status to NORMAL when its animation starts and logs when it ends; repeats
 * are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.core.decoder.impl.StringDecoder;

public class NormalAnimationListener implements Animation.AnimationListener {

    public final MiFloatView floatView;

    public NormalAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Because status changes at start, FloatViewClickListener's check against NOTHING_CAN_DO
        // already sees NORMAL while this animation is running.
        floatView.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1306, new Class[]{Animation.class},
                void.class).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 187));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
