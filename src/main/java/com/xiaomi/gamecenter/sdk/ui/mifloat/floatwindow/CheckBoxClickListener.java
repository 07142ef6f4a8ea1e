/*
 * Logs, under the float manager's tag, the selected state that the clicked view has at click time;
 * it changes no state.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** Logs the setup panel's choice. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final FloatWindowSetupRunnable owner;

    public CheckBoxClickListener(FloatWindowSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getLogTag(), "setup choice " + v.isSelected());
    }
}
