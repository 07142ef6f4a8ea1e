package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The mask under the setup panel takes every touch. */
public class MaskTouchListener implements View.OnTouchListener {
    public final FloatWindowSetupRunnable owner;

    public MaskTouchListener(FloatWindowSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
