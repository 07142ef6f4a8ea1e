/*
 * Forwards clicks on the float view to its float listener. A click goes through only when the view
 * is not animating and its status is not NOTHING_CAN_DO. Each click is logged together with the
 * current listener before the check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.core.decoder.impl.StringDecoder;

public class FloatViewClickListener implements View.OnClickListener {

    public final MiFloatView floatView;

    public FloatViewClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 159) + MiFloatView.getFloatListener(floatView));
        // FloatViewAnimationListener holds the animating flag between start and end, so taps in
        // that window are dropped; a null listener also drops the click.
        if (!MiFloatView.isAnimating(floatView) && floatView.status != MiFloatView.STATUS.NOTHING_CAN_DO) {
            if (MiFloatView.getFloatListener(floatView) != null) {
                MiFloatView.getFloatListener(floatView).onFloatViewClick();
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
