/*
 * Shows a fixed short toast on the Activity given at construction each time it is run.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class ToastRunnable implements Runnable {
    public final Activity activity;

    public ToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Toasts need a thread with a Looper, normally the main thread, so this should run there.
        Toast.makeText(activity,
                u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 175), Toast.LENGTH_SHORT).show();
    }
}
