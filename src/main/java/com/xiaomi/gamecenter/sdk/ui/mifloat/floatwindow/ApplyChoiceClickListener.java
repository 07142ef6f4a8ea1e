/*
 * Handles the apply button of the setup panel. It first detaches the mask and the panel that the
 * manager holds. It then stores the check box state as the ball's enabled preference and, only
 * when checked, asks the shared manager to show the ball.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** Applies the setup panel: the ball is on again when checked, and the panel closes. */
public class ApplyChoiceClickListener implements View.OnClickListener {
    public final FloatWindowSetupRunnable owner;
    public final View mask;
    public final CheckBox checkBox;

    public ApplyChoiceClickListener(FloatWindowSetupRunnable owner, View mask, CheckBox checkBox) {
        this.owner = owner;
        this.mask = mask;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(mask);
        ViewUtils.removeFromParent(MiFloatManager.getSetupView(owner.manager));
        // The choice is saved before showFloat runs. showFloat checks the host, the pause flag and
        // the online setting but not this preference, so an unchecked box just skips the call.
        FloatWindowUtils.setFloatEnabled(MiFloatManager.getContext(owner.manager), checkBox.isChecked());
        if (checkBox.isChecked()) {
            MiFloatManager.getInstance().showFloat();
        }
    }
}
