/*
 * Turns notice dialog events into analytics. Each callback sends a click event through
 * DataCollectFactory, built with OneTrackEventBean from a page name, the notice id as page id and
 * sometimes an event name. The shown, positive, negative and notice-click callbacks also send a
 * OneTrackNumBean whose step is the notice id. Its number combines the type from
 * DialogUtils.getNoticeType with the action: for types 0, 1 and 2, shown gives 200, 210 and 220,
 * positive gives 201, 211 and 221, and negative gives 202, 212 and 222. A notice click gives 2020
 * for any type above -1. Every callback first lets PatchProxy take over the call.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import obfuscation.strings.codec.runtime.decoder.StringDecoder;
import obfuscation.strings.codec.runtime.decoder.StringDecoder2;

public class NoticeTracker implements NoticeEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public NoticeTracker(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener
    public void onNoticeShown(NoticeConfig noticeConfig) {
        // A hot-fix patch may take over this call
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only types 0, 1 and 2 set a number below. Any other value leaves num at -1.
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 103) + noticeConfig);
        // startEvent runs before the type is checked, so it is called even for a type that ends up
        // tracking nothing.
        ReportData.startEvent();
        String eventName = null;
        int num = -1;
        // The nested checks map the type to an event name and a number. For example, type 1 skips
        // the first branch, takes the else of the second, and sets num to 210.
        if (noticeType != 0) {
            if (noticeType != 1) {
                if (noticeType == 2) {
                    eventName = StringDecoder2.decode(new byte[]{}, 114);
                    num = 220;
                }
            } else {
                eventName = StringDecoder.decode(new byte[]{}, 63);
                num = 210;
            }
        } else {
            eventName = StringDecoder2.decode(new byte[]{}, 103);
            num = 200;
        }
        // For an unknown type no click or number is tracked, but the debug log and startEvent have
        // already run.
        if (num == -1) {
            return;
        }
        // The click event uses the notice id as page id, and the number event below uses the same
        // id as its step, so the two can be matched.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 52)).curpageId(noticeConfig.getId()).curpageEventName(eventName).build());
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).step(noticeConfig.getId()).build());
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener
    public void onPositiveClick(NoticeConfig noticeConfig, boolean checked) {
        // The boolean goes into the patch argument array as a Byte, 1 or 0, while the signature
        // array declares it as Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean.Builder builder = null;
        // The checked flag picks a different page name and event name. Both variants carry the
        // notice id.
        if (checked) {
            builder = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 251)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder.decode(new byte[]{}, 230));
        } else {
            builder = new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 176)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder.decode(new byte[]{}, 108));
        }
        DataCollectFactory.getInstance().trackClick(builder.build());
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        // The type sets the number: for example, type 0 gives 201 and type 2 gives 221. The number
        // is sent only when the type is above -1.
        if (noticeType > -1) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(noticeType == 0 ? 201 : noticeType == 2 ? 221 : noticeType == 1 ? 211 : -1).step(noticeConfig.getId()).build());
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener
    public void onNoticeClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 194)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder2.decode(new byte[]{}, 171)).build());
        // The number 2020 does not depend on the type. The type only has to be above -1.
        if (DialogUtils.getNoticeType(noticeConfig) > -1) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2020).step(noticeConfig.getId()).build());
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener
    public void onNegativeClick(NoticeConfig noticeConfig, boolean checked) {
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The page name depends on checked. The event name is added later, inside the trackClick
        // call, from the same flag.
        OneTrackEventBean.Builder builder = null;
        if (checked) {
            builder = new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 32)).curpageId(noticeConfig.getId());
        } else {
            builder = new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 46)).curpageId(noticeConfig.getId());
        }
        DataCollectFactory.getInstance().trackClick(builder.curpageEventName(checked ? StringDecoder.decode(new byte[]{}, 234) : StringDecoder.decode(new byte[]{}, 235)).build());
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        if (noticeType > -1) {
            // Negative numbers follow the same pattern as positive ones, ending in 2: type 0 gives
            // 202, type 1 gives 212 and type 2 gives 222.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(noticeType == 0 ? 202 : noticeType == 2 ? 222 : noticeType == 1 ? 212 : -1).step(noticeConfig.getId()).build());
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener
    public void onLinkClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // A link click records only a page name and the notice id. There is no event name and no
        // number.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[]{}, 239)).curpageId(noticeConfig.getId()).build());
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener
    public void onCloseClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // As with link clicks, closing sends only a click event with a page name and the notice
        // id.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 122)).curpageId(noticeConfig.getId()).build());
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener
    public void onBackClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // The back action is tracked the same way as close, with a different page name and no
        // number.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder2.decode(new byte[]{}, 83)).curpageId(noticeConfig.getId()).build());
    }
}
