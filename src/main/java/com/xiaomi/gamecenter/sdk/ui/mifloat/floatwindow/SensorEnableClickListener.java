/*
 * Click handler that dismisses the dialog, gets a system service as a SensorManager and stores it
 * on the manager. It then registers the manager's sensor listener on the first accelerometer at UI
 * rate, logs the outcome, saves true under a preference key and calls the optional callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class SensorEnableClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Dialog dialog;
    public final MiFloatManager.FloatActionCallback callback;

    public SensorEnableClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatActionCallback callback) {
        this.floatManager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1252, new Class[]{View.class},
                void.class).a) {
            return;
        }
        // The dialog is dismissed before any sensor work, so it closes even when no sensor is
        // found.
        dialog.dismiss();
        MiFloatManager.setSensorManager(floatManager, (SensorManager) MiFloatManager.getContext(floatManager)
                .getSystemService(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 26)));
        // A null SensorManager skips registration and logging, but the preference below is still
        // written.
        if (MiFloatManager.getSensorManager(floatManager) != null) {
            String sensor;
            List<Sensor> sensors = MiFloatManager.getSensorManager(floatManager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            // There are three possible log messages: one for a null list, one for an empty list,
            // and one for a registration attempt with its boolean result appended.
            if (sensors == null) {
                sensor = u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 204);
            } else {
                if (sensors.size() == 0) {
                    sensor = u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 104);
                } else {
                    // Only sensors.get(0) is used; with two accelerometers the second is ignored.
                    boolean registered = MiFloatManager.getSensorManager(floatManager).registerListener(
                            MiFloatManager.getSensorListener(floatManager), sensors.get(0), SensorManager.SENSOR_DELAY_UI);
                    sensor = u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 173) + registered;
                }
            }
            Logger.e(sensor);
        }
        // The preference is set to true whether or not registerListener succeeded.
        SharedPreferences.Editor edit = MiFloatManager.getContext(floatManager)
                .getSharedPreferences(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 253), Context.MODE_PRIVATE).edit();
        edit.putBoolean(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 198), true);
        edit.apply();
        if (callback != null) {
            callback.onComplete();
        }
    }
}
