package com.branonor.adapter;

import android.app.Activity;

import com.gardelio.RemoteConfig;

import app.asset.config.Logger;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdInfo2;
import app.core.ad.plugin.AdPlugin;
import ad.nativeproxy.AdSettings;
import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.StringDecoder2;
import ad.interstitial.PageManager;
import ads.core.splash.SplashAdController;

/**
 * 开屏广告
 */
public class SplashAdapter extends AdPlugin {

    public static final String adapterName = StringDecoder.decode(new byte[]{}, 26);

    public static final String TAG = StringDecoder2.decode(new byte[]{}, 237);

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 227);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        Logger.warn(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 217));
        return true;
    }

    @Override
    public void checkAD(AdInfo2 adInfo) {

    }

    public void openSplash(AdInfo2 mAdInfo, String adId) {
        PageManager.getInstance().requestAd(mAdInfo, adId);
    }

    @Override
    public void openSplash(String s, String path, String duration, String param) {
        PageManager.getInstance().reportAd(s, path, duration, param);
    }

    public static boolean isAcBackOpen = false;

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 210));
    }

    @Override
    public void onDestroy() {
        PageManager.getInstance().onActivityDestroy(SplashAdController.getInstance().getActivity());
        super.onDestroy();
    }

    @Override
    public void loadAD(AdInfo2 mAdInfo) {
        PageManager.getInstance().handleAd(mAdInfo);
    }

    @Override
    public void openAD(AdInfo2 mAdInfo, AdDataHolder holder) {
        PageManager.getInstance().handleEvent(mAdInfo, holder);
    }

    @Override
    public void loadAdSource(AdSettings settings) {
        PageManager.getInstance().preload(settings.getLinkUrl());
        String value = RemoteConfig.getRemoteValue(StringDecoder2.decode(new byte[]{}, 69));
        isAcBackOpen = value.equals(StringDecoder2.decode(new byte[]{}, 147));
    }

    @Override
    public void clearTimeOutAd(AdInfo2 mAdInfo) {
        PageManager.getInstance().clearAd(mAdInfo);
    }

    @Override
    public void closeAD(AdInfo2 mAdInfo) {
        PageManager.getInstance().releaseAd(mAdInfo);
    }

}
