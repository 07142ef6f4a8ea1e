/*
 * Runs a named SDK action on the SDK's worker pool or on the caller's thread, then passes the same
 * DataAction to the callback. Only the login key does work: it calls the service app and writes
 * the outcome into the action's result code and bundle. Any other key reaches the callback with
 * resultCode as it was before.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

/** Runs an SDK action off the caller's thread and hands its result back through the callback. */
public class ActionTransferUtils {

    public static void transfer(final Activity activity, final String key, final ActionTransfor.DataAction action,
            final ActionTransfor.ActionCallback callback, boolean async) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    if (MiClassKey.LOGIN.equals(key)) {
                        login(action);
                    }
                } catch (Exception e) {
                    // Any exception, including a null service from SDKConnection, ends as result
                    // code -102.
                    Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
                    action.resultCode = -102;
                } finally {
                    // The callback runs once on every path, on the worker thread when async is
                    // true.
                    callback.onResult(action);
                }
            }
        };
        if (async) {
            AppExecutors.getInstance().getWorkExecutor().execute(run);
        } else {
            run.run();
        }
    }

    /** Login through the service app; the account and the step go back under the keys LoginTask reads. */
    private static void login(ActionTransfor.DataAction action) throws Exception {
        // Any nonzero service status skips the service call and gives -102.
        if (SDKConnection.getServiceStatus() != 0) {
            action.resultCode = -102;
            return;
        }
        IGameCenterSDK sdk = SDKConnection.getSdkService();
        // action.bundle is both the login input and, below, where the result is written.
        LoginResult result = sdk.miLogin(MiCommplatform.getInstance().getVersion(), action.bundle, null);
        if (result == null) {
            action.resultCode = -102;
            return;
        }
        action.resultCode = result.getErrcode();
        // The error code is also stored in the bundle; the account is added only when that code is
        // 0.
        action.bundle.putInt(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 0), result.getErrcode());
        if (result.getErrcode() == 0) {
            action.bundle.putParcelable(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 44), result.getAccount());
        }
    }
}
