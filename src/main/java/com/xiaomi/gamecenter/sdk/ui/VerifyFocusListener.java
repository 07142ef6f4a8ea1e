/*
 * Logs each view in MiVerifyActivity that gains focus, at error level. Each line joins a decoded
 * prefix with the view's string form. Losing focus is ignored.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

/**
 * MiVerifyActivity的onFocusChange回调
 */
public class VerifyFocusListener implements View.OnFocusChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity activity;

    public VerifyFocusListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The boolean is boxed as a Byte of 1 or 0, while the declared parameter type stays
        // Boolean.TYPE.
        if (PatchProxy.a(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043,
                new Class[]{View.class, Boolean.TYPE}, Void.TYPE).a) {
            return;
        }
        // The false case logs nothing.
        if (hasFocus) {
            // String concatenation is used, so a null view logs as "null" instead of throwing.
            Logger.e(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 74) + v);
        }
    }
}
