/*
 * Asks the server for a fault notice for one app. When the reply exists and has code 0, run()
 * opens ViewFaultNoticeActivity with the notice and the app entry. Otherwise it requests the
 * regular notices through NoticeManager, and their result goes to a FaultNoticeRequestListener.
 * Any exception on either path is caught and logged, so run() does not throw to whoever runs it.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;
import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

public class FaultNoticeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiAppInfo appInfo;
    public final MiCommplatform commplatform;

    public FaultNoticeTask(MiCommplatform commplatform, MiAppInfo appInfo) {
        this.commplatform = commplatform;
        this.appInfo = appInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A hot-fix patch may take over this call
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The app info is wrapped once, so the same entry goes both to the request and to the
            // activity extras.
            MiAppEntry miAppEntry = new MiAppEntry(this.appInfo);
            // request() may return null. Null and any non-zero code both fall through to the
            // regular notice request below.
            FaultInfo faultInfo = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), miAppEntry).request();
            Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 222) + faultInfo);
            // Show the fault notice page if there is one, otherwise fall back to the regular notices
            if (faultInfo != null && faultInfo.getCode() == 0) {
                // The context comes from MiAntiSDK rather than from an activity. That is why
                // FLAG_ACTIVITY_NEW_TASK is added below, since Android needs it to start an
                // activity from a non-activity context.
                Intent intent = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 75), faultInfo);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 210), miAppEntry);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MiAntiSDK.getContext().startActivity(intent);
                // Returning here means regular notices are not requested once the fault page has
                // been opened.
                return;
            }
            NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
        } catch (Exception e) {
            // Failures from the request, the intent or NoticeManager are all swallowed. Only the
            // exception message is logged, and it may be null.
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
