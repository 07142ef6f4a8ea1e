/*
 * Manages the floating SDK UI from app and activity lifecycle events. Going to the background
 * clears the anti-addiction activity and dismisses the message, float and menu views. Resuming an
 * activity shows the float window, attaches messages, records it as the foreground activity and
 * may open the crash notice page. Pausing stops anti-cheat and pauses the connection and float
 * window; the class-name callbacks do nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.WatcherListener;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class FloatWatcherListener implements WatcherListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public FloatWatcherListener(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onAppBackground() {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE);
        if (patchRedirect.a) {
            return;
        }
        // Passing null leaves MiAntiSDK with no current activity while the app is backgrounded.
        MiAntiSDK.setActivity((Activity) null);
        SDKMessageManager.getInstance().dismiss();
        MiFloatManager.getInstance().hide();
        MenuManager.getInstance().dismiss();
    }

    @Override
    public void onClassResumed(String trimmedClassName) {
        
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE);
        if (patchRedirect.a) {
            return;
        }
        MiFloatManager.getInstance().show(activity);
        MiMsgManager.getInstance().attach(activity);
        // A WeakReference does not keep the activity alive; SdkInitTask reads this field to open
        // the intercept page when a crash notice arrives.
        MiCommplatform.foregroundActivity = new WeakReference<>(activity);
        // An activity whose local class name equals a fixed string is skipped; for every other
        // one, a crash notice with status 1, stored by SdkInitTask, opens the page again on each
        // resume.
        if (!activity.getLocalClassName().equals(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 109))) {
            SdkInitResult.CrashNotice crashNotice = MiCommplatform.crashNotice;
            if (crashNotice != null && crashNotice.getStatus() == 1) {
                MiCommplatform.openCrashNoticePage(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
            }
        }
    }

    @Override
    public void onClassPaused(String trimmedClassName) {
        
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE);
        if (patchRedirect.a) {
            return;
        }
        // Pausing any activity stops anti-cheat and pauses the connection; nothing in this
        // listener restarts them on resume.
        AntiCheatManager.getInstance().stop();
        SDKConnection.getInstance().pause();
        MiFloatManager.getInstance().pause();
    }
}
