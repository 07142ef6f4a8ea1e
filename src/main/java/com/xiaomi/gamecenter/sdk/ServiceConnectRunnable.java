/*
 * Runs the connection handshake against the bound service, as a task on the work executor. It
 * records the service's version code, then calls ConnServiceNew with the app info and connect
 * extras. A result of 0 registers the callback and publishes the interface to SDKConnection. A
 * result of 2 is reported as a refusal, and any other result as a failure; in both cases a
 * detailed ErrorInfo is reported instead when the service supplies one. The finally block releases
 * the connect latch and sends every non-zero outcome, exceptions included, to
 * handleConnectFailure.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.runtime.core.text.codec.StringDecoder;
import obfuscation.runtime.core.text.codec.StringDecoder2;

public class ServiceConnectRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IGameCenterSDK gameCenterSdk;
    public final SDKServiceConnection owner;

    public ServiceConnectRunnable(SDKServiceConnection owner, IGameCenterSDK gameCenterSdk) {
        this.owner = owner;
        this.gameCenterSdk = gameCenterSdk;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result starts at -1, so an exception thrown before ConnServiceNew returns is still
        // counted as a failure.
        int ret = -1;
        try {
            MiAppInfo.sServiceVerCode = SDKConnection.getVersionCode(SDKConnection.getContext(owner.connection),
                    DeviceInfo.gamePackageName);
            ret = gameCenterSdk.ConnServiceNew(SDKConnection.getAppInfo(owner.connection), SDKConnection.getConnectExtra(owner.connection));
            if (ret == 0) {
                // The callback is registered before the interface is published, so a published
                // interface already has its callback in place.
                gameCenterSdk.registCallback(SDKConnection.getCallback(owner.connection), SDKConnection.getConnectExtra(owner.connection));
                SDKConnection.setGameCenterSdk(owner.connection, gameCenterSdk);
            } else if (ret == 2) {
                // Code 2 is a refusal: a null ErrorInfo falls back to onConnectRefused, and
                // otherwise the detailed error is reported.
                ErrorInfo info = gameCenterSdk.getLastConnectError(SDKConnection.getAppInfo(owner.connection).getAppId());
                if (info == null) {
                    owner.connection.onConnectRefused();
                } else {
                    owner.connection.reportConnectError(info);
                }

            } else {
                ErrorInfo info = gameCenterSdk.getLastConnectError(SDKConnection.getAppInfo(owner.connection).getAppId());
                if (info == null) {
                    owner.connection.onConnectFailed();
                } else {
                    owner.connection.reportConnectError(info);
                }
            }
            Log.i(StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 137) + ret);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 171), Logger.getStackTraceString(e));
            // The result is reset even if ConnServiceNew already returned 0. For example, if it
            // returns 0 and registCallback then throws, the result becomes -1 and the failure path
            // runs, with nothing published.
            ret = -1;
        } finally {
            // The latch may be null, so it is checked before counting down; counting down on every
            // path keeps a thread waiting on it from blocking forever.
            if (SDKConnection.getConnectLatch(owner.connection) != null) {
                SDKConnection.getConnectLatch(owner.connection).countDown();
            }
            if (ret != 0) {
                SDKConnection.handleConnectFailure(owner.connection);
            }

        }
    }
}
