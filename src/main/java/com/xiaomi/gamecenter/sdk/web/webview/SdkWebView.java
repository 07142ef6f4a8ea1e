package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

/** The SDK's web page holder: a WebView with its own history; back goes to the page before. */
public class SdkWebView extends FrameLayout {
    private final WebView webView;
    private boolean ready;
    public final HistoryHandler historyHandler = new HistoryHandler();

    /** Pages opened through openUrl, newest last. */
    public static class HistoryHandler {
        private final ArrayDeque<String> pages = new ArrayDeque<>();

        void push(String url) {
            pages.addLast(url);
        }

        /** Drops the current page and gives the one before it, or null. */
        public String gobackHistory() {
            if (pages.size() < 2) {
                return null;
            }
            pages.removeLast();
            return pages.removeLast();
        }
    }

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
            }
        });
        webView.setOnKeyListener(new WebViewKeyListener(this));
        addView(webView);
    }

    public static boolean isReady(SdkWebView view) {
        return view.ready;
    }

    public WebView getWebView() {
        return webView;
    }

    public void openUrl(String url) {
        ready = false;
        historyHandler.push(url);
        webView.loadUrl(url);
    }

    /** Hands the back key to the page's script. */
    public void sendBackEvent(String event) {
        webView.evaluateJavascript("javascript:" + event + "()", null);
    }
}
