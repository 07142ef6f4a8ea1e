package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/** Account state of the SDK: the last signed-in account, and the steps after a login or a payment. */
public class SDKAccountUtil {
    /** Uid of the last signed-in account (handed to the next login). */
    public static String accountId = "";
    public static long lastPayTime;

    public static void onLoginSuccess() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        if (account != null) {
            accountId = account.getUid();
        }
    }

    public static void onPaySuccess(Activity activity) {
        lastPayTime = System.currentTimeMillis();
        Logger.d(MiCommplatform.TAG, "paid in " + activity);
    }

    /** The service login failed without the service app: the SDK's own login action is tried. */
    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        AppExecutors.getInstance().getWorkExecutor().execute(new LoginTask(loginType != LoginType.ManualOnly, activity, listener));
    }
}
