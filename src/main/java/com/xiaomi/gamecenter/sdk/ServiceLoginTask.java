/*
 * Runs one login through the game-center service: it may first start an Activity of the
 * game-center package, waits for the connection through SDKConnection.getServiceStatus, calls
 * miLogin under MiCommplatform.serviceLock with a bundle of options, and maps the result to a
 * listener call. A result other than -116 that carries an account stores it, registers the service
 * callback again, sets IS_LOGGED_IN and loads the float. No connection, a null result and code
 * -18008 are all reported as -102. If anything throws and the service app is missing, the task
 * waits for the Activity's focus and hands over to SDKAccountUtil.retryLogin.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiCheatHelper;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatDataHelper;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import obfuscation.runtime.core.text.codec.StringDecoder;
import obfuscation.runtime.core.text.codec.StringDecoder2;

/**
 * Must run off the main thread: it sleeps and can block up to ten seconds on the service
 * connection.
 */
public class ServiceLoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final String extraData;
    public final LoginType loginType;
    public final OnLoginProcessListener listener;

    public ServiceLoginTask(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extraData) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        // When PatchProxy reports this call as supported, run returns here without calling the
        // listener or reaching the finally block.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[]{110, 101, 109, 73, 43, 111, 54, 117, 119, 113, 51, 75,
                    111, 56, 51, 116, 106, 47, 98, 87, 112, 99, 67, 121, 120, 75, 51, 79, 113, 119, 61, 61, 10}, 238));
            // Cleared first so the flag ends true only on the path that stores a new account.
            MiCommplatform.IS_LOGGED_IN = false;
            OSUtils.ROM rom = OSUtils.getRom();
            // Only when the ROM's name matches neither of the two decoded names is the game-center
            // Activity started, followed by a half-second sleep before the connect below.
            if (!StringDecoder.decode(new byte[]{}, 70).equalsIgnoreCase(rom.name()) && !StringDecoder2.decode(new byte[]{}, 226).equalsIgnoreCase(rom.name())) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(DeviceInfo.gamePackageName, StringDecoder.decode(new byte[]{}, 152)));
                try {
                    intent.setAction(StringDecoder.decode(new byte[]{}, 44));
                    this.activity.startActivity(intent);
                    Thread.sleep(500L);
                } catch (Exception e) {
                    // A failure to start that Activity is only printed; the login goes on.
                    e.printStackTrace();
                }
            }
            MiCommplatform platform = MiCommplatform.getInstance();
            // Blocks up to ten seconds; anything but 0 means no service, reported as -102 with no
            // account.
            if (SDKConnection.getServiceStatus() != 0) {
                MiCommplatform.getInstance().setTouch(false);
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4010).build());
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().hideLoginLoading();
            } else {
                LoginResult result = null;
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2011).build());
                Bundle extras = new Bundle();
                // The bundle carries the login type's enum name, the extra data only when it is
                // non-empty, and one fixed key and value pair.
                extras.putString(StringDecoder.decode(new byte[]{}, 77), this.loginType.toString());
                if (!TextUtils.isEmpty(this.extraData)) {
                    extras.putString(StringDecoder2.decode(new byte[]{}, 11), this.extraData);
                }
                extras.putString(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 42));
                MiAccountInfo miAccountInfo = null;
                // Keeps this miLogin from overlapping other service calls made under the same
                // lock.
                synchronized (MiCommplatform.serviceLock) {
                    Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 119));
                    result = SDKConnection.getSdkService().miLogin(platform.getVersion(), null, extras);

                    Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 168));
                    // -116 leaves the stored account untouched; any other result with an account
                    // replaces the app info's account, even with a non-zero code.
                    if (result != null && result.getErrcode() != -116) {
                        miAccountInfo = result.getAccount();
                        if (miAccountInfo != null) {
                            platform.getMiAppInfo().setAccount(miAccountInfo);
                        }
                    }
                }
                Logger.d(StringDecoder2.decode(new byte[]{}, 126) + result);

                // The float's data gets the raw result, null included.
                MiFloatDataHelper.getInstance().setLoginResult(result);
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2012).build());
                //在登录完成之后恢复状态
                platform.setTouch(false);
                // A null result means the service returned nothing: reported as -102 with no
                // account.
                if (result == null) {
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4012).build());
                    this.listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().hideLoginLoading();
                } else {
                    // -18008 skips everything below: a toast is sent and -102 is reported.
                    if (result.getErrcode() != -18008) {
                        if (result.getErrcode() == 0) {
                            // Code 0 is taken to come with an account, since its uid is read here
                            // for the stats.
                            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(20).step(result.getAccount().getUid()).build());
                            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2100).step(result.getAccount().getUid()).build()); //关键统计 -- 登录成功
                            String fuid = MiCommplatform.getInstance().getFuidFromService();
                            AntiCheatHelper.getInstance().checkAfterLogin();
                            DataCollectFactory.getInstance().updateFuid(fuid);

                            // The fuid comes from the service; a null or non-numeric value makes
                            // the stat fall back to 0.
                            try {
                                GeneralStatInfo.setFuid(Long.parseLong(fuid));
                            } catch (Exception e) {
                                GeneralStatInfo.setFuid(0L);
                            }
                        } else {
                            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4012).build());
                            MiFloatManager.getInstance().hideLoginLoading();
                        }
                        // -116 reports the account MiCommplatform already holds instead of the
                        // result's.
                        if (result.getErrcode() != -116) {
                            if (miAccountInfo != null) {
                                MiFloatDataHelper.getInstance().setUserLevelAndVipInfo(null);
                                MilinkAccountProps milinkAccountProps = platform.getMilinkAccountProps();
                                if (milinkAccountProps != null) {
                                    MiFloatDataHelper.getInstance().setMilinkAccountProps(milinkAccountProps);
                                }
                                // Account work goes to HyUtils's executor so this thread
                                // continues; refreshAfterLogin registers the service callback
                                // again and onLoginSuccess copies the uid into
                                // SDKAccountUtil.accountId before IS_LOGGED_IN is set.
                                HyUtils.getExecutor().submit(new LoginAccountTask(this, miAccountInfo));
                                SDKConnection.getInstance().refreshAfterLogin();
                                SDKAccountUtil.onLoginSuccess();
                                MiCommplatform.IS_LOGGED_IN = true;
                                //加载浮点
                                MiFloatManager.getInstance().loadFloat();
                            }
                            Logger.e(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 44) + result.getErrcode() + StringDecoder2.decode(new byte[]{}, 166) + (result.getAccount() == null));
                            // Non-zero codes also reach here, so the listener gets the service's
                            // code paired with the result's account, which may be null.
                            this.listener.finishLoginProcess(result.getErrcode(), result.getAccount());
                        } else {
                            Logger.e(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 127) + result.getErrcode() + StringDecoder2.decode(new byte[]{}, 180) + (MiCommplatform.getInstance().getMiAccountInfo() == null));
                            this.listener.finishLoginProcess(result.getErrcode(), MiCommplatform.getInstance().getMiAccountInfo());
                        }
                    } else {
                        platform.sendToastMsg();
                        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4011).build());
                        this.listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().hideLoginLoading();
                    }
                }
            }
        } catch (Exception loginError) {
            // Any throw above lands here; with the service app present it is reported as -102.
            Logger.e(Logger.getStackTraceString(loginError));
            MiCommplatform.getInstance().setTouch(false);
            if (MiCommplatform.isSdkServiceExist(activity)) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(loginError)).build());
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().hideLoginLoading();
            } else {
                try {
                    // Polls every 500 ms until the Activity has window focus, with no limit on how
                    // long it waits.
                    while (!this.activity.hasWindowFocus()) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Checked again after the wait; only if the service app is now present does
                    // retryLogin get the listener and run on a work executor.
                    if (MiCommplatform.isSdkServiceExist(this.activity)) {
                        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2010).build());
                        SDKAccountUtil.retryLogin(this.activity, this.listener, this.loginType, this.extraData);
                    } else {
                        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4014).build());
                        this.listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().hideLoginLoading();
                    }
                } catch (Exception retryError) {
                    // A throw during the wait or the hand-off is reported as -102.
                    this.listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().hideLoginLoading();
                    retryError.printStackTrace();
                }
            }
        } finally {
            // setTouch(false) is the last step of every path past the patch check.
            MiCommplatform.getInstance().setTouch(false);
        }
    }
}
