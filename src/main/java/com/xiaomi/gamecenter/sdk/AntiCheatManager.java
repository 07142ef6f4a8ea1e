/*
 * Keeps the anti-addiction state in step with the game center service and shows the blocking
 * dialogs that go with it. When the service connects, applyAntiSettings sends the anti-addiction
 * and heartbeat switches, picking the calls by the service version code. A timeout shows one
 * cached dialog, a cancelled timeout hides it, and a failed connection builds a separate blocking
 * dialog each time. setContext must run before a connection, since applyAntiSettings reads the
 * stored context. Both dialogs are built on the Activity that MiAntiSDK reports as current, and
 * nothing is shown when there is none.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

/**
 * 管理防沉迷相关业务的类
 */
public class AntiCheatManager implements SDKConnection.Callback {
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final AntiCheatManager INSTANCE = new AntiCheatManager();
    /**
     * Holds the application context rather than the caller's, so a finished Activity is not kept
     * alive by this singleton.
     */
    private Context context;

    /**
     * Cached timeout dialog; showTimeoutDialog builds it once and stop resets it to null.
     */
    private AlertDialog dialog;


    public static AntiCheatManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // A null argument throws NullPointerException here.
        this.context = context.getApplicationContext();
    }

    private AntiCheatManager() {
    }

    /**
     * 应用防沉迷设置
     */
    public void applyAntiSettings(IGameCenterSDK sdk) {
        // A null sdk turns the whole call into a no-op.
        if (sdk != null) {
            try {
                Logger.e(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 21) + MiAntiConstants.antiEnabled);
                if (MiAppInfo.sServiceVerCode <= 0) {
                    // 服务未能获取到版本号时，主动获取一次。
                    MiAppInfo.sServiceVerCode = DeviceInfo.getGameVersionCode(context);
                }
                // Throws NullPointerException if setContext was never called.
                String packageName = context.getPackageName();
                // Newer services get the switch directly, negated: antiEnabled true sends
                // disable=false. For example, at version 7000500 with antiEnabled false, both anti
                // and heartbeat reporting are disabled and the local heartbeat flag is cleared.
                if (MiAppInfo.sServiceVerCode > 6010100L) {
                    sdk.disableAnti(packageName, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500L) {
                        if (!MiAntiConstants.antiEnabled) {
                            // The local flag is only ever cleared here, never set back to true.
                            HeartBeatTimeReporter.heartBeatEnabled = false;
                        }
                        sdk.disableHeartBeatReport(packageName, !MiAntiConstants.antiEnabled);
                    }
                } else {
                    // 走老接口
                    if (MiAntiConstants.antiEnabled) {
                        sdk.disableAnti(packageName, false);
                        if (MiAppInfo.sServiceVerCode >= 7000500L) {
                            sdk.disableHeartBeatReport(packageName, false);
                        }
                    } else {
                        // 同步心跳上报开关
                        HeartBeatTimeReporter.heartBeatEnabled = false;
                    }
                }
            } catch (RemoteException e) {
                // A RemoteException from any remote call skips the calls after it and is only
                // logged.
                Logger.e(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 216));
            }
        }
    }

    /**
     * 时间结束，跳出对话框
     *
     */
    @Override
    public void onTimeout() {
        // Timeout and its cancellation map straight onto showing and hiding the cached dialog.
        showTimeoutDialog();
    }

    /**
     * 时间恢复
     */
    @Override
    public void onTimeoutCanceled() {
        dismissDialog();
    }


    @Override
    public void connected(IGameCenterSDK sdk) {
        // Each connection re-sends the settings, so a reconnect picks up the current antiEnabled
        // value.
        applyAntiSettings(sdk);
    }

    @Override
    public void onConnectFailed() {
        showConnectFailedDialog();
    }

    private void showTimeoutDialog() {
        // Touch is turned off before any check, so it stays off even when no Activity exists and
        // no dialog appears.
        MiCommplatform.getInstance().setTouch(false);
        if (dialog == null) {
            Logger.e(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 33));
            // With no Activity, dialog stays null, so the next timeout tries to build it again.
            if (MiAntiSDK.getCurrentActivity() == null) {
                return;
            }
            final Activity activity = MiAntiSDK.getCurrentActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View layoutview = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 75)), null);
            Button primaryButton = (Button) layoutview.findViewById(ResourceUtils.getId(activity,
                    u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 108)));
            Button secondaryButton = (Button) layoutview.findViewById(ResourceUtils.getId(activity,
                    u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 85)));
            Button linkButton = (Button) layoutview.findViewById(ResourceUtils.getId(activity,
                    u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 42)));
            dialog = builder.create();
            // show runs before setContentView because AlertDialog installs its own content when
            // first shown; content set earlier would be replaced.
            dialog.show();
            dialog.getWindow().setContentView(layoutview);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Back press and outside taps cannot close it, so only the button listeners end it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            primaryButton.setOnClickListener(new TimeoutPrimaryClickListener(this, dialog));
            secondaryButton.setOnClickListener(new TimeoutSecondaryClickListener(this, dialog));
            linkButton.setOnClickListener(new WebLinkClickListener(this, activity));
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** The Activity went away: its dialog goes too, the next one is made for the next Activity. */
    public void stop() {
        // Nulling after dismissing forces the next timeout to build a dialog on the then-current
        // Activity.
        dismissDialog();
        dialog = null;
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showConnectFailedDialog() {
        // Built fresh on every call; dismissDialog and stop do not reach it, only its own button
        // listener holds it.
        if (MiAntiSDK.getCurrentActivity() == null) {
            return;
        }
        final Activity activity = MiAntiSDK.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layoutview = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,
                u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 31)), null);
        Button primaryButton = (Button) layoutview.findViewById(ResourceUtils.getId(activity,
                u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 252)));
        Button linkButton = (Button) layoutview.findViewById(ResourceUtils.getId(activity,
                u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 255)));
        // 此对话框不保存到字段中
        AlertDialog connectFailedDialog = builder.create();
        // Same show-then-set-content order as the timeout dialog, for the same reason.
        connectFailedDialog.show();
        connectFailedDialog.getWindow().setContentView(layoutview);
        connectFailedDialog.getWindow().setGravity(Gravity.CENTER);
        connectFailedDialog.setCancelable(false);
        connectFailedDialog.setCanceledOnTouchOutside(false);
        primaryButton.setOnClickListener(new ConnectFailedClickListener(this, activity, connectFailedDialog));
        linkButton.setOnClickListener(new WebLinkRetryClickListener(this, activity));
    }
}
