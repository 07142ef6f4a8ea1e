/*
 * Listens for the SDK's init process to finish and, when it does, writes one fixed debug log line.
 * It does not read the login methods list or the code it is given. The splash-end callback has an
 * empty body.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class InitProcessLogger implements OnInitProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    public InitProcessLogger(MiOauthProvider provider) {
        this.provider = provider;
    }

    @Override
    public void finishInitProcess(List<String> loginMethods, int code) {
        // The log line is written only when PatchProxy.proxy does not report the call as
        // supported. Otherwise the patched handling replaces it and nothing is logged here.
        if (!PatchProxy.proxy(new Object[]{loginMethods, Integer.valueOf(code)}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Log.d(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 132), u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 101));
        }
    }

    @Override
    public void onMiSplashEnd() {
    }
}
