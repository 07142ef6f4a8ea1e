/*
 * Runs one login as a Runnable and blocks the thread that runs it. It clears the global logged-in
 * flag and packs the auto-login flag and the current account id into a DataAction. It then hands
 * the action to ActionTransferUtils under the LOGIN key and waits on a private lock until
 * LoginActionCallback marks it done. Afterwards it reads the account and step from the bundle and
 * branches on resultCode. With no account, codes -15, -16 and -17 restart miLogin and return
 * early. Every other outcome records tracking numbers, sets the flag and reports to loginListener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyStateStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatDataHelper;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class LoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean isAutoLogin;
    public final Activity activity;
    /**
     * This listener gets the final result code and account. On the three restart codes it is not
     * called, and the restarted miLogin uses the static listener held by MiCommplatform instead.
     */
    public final OnLoginProcessListener loginListener;

    public LoginTask(boolean isAutoLogin, Activity activity, OnLoginProcessListener loginListener) {
        this.isAutoLogin = isAutoLogin;
        this.activity = activity;
        this.loginListener = loginListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is cleared first so it reads false while this login is pending, and on the
        // restart paths that return before this method sets it again.
        MiCommplatform.IS_LOGGED_IN = false;
        // This zero-length array is used only as a monitor shared with the callback. Its contents
        // are never read.
        byte[] lock = new byte[0];
        ActionTransfor.DataAction dataAction = new ActionTransfor.DataAction();
        dataAction.bundle.putBoolean(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 26), this.isAutoLogin);
        dataAction.bundle.putString(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 119), SDKAccountUtil.accountId);
        Logger.e(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 255), u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 37));
        // LOGIN is marked enabled in VerifyStateStore for the length of the transfer and marked
        // disabled again once the wait ends, whether or not an account came back.
        VerifyStateStore.markEnabled(MiClassKey.LOGIN);
        // Block until the callback sharing this lock lets the login flow go on; it can only notify once this waits
        LoginActionCallback callback = new LoginActionCallback(this, dataAction, lock);
        synchronized (lock) {
            ActionTransferUtils.transfer(this.activity, MiClassKey.LOGIN, dataAction, callback, true);
            try {
                // Looping on `done` absorbs spurious wakeups. An interrupt is swallowed by the
                // catch outside the loop and ends the wait early, and the code below then reads
                // whatever the bundle holds.
                while (!callback.done) {
                    lock.wait();
                }
            } catch (Exception e) {
            }
        }
        VerifyStateStore.markDisabled(MiClassKey.LOGIN);
        // Both values are read only after the flow ends. A missing account selects the restart
        // branches below, and the step value is used only in the success tracking.
        MiAccountInfo miAccountInfo = (MiAccountInfo) dataAction.bundle.getParcelable(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 44));
        int step = dataAction.bundle.getInt(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 0));
        // For example, no account with resultCode -15 or -16 restarts miLogin with a code-specific
        // third argument, and -17 restarts it with null. Any other code with no account records
        // 2047 and falls through to report failure.
        if (miAccountInfo == null) {
            int resultCode = dataAction.resultCode;
            if (resultCode != -15) {
                if (resultCode != -16) {
                    if (resultCode != -17) {
                        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2047).build());
                    } else {
                        MiCommplatform.getInstance().setTouch(false);
                        MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, null);
                        return;
                    }
                } else {
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 182));
                    return;
                }
            } else {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 54));
                return;
            }
        } else if (dataAction.resultCode == 0) {
            // An exception while building the log text, for example from getPackageName, is
            // printed and does not stop the success handling.
            try {
                Logger.e(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 105), u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 109) + this.activity.getPackageName() + u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 246) + dataAction.resultCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(20).step(String.valueOf(step)).build());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2045).build());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2100).build());
            MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccountInfo);
            MiFloatDataHelper.getInstance().setUserLevelAndVipInfo(null);
            MiCommplatform.IS_LOGGED_IN = true;
            MiFloatManager.getInstance().onLoginSuccess();
        } else if (dataAction.resultCode == -12) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2046).build());
        }
        // Every path that does not restart reaches this point, so touch is set to false once
        // before the listener is called.
        MiCommplatform.getInstance().setTouch(false);
        // From here the flag follows only whether an account came back, not the result code.
        if (miAccountInfo == null) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 38), u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 33));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 203), u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 228));
        }
        // On the paths that do not restart, the listener is called once per run, on the thread
        // that ran this task.
        this.loginListener.finishLoginProcess(dataAction.resultCode, miAccountInfo);
    }
}
