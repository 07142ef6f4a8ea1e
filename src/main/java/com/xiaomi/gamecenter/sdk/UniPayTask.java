/*
 * Runs a unified payment for a MiBuyInfo and reports a result code to OnPayProcessListener. On
 * ROMs other than the two matched by name, it first starts a component in the game's package and
 * sleeps 500 ms. It then checks the buy info and the service status, calls the remote miUniPay and
 * branches on the code it returns. The failure paths reset the pay state and report -18003, while
 * a code of 0 records two tracking events and calls SDKAccountUtil.onPaySuccess. The finally block
 * clears the touch flag on every exit from the payment part.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.strings.codec.runtime.BaseOrderManager.StringDecoder;
import app.strings.codec.runtime.BaseOrderManager.StringDecoder2;

public class UniPayTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;

    public final MiBuyInfo buyInfo;

    public final OnPayProcessListener listener;

    public UniPayTask(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.activity = activity;
        this.buyInfo = buyInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // On ROMs other than the two checked here, start the component first and wait briefly before paying
        OSUtils.ROM rom = OSUtils.getRom();
        if (!StringDecoder2.decode(new byte[]{}, 17).equalsIgnoreCase(rom.name()) &&
                !StringDecoder.decode(new byte[]{}, 8).equalsIgnoreCase(rom.name())) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(DeviceInfo.gamePackageName, StringDecoder.decode(new byte[]{}, 125));
            try {
                intent.setComponent(componentName);
                intent.setAction(StringDecoder2.decode(new byte[]{}, 65));
                activity.startActivity(intent);
                // The current thread sleeps 500 ms after the start call; a start failure or an
                // interrupt is only printed, and the payment still goes ahead.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MiCommplatform sdk = MiCommplatform.getInstance();
        try {
            // Invalid buy info and a non-zero service status end the same way: touch off, pay
            // state reset, -18003 reported, and no remote call made.
            if (!buyInfo.isValid()){
                sdk.setTouch(false);
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
                return;
            }
            int version;
            if (SDKConnection.getServiceStatus() != 0) {
                sdk.setTouch(false);
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
                return;
            }
                // The return value is used as the result code: -18008 is handled on its own, 0
                // counts as success, and any other value is passed to the listener unchanged.
                version = SDKConnection.getSdkService().miUniPay(buyInfo, sdk.getVersion(), null);
            sdk.setTouch(false);
            // For -18008 a toast message is sent, and the listener gets -18003 instead of the
            // returned code.
            if (version == -18008) {
                sdk.sendToastMsg();
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
                return;
            }
            // When checkUserChanged returns true for this code, -18003 goes out through
            // SDKPaymentUtil.notifyPayResult instead of finishPayProcess, and no log is sent.
            if (sdk.checkUserChanged(activity, version)) {
                SDKPaymentUtil.notifyPayResult(-18003, listener);
                return;
            } else {
                if (version == 0) {
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                            .num(153).eventType(StringDecoder.decode(new byte[]{}, 241)).build());
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                            .num(3091).eventType(StringDecoder2.decode(new byte[]{}, 54)).build());
                    SDKAccountUtil.onPaySuccess(activity);
                }
                else{
                    SDKPaymentUtil.resetPayState();
                }
                listener.finishPayProcess(version);
                // This log is sent after the listener call, so an exception from the listener
                // skips the log and goes to the catch below.
                sdk.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 31) + version);
            }
        } catch (Exception e) {
            sdk.sendLogToSDKSerivce(StringDecoder.decode(new byte[]{}, 64) + e.toString());
            e.printStackTrace();
            // The recovery calls have their own try, so a throw in them is only printed, and
            // finally still clears touch.
            try {
                sdk.setTouch(false);
                SDKPaymentUtil.resetPayState();
                listener.finishPayProcess(-18003);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            sdk.setTouch(false);
        }
    }
}
