/*
 * Runnable that reports one MiReportOrder: it first records a numeric tracking event, then sends
 * the order using the application and app info held in MiCommplatform's static fields.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform platform, MiReportOrder order) {
        this.platform = platform;
        this.order = order;
    }

    @Override
    public void run() {
        PatchProxyResult patchRedirect = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE);
        if (patchRedirect.a) {
            return;
        }
        // Every Throwable from tracking or reporting is swallowed, so a failure ends the task
        // silently and reaches no caller.
        try {
            // The tracking event is built with num 10000 and sent before the report, so it is
            // recorded even if the report then fails.
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(10000).eventType(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 116)).build();
            DataCollectFactory.getInstance().trackNum(bean);
            ReqReportOrder.report(MiCommplatform.sApplication, this.order, MiCommplatform.appInfo);
        } catch (Throwable th) {
        }
    }
}
