/*
 * Entry point of the game-center SDK. Init wires up device info, tracking, anti-addiction, the
 * service connection, floating windows and notices, and queues the online init on a worker thread.
 * Login, pay, order report, reward query and disconnect each queue a task on the shared work
 * executor and return at once, while dialogs and toasts are posted to MainHandler. The tasks share
 * state through static fields set by Init and miLogin, so Init must run first: sApplication,
 * appInfo and MainHandler stay null until it does.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcher;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.SdkServer;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.asset.config.MathUtils;

/** Entry of the game-center SDK: init, login, pay, order report, reward query, and the state they share. */
public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    /** Version of this SDK as told to the service. */
    public static final int SDK_VERSION = 1;
    /** Service answer for a payment made under another account than the signed-in one. */
    public static final int CODE_USER_CHANGED = -18006;
    public static final String EXTRA_CRASH_NOTICE = "crashNotice";

    private static volatile MiCommplatform instance;
    public static Application sApplication;
    public static MiAppInfo appInfo;
    public static final Object serviceLock = new Object();
    public static volatile boolean IS_LOGGED_IN;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    public static WeakReference<Activity> foregroundActivity;
    public static SdkInitResult.CrashNotice crashNotice;
    /**
     * Created in Init on the main looper. showExitDialog and checkUserChanged post to it without
     * checking for null, so they need Init to have run.
     */
    public static Handler MainHandler;

    /**
     * Set by both miLogin and miUniPay. volatile, so other threads read the latest value.
     */
    private volatile boolean touch;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            synchronized (MiCommplatform.class) {
                // The second null check inside the class lock, together with the volatile field,
                // keeps two threads from each building an instance.
                if (instance == null) {
                    instance = new MiCommplatform();
                }
            }
        }
        return instance;
    }

    /** Sets the SDK up for the app and starts the service connection, the online init and the notices. */
    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        MiCommplatform platform = getInstance();
        // The application context is cast to Application, as the activity-lifecycle registration
        // below needs one.
        sApplication = (Application) context.getApplicationContext();
        appInfo = info;
        MainHandler = new Handler(Looper.getMainLooper());
        SdkServer.baseUrl = MathUtils.getMetaData(sApplication, "sdk_server_url");
        // A failure in device-info setup is logged and does not stop Init.
        try {
            DeviceInfo.init(sApplication);
        } catch (Throwable t) {
            Logger.e(TAG, Logger.getStackTraceString(t));
        }
        OneTrack.createInstance(sApplication, new Configuration(info.getAppId(), DeviceInfo.getChannelId(sApplication), false));
        MiAntiSDK.init(sApplication);
        AppAntiStateChangeListener.verifyHandler = new AntiVerifyListener(platform);
        AntiCheatManager.getInstance().setContext(sApplication);
        SDKConnection.getInstance().init(sApplication, info, AntiCheatManager.getInstance());
        sApplication.registerActivityLifecycleCallbacks(new ActivityWatcher(new FloatWatcherListener(platform)));
        MiFloatManager.getInstance().init(sApplication);
        MiMsgManager.getInstance().setCallback(new FloatMessageListener(platform, sApplication));
        NoticeManager.getInstance().setEventListener(new NoticeTracker(platform));
        // Online init and the fault notice run on the worker executor, so Init returns before
        // either finishes.
        AppExecutors.getInstance().getWorkExecutor().execute(new SdkInitTask(platform, info, sApplication));
        AppExecutors.getInstance().getWorkExecutor().execute(new FaultNoticeTask(platform, info));
        // Without a given listener an InitProcessLogger is used. Either way, finishInitProcess is
        // called at once with an empty list and code 0, without waiting for the queued tasks.
        OnInitProcessListener initListener = listener != null ? listener : new InitProcessLogger(new MiOauthProvider());
        initListener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static boolean isSdkServiceExist(Context context) {
        // True when package info for DeviceInfo.gamePackageName is found with flags 0.
        return DeviceInfo.getPackageInfo(context, DeviceInfo.gamePackageName, 0) != null;
    }

    /** Opens the crash intercept page over the given Activity. */
    public static void openCrashNoticePage(Activity activity, Class<?> page, SdkInitResult.CrashNotice notice) {
        Intent intent = new Intent(activity, page);
        // The notice travels to the page as an intent extra under the key EXTRA_CRASH_NOTICE.
        intent.putExtra(EXTRA_CRASH_NOTICE, notice);
        activity.startActivity(intent);
    }

    public static void openForceInterceptPage(Activity activity, SdkInitResult.CrashNotice notice) {
        openCrashNoticePage(activity, ForceInterceptActivity.class, notice);
    }

    /** Anti-addiction is on for this app: it starts for the signed-in account. */
    public static void startAntiAddiction(MiCommplatform platform) {
        // Nothing starts while appInfo holds no account. The app's package name is passed to
        // MiAntiSDK.
        if (platform.getMiAccountInfo() != null) {
            MiAntiSDK.start(sApplication.getPackageName());
        }
    }

    /** Login: through the service app where it is installed, else through the SDK's own login action. */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        // The listener is stored so that ConfirmClickListener can start a later login with it.
        // Each call replaces the stored activity and listener.
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        setTouch(true);
        // When the service package is installed, ServiceLoginTask runs with LoginType.AutoFirst.
        // Otherwise LoginTask runs, with a flag that is true only when extra is null.
        Runnable task = isSdkServiceExist(activity)
                ? new ServiceLoginTask(activity, listener, LoginType.AutoFirst, extra)
                : new LoginTask(extra == null, activity, listener);
        AppExecutors.getInstance().getWorkExecutor().execute(task);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        setTouch(true);
        AppExecutors.getInstance().getWorkExecutor().execute(new UniPayTask(activity, buyInfo, listener));
    }

    public void miReportOrder(MiReportOrder order) {
        AppExecutors.getInstance().getWorkExecutor().execute(new ReportOrderTask(this, order));
    }

    public void requestReward(String appId, RewardListener listener) {
        // The host app's package info is read on the calling thread and handed to the task, which
        // runs on the worker executor.
        PackageInfo info = DeviceInfo.getPackageInfo(sApplication, sApplication.getPackageName(), 0);
        AppExecutors.getInstance().getWorkExecutor().execute(new RewardQueryTask(this, appId, info, listener));
    }

    /** Shows the dialog that leads to the game center page. */
    public void showExitDialog(Activity activity) {
        MainHandler.post(new ExitDialogTask(this, activity));
    }

    /** Drops the service binding. */
    public void disconnect() {
        AppExecutors.getInstance().getWorkExecutor().execute(new DisconnectTask(this));
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public boolean isTouch() {
        return touch;
    }

    public int getVersion() {
        return SDK_VERSION;
    }

    /** The service is too old for this call: a toast says so. */
    public void sendToastMsg() {
        // The foreground Activity is held weakly. If it is gone, or MainHandler is still null, no
        // toast is posted.
        Activity activity = foregroundActivity != null ? foregroundActivity.get() : null;
        if (activity != null && MainHandler != null) {
            MainHandler.post(new ToastRunnable(activity));
        }
    }

    /** A payment made under another account asks to confirm a new login. */
    public boolean checkUserChanged(Activity activity, int code) {
        // Only CODE_USER_CHANGED leads to the confirm dialog. For that code the method returns
        // true at once, before the posted dialog appears.
        if (code != CODE_USER_CHANGED) {
            return false;
        }
        MainHandler.post(new ConfirmDialogTask(this, activity));
        return true;
    }

    public void sendLogToSDKSerivce(String message) {
        Logger.i(TAG, message);
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        // The account lives inside appInfo, so this is null before Init and whenever appInfo holds
        // no account.
        return appInfo != null ? appInfo.getAccount() : null;
    }

    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        // Without an account the fuid is the string "0".
        return account != null ? account.getUid() : "0";
    }

    public MilinkAccountProps getMilinkAccountProps() {
        MiAccountInfo account = getMiAccountInfo();
        // Built from the account's uid and session id, and null when there is no account.
        return account != null ? new MilinkAccountProps(account.getUid(), account.getSessionId()) : null;
    }
}
