package com.adhost;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import ad.view.overlay.CloseListener;
import app.ad.nativeview.NativeAdView;
import app.ads.nativead.data.AdRegistry;
import app.dispatch.ui.LoadedAd;
import app.dispatch.ui.NativeAdData;
import app.security.strings.codec.impl.StringDecoder;

/**
 * Shows one native ad, named by its request id in the extra that NativeAdManager sets, over its own screen;
 * closing the ad finishes the screen.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        AdRequestInfo info = AdRegistry.getInstance().getAdById(getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 164), -1));
        LoadedAd ad = info == null ? null : AdRegistry.getInstance().findAd(info);
        if (ad == null) {
            finish();
            return;
        }
        NativeAdView view = new NativeAdView(this, (NativeAdData) ad);
        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        view.bind(new AdDataHolder(this));
    }
}
