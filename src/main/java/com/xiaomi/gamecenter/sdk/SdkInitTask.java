/*
 * Runs the SDK init request and applies the server answer. The JSON response is wrapped in
 * SdkInitResult. Code 200 applies settings and may start anti-addiction; a crash notice with
 * status 1 is stored in MiCommplatform and opened on the current foreground activity. Code 1549
 * posts InitToastTask to the main handler, any other code does nothing, and any exception is
 * logged with its stack trace.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import org.json.JSONObject;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class SdkInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final MiAppInfo appInfo;
    public final Context context;
    
    public SdkInitTask(MiCommplatform platform, MiAppInfo appInfo, Context context) {
        this.platform = platform;
        this.appInfo = appInfo;
        this.context = context;
    }

    @Override
    public void run() {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE);
        if (patchRedirect.a) {
            return;
        }
        try {
            MiAppEntry appEntry = new MiAppEntry(this.appInfo);
            JSONObject jsonResult = new ReqSdkInit(this.context, appEntry).request();
            SdkInitResult initResult = new SdkInitResult(jsonResult);
            // A null response throws here at the latest and is handled by the catch block below.
            Logger.d(MiCommplatform.TAG, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 92) + jsonResult.toString());
            if (initResult.getCode() == 200) {
                // Only code 200 takes this path; the raw JSON goes to AsyncInitUtils and one
                // string field of it to FloatSettings.
                AsyncInitUtils.handleInitResult(jsonResult, this.appInfo);
                FloatSettings.getInstance().update(jsonResult.optString(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 203)));
                
                // The enable check uses MiCommplatform.sApplication rather than this task's own
                // context.
                Context context = MiCommplatform.sApplication;
                if (HyUtils.isEnabled(context)) {
                    MiCommplatform.startAntiAddiction(this.platform);
                }
                
                SdkInitResult.CrashNotice crashNotice = initResult.getCrashNotice();
                if (crashNotice != null && crashNotice.getStatus() == 1) {
                    Logger.i(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 16));
                    // Storing the notice lets FloatWatcherListener open the page on later resumes,
                    // which covers the case where no foreground activity exists yet.
                    MiCommplatform.crashNotice = crashNotice;
                    
                    OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4160).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                    
                    Logger.i(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 131) + MiCommplatform.foregroundActivity);
                    // The weak reference must be set and must still hold an activity before the
                    // page is opened.
                    if (MiCommplatform.foregroundActivity != null && MiCommplatform.foregroundActivity.get() != null) {
                        MiCommplatform.openForceInterceptPage(MiCommplatform.foregroundActivity.get(), crashNotice);
                    }
                }
                Logger.e(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 124));
            } else if (initResult.getCode() == 1549) {
                // Show the toast on the main thread
                if (MiCommplatform.MainHandler != null) {
                    // When MainHandler is null, no toast is shown for this code.
                    MiCommplatform.MainHandler.post(new InitToastTask(this));
                }
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 249) + Logger.getStackTraceString(e));
        }
    }
}
