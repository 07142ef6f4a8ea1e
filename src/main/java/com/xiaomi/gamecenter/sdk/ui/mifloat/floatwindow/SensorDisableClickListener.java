/*
 * Click handler for a dialog button that stops sensor listening. It writes false under a
 * preference key, unregisters the manager's sensor listener, dismisses the dialog and then calls
 * the optional callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class SensorDisableClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Dialog dialog;
    public final MiFloatManager.FloatActionCallback callback;

    public SensorDisableClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatActionCallback callback) {
        this.floatManager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1251, new Class[]{View.class},
                void.class).a) {
            return;
        }
        // apply updates the in-memory preferences at once but may write them to disk only after
        // onComplete has run.
        SharedPreferences.Editor edit = MiFloatManager.getContext(floatManager)
                .getSharedPreferences(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 168), Context.MODE_PRIVATE).edit();
        edit.putBoolean(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 170), false);
        edit.apply();
        MiFloatManager.getSensorManager(floatManager).unregisterListener(MiFloatManager.getSensorListener(floatManager));
        dialog.dismiss();
        // callback may be null; the dialog has already been dismissed either way.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
