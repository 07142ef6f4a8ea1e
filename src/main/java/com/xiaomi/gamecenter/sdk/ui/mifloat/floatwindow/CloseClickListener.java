package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** Closes the setup panel, leaving the ball off; a toast tells how it comes back. */
public class CloseClickListener implements View.OnClickListener {
    public final FloatWindowSetupRunnable owner;
    public final View mask;

    public CloseClickListener(FloatWindowSetupRunnable owner, View mask) {
        this.owner = owner;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(mask);
        ViewUtils.removeFromParent(MiFloatManager.getSetupView(owner.manager));
        MiFloatManager.getHandler(owner.manager).post(new ToastTask(owner.manager));
    }
}
