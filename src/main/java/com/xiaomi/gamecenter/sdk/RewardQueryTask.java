/*
 * Requests reward data through MessageFactory.requestReward with the platform's app id, the given
 * appId and the package's version code and name, then parses the reply as JSON. A code of 200
 * leads to listener.onSuccess with two URL strings and a hidden flag, and any other code leads to
 * onError with that code. A parse failure leads to onError(-1). Each path first records a
 * OneTrackNumBean with its own number: 2051 for success, 2052 for an error code, 2053 for an
 * exception.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.json.JSONObject;

import app.strings.codec.runtime.BaseOrderManager.StringDecoder;
import app.strings.codec.runtime.BaseOrderManager.StringDecoder2;

public class RewardQueryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public final String appId;

    public final PackageInfo packageInfo;

    public final RewardListener listener;

    public RewardQueryTask(MiCommplatform commplatform, String appId, PackageInfo packageInfo, RewardListener listener) {
        this.commplatform = commplatform;
        this.appId = appId;
        this.packageInfo = packageInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request is made outside the try, so an exception from it or from a null packageInfo
        // escapes run, and neither listener method is called.
        String results =
                MessageFactory.requestReward(
                        MiCommplatform.sApplication,
                        MiCommplatform.appInfo.getAppId(),
                        appId, packageInfo.versionCode, packageInfo.versionName);
        try {
            // A reply that is not a JSON object throws here, and the catch below reports -1.
            JSONObject data = new JSONObject(results);
            // optInt returns 0 when the key is missing or not a number, so such a reply takes the
            // error path with code 0.
            int errorCode = data.optInt(StringDecoder2.decode(new byte[]{}, 33));
            String firstUrl =
                    data.optString(StringDecoder.decode(new byte[]{}, 157));
            String secondUrl =
                    data.optString(StringDecoder.decode(new byte[]{}, 143));
            boolean isRewardHidden = data.optBoolean(StringDecoder2.decode(new byte[]{}, 68), false);
            if (200 == errorCode) {
                // Here the step holds "true" or "false"; the error paths put the error code or the
                // exception message in it.
                OneTrackNumBean bean = new OneTrackNumBean.Builder()
                        .num(2051).step(String.valueOf(isRewardHidden))
                        .build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.onSuccess(firstUrl, secondUrl, isRewardHidden);
            } else {
                OneTrackNumBean bean = new OneTrackNumBean.Builder()
                        .num(2052).step(String.valueOf(errorCode))
                        .build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.onError(errorCode);
            }
        } catch (Exception e) {
            OneTrackNumBean bean = new OneTrackNumBean.Builder()
                    .num(2053).step(e.getMessage())
                    .build();
            DataCollectFactory.getInstance().trackNum(bean);
            e.printStackTrace();
            listener.onError(-1);
        }
    }
}
