/*
 * Holds the size and offset of the float window as four mutable ints and renders all four in
 * toString.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.core.decoder.impl.StringDecoder;

/**
 * The type show float window params.
 */
public class FloatWindowParams {

    /**
     * ReattachViewRunnable uses this as the LayoutParams width when it adds the float view back to
     * the container.
     */
    public int width;

    /**
     * ReattachViewRunnable uses this as the LayoutParams height, paired with width.
     */
    public int height;

    public int offsetX;

    public int offsetY;

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1200, new Class[]{},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The text is built as a decoded prefix and width, then a decoded separator before each of
        // height, offsetX and offsetY in that order, closed with '}'.
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(new byte[]{}, 179));
        stringBuilder.append(width);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 88)).append(height);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 168)).append(offsetX);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 248)).append(offsetY);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
