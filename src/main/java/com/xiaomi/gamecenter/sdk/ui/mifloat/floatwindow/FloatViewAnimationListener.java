/*
 * Marks the float view as busy for the whole of an animation and restores it afterwards. On start
 * it sets the animating flag, switches status to DISABLE and turns off enabled and clickable. On
 * end it re-enables the view, clears the animating flag and sets status to NORMAL. It then
 * notifies the view's float listener and clears the background to transparent. Repeats are
 * ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.core.decoder.impl.StringDecoder;
import app.strings.core.decoder.impl.StringDecoder2;

public class FloatViewAnimationListener implements Animation.AnimationListener {

    public final MiFloatView floatView;

    public FloatViewAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // When PatchProxy reports the call as supported, the body is skipped entirely;
        // onAnimationEnd uses the same gate with ID 1312.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class},
                void.class).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 230));
        // Setting the animating flag here makes FloatViewClickListener drop every click until
        // onAnimationEnd clears it.
        MiFloatView.setAnimating(floatView, true);
        floatView.status = MiFloatView.STATUS.DISABLE;
        floatView.setEnabled(false);
        floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class},
                void.class).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 61));
        floatView.setEnabled(true);
        MiFloatView.setAnimating(floatView, false);
        floatView.status = MiFloatView.STATUS.NORMAL;
        // The listener is told only after status is back to NORMAL, so a listener that reads the
        // status sees the finished state.
        MiFloatView.getFloatListener(floatView).onAnimationFinished();
        floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
