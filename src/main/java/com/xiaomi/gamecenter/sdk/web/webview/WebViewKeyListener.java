/*
 * Handles the Back key for an SdkWebView. A Back press goes first to the view's own history
 * handler, which may return a URL to reopen, and then to the underlying WebView's back stack. The
 * key is left unconsumed only when neither can go back, and while the view is not ready, Back is
 * turned into an event sent through the view instead.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder2;

public class WebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public WebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Hot-patch hook: an installed patch may take over this method.
        PatchProxyResult result = PatchProxy.a(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.a) {
            return ((Boolean) result.b).booleanValue();
        }
        // Only the key-down half of Back is handled; key-up and every other key return false so
        // normal dispatch still sees them.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back is consumed here even though no navigation happens.
        if (!SdkWebView.isReady(this.webView)) {
            Logger.e(StringDecoder2.decode(new byte[0], 198));
            this.webView.sendBackEvent(StringDecoder2.decode(new byte[0], 62));
            return true;
        }
        Logger.e(StringDecoder2.decode(new byte[0], 35), StringDecoder.decode(new byte[0], 20));
        Logger.e(StringDecoder.decode(new byte[0], 127));
        String previousUrl = this.webView.historyHandler.gobackHistory();
        Logger.e(StringDecoder.decode(new byte[0], 74) + previousUrl);
        // A non-empty URL from the history handler takes priority over the WebView's own back
        // stack.
        if (!TextUtils.isEmpty(previousUrl)) {
            this.webView.openUrl(previousUrl);
            return true;
        } else if (!this.webView.getWebView().canGoBack()) {
            // Returning false leaves Back unconsumed, so other handlers further up still receive
            // it.
            return false;
        } else {
            this.webView.getWebView().goBack();
            return true;
        }
    }
}
