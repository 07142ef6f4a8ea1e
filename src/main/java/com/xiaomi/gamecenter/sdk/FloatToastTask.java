/*
 * Posted by FloatMessageListener.onShow, this task shows a long toast whose text is a string
 * resource looked up by name in the listener's context. Any exception from the lookup or the toast
 * is caught and logged, so the handler that runs the task never sees it.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import android.widget.Toast;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.codec.runtime.BaseOrderManager.StringDecoder2;

public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the context for the lookup and the toast; the task keeps no other state.
     */
    public final FloatMessageListener owner;

    public FloatToastTask(FloatMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Context context = owner.context;
            UiUtils.showToast(context, ResourceUtils.getString(context,  StringDecoder2.decode(new byte[]{}, 93)), Toast.LENGTH_LONG);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
