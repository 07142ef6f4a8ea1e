/*
 * Relays keyboard show and hide events, reported through
 * AndroidBug54971Workaround.KeyboardListener, to the keyboard listener held by the float view.
 * Each callback logs the height, then forwards it unchanged if a listener is set. With no listener
 * the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import app.strings.core.decoder.impl.StringDecoder2;

public class FloatViewKeyboardListener implements AndroidBug54971Workaround.KeyboardListener {

    public final MiFloatView floatView;

    public FloatViewKeyboardListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // If PatchProxy reports the call as supported, nothing is logged or forwarded here.
        if (PatchProxy.proxy(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, 1303, new Class[]{int.class},
                void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 61) + keyboardHeight);
        // The height is passed on as received, e.g. 600 in gives 600 to the delegate; nothing here
        // converts or clamps it.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardShown(keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, 1304, new Class[]{int.class},
                void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 42) + keyboardHeight);
        // Same null guard as onKeyboardShown, so a missing delegate never throws here.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardHidden(keyboardHeight);
        }

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
