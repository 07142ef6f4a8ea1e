/*
 * Asks the server for the user's identity-verification status using MiVerifyActivity's session
 * token, uid, user name and user type, plus the app id. It parses the reply into a
 * MessageVerifyId. A verified user, or a return code of 407, leads to building a UserInfo, passing
 * it to MiAntiSDK and starting the SDK for this package. Any other outcome returns without
 * touching MiAntiSDK.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import app.protect.strings.codec.runtime.StringDecoder2;

/**
 * 通过{@link MessageRequestNewVerifyId}请求并将结果交给MiAntiSDK的Runnable
 */
public class VerifyIdRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity activity;

    public VerifyIdRunnable(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1046,
                new Class[0], Void.TYPE).a) {
            return;
        }
        String responseStr = new MessageRequestNewVerifyId(activity, MiVerifyActivity.getSessionToken(activity),
                MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(activity),
                MiVerifyActivity.getUserName(activity), MiVerifyActivity.getUserType(activity)).execute();
        MessageVerifyId messageVerifyId = null;
        boolean verified = false;
        String verifyToken = "";
        // -1 is only a starting value; the steps below overwrite it with the server's code, -2 or
        // -3.
        int result = -1;
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject responseJson = new JSONObject(responseStr);
                messageVerifyId = new MessageVerifyId(responseJson);
                result = messageVerifyId.getRetCode();
                verified = messageVerifyId.isVerified();
                verifyToken = messageVerifyId.getVerifyToken();
                // Only the numeric code is logged; the token is not.
                Logger.e(StringDecoder2.decode(new byte[]{}, 32), String.valueOf(result));
            } catch (JSONException e) {
                result = -2;
                e.printStackTrace();
            }
        }
        // An empty reply, or a JSON error while building MessageVerifyId, leaves it null. In that
        // case -3 overwrites the -2 set in the catch. -2 survives only if the error comes after
        // the object was built.
        if (messageVerifyId == null) {
            result = -3;
        }

        // uid and user type are turned into strings for UserInfo; the token stays empty when
        // parsing failed.
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(activity)), String.valueOf(MiVerifyActivity.getUserType(activity)), MiVerifyActivity.getUserName(activity));
        userInfo.setVerifyToken(verifyToken);

        // Example: verified true reports 2027 and marks the user verified. A code of 407 marks the
        // user unverified but still starts the SDK. A code of -3 returns here, and MiAntiSDK is
        // left unchanged.
        if (verified) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (result == 407) {
            userInfo.setVerified(false);
        } else {
            return;
        }

        // Reached only for a verified user or code 407; the user info is set before the SDK is
        // started with the activity's package name.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(activity.getPackageName());
    }
}
