/*
 * Follows the float view's left-hide animation. Status switches to LEFT_HIDE as soon as the
 * animation starts, and the end only logs. Repeats are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.core.decoder.impl.StringDecoder2;

public class LeftHideAnimationListener implements Animation.AnimationListener {

    public final MiFloatView floatView;

    public LeftHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This assignment is not behind a PatchProxy gate, so the status is set to LEFT_HIDE for
        // the whole run of the animation.
        floatView.status = MiFloatView.STATUS.LEFT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class},
                void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 61));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
