/*
 * Reacts to message callbacks for the floating window. onHide pauses and hides the window,
 * onDismiss shows and refreshes it again, onMessage updates the marquee, the point indicator and
 * the menu's message data, and onShow posts a toast task to the main handler. The private
 * floatPaused flag links these: onHide sets it, onDismiss clears it, and onMessage skips the
 * marquee while it is set. Exceptions from the float and message managers are caught and logged,
 * so a failing update does not propagate to the caller of the callback.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuSizeHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgCallback;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatUtils;

import app.strings.codec.runtime.BaseOrderManager.StringDecoder;
import app.strings.codec.runtime.BaseOrderManager.StringDecoder2;

public class FloatMessageListener implements MiMsgCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public final Context context;

    /**
     * True from an onHide until the next onDismiss; it starts false, so marquees can show before
     * any hide.
     */
    private boolean floatPaused;

    public FloatMessageListener(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.floatPaused = false;
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 126));
        // The toast runs on the main handler instead of the calling thread, and FloatToastTask
        // reads its context from this listener.
        MiCommplatform.MainHandler.post(new FloatToastTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 56) + entity);
        // A null entity is logged above and then ignored, which leaves the marquee, the point and
        // the menu unchanged.
        if (entity == null) {
            return;
        }
        try {
            // A marquee is shown only when the entity carries one and the window is not paused,
            // and any current marquee is cleared before the new one is shown.
            if (entity.getMarqueeMsg() != null && !floatPaused) {
                MiMsgManager.getInstance().clearMarquee();
                MiMsgManager.getInstance().showMarquee(entity.getMarqueeMsg());
            }
            // The point's visibility follows the entity's flag on every non-null message, whether
            // or not floatPaused is set.
            if (entity.isMifloatPoint()) {
                MiFloatManager.getInstance().showPoint();
            } else {
                MiFloatManager.getInstance().hidePoint();
            }
            MenuSizeHelper.getInstance().updateMessage(entity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 226) + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 34));
        try {
            // Cleared before the window calls, so later messages can show marquees again even if
            // showFloatWindow or refresh throws.
            floatPaused = false;
            MiFloatManager.getInstance().showFloatWindow();
            MiFloatUtils.refresh(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 108));
        try {
            // Set before the manager calls, so marquees are suppressed even if pausing or hiding
            // the window throws.
            floatPaused = true;
            MiFloatManager.getInstance().pauseFloatWindow();
            MiFloatManager.getInstance().hideFloatWindow();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }


}
