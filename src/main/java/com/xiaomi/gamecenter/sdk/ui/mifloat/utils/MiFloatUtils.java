/*
 * Refreshes the shared ball's enabled state and clamp, but only when the ball exists and has a
 * parent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

/** Brings the shown ball up to date. */
public class MiFloatUtils {
    public static void refresh(Context context) {
        if (MiFloatManager.mFloatView != null && MiFloatManager.mFloatView.getParent() != null) {
            MiFloatManager.mFloatView.updateState();
        }
    }
}
