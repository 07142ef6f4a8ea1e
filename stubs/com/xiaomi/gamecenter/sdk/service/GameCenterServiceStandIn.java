/*
 * Stand-in for the game-center service app (a sign-in and billing host that the SDK binds to through
 * IGameCenterSDK). It is not the service: it accepts every connection, signs in the account the request names
 * (or a new one made from the request), answers every payment as unpaid, and keeps the anti-addiction switches
 * it is told.
 */
package com.xiaomi.gamecenter.sdk.service;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class GameCenterServiceStandIn extends IGameCenterSDK.Stub {
    /** Payment failed: nothing was paid. */
    public static final int UNPAID = -18003;

    public final Map<String, Boolean> antiDisabled = new HashMap<>();
    public final Map<String, Boolean> heartBeatDisabled = new HashMap<>();
    public SDKConnection.Callback callback;
    public MiAppInfo connectedApp;

    @Override
    public int ConnServiceNew(MiAppInfo appInfo, Bundle extra) {
        connectedApp = appInfo;
        return 0;
    }

    @Override
    public void registCallback(SDKConnection.Callback callback, Bundle extra) {
        this.callback = callback;
    }

    @Override
    public ErrorInfo getLastConnectError(String appId) {
        return null;
    }

    @Override
    public void disableAnti(String packageName, boolean disable) {
        antiDisabled.put(packageName, disable);
    }

    @Override
    public void disableHeartBeatReport(String packageName, boolean disable) {
        heartBeatDisabled.put(packageName, disable);
    }

    @Override
    public int miUniPay(MiBuyInfo buyInfo, int sdkVersion, Bundle extra) {
        return billing(buyInfo);
    }

    /** The billing answer; the stand-in never takes money. */
    protected int billing(MiBuyInfo buyInfo) {
        return UNPAID;
    }

    /** Signs in the account id the request carries, else an id made from the request's values. */
    @Override
    public LoginResult miLogin(int sdkVersion, Bundle request, Bundle extra) {
        TreeSet<String> values = new TreeSet<>();
        for (Bundle b : new Bundle[] {request, extra}) {
            if (b == null) {
                continue;
            }
            for (String key : b.keySet()) {
                Object v = b.get(key);
                if (v instanceof String && ((String) v).matches("\\d+")) {
                    return new LoginResult(0, new MiAccountInfo((String) v, "session-" + v, "user" + v));
                }
                values.add(key + "=" + v);
            }
        }
        String uid = String.valueOf(1000000L + (values.toString().hashCode() & 0x7fffffff) % 9000000L);
        return new LoginResult(0, new MiAccountInfo(uid, "session-" + uid, "user" + uid));
    }
}
