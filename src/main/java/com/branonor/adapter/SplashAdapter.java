/*
 * Bridges the AdPlugin lifecycle for splash ads to the AdDispatcher singleton: loading, opening,
 * timeout clearing and closing each pass the request info to a matching dispatcher call. The two
 * openSplash overloads split into requesting an ad by id and reporting an event for a slot.
 * loadAdSource also preloads the settings' link and then reads a remote config value into the
 * static isAcBackOpen flag, which other code can read after that call.
 */
package com.branonor.adapter;

import android.app.Activity;

import com.gardelio.RemoteConfig;

import app.asset.config.Logger;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import app.core.ad.plugin.AdPlugin;
import ad.nativeproxy.AdSettings;
import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.StringDecoder2;
import ad.interstitial.AdDispatcher;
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
        // Runs the base initialisation first, then only logs, so the result is true whatever the
        // base call did.
        super.init(activity);
        Logger.warn(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 217));
        return true;
    }

    /**
     * Left as a no-op for this adapter, so ad checks routed here do nothing.
     */
    @Override
    public void checkAD(AdRequestInfo adInfo) {

    }

    public void openSplash(AdRequestInfo adInfo, String adId) {
        AdDispatcher.getInstance().requestAd(adInfo, adId);
    }

    @Override
    public void openSplash(String slotId, String event, String packageName, String adType) {
        AdDispatcher.getInstance().reportAd(slotId, event, packageName, adType);
    }

    /**
     * Static, so the value is shared across adapter instances; it stays false until loadAdSource
     * runs and then holds whatever the last remote value produced.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 210));
    }

    @Override
    public void onDestroy() {
        // The dispatcher gets the activity held by SplashAdController before the base teardown
        // runs.
        AdDispatcher.getInstance().onActivityDestroy(SplashAdController.getInstance().getActivity());
        super.onDestroy();
    }

    @Override
    public void loadAD(AdRequestInfo adInfo) {
        AdDispatcher.getInstance().handleAd(adInfo);
    }

    @Override
    public void openAD(AdRequestInfo adInfo, AdDataHolder holder) {
        AdDispatcher.getInstance().handleEvent(adInfo, holder);
    }

    @Override
    public void loadAdSource(AdSettings settings) {
        AdDispatcher.getInstance().preload(settings.getLinkUrl());
        // The flag is true only when the remote value equals the decoded constant exactly; any
        // other value turns it off again on a later call.
        String value = RemoteConfig.getRemoteValue(StringDecoder2.decode(new byte[]{}, 69));
        isAcBackOpen = value.equals(StringDecoder2.decode(new byte[]{}, 147));
    }

    @Override
    public void clearTimeOutAd(AdRequestInfo adInfo) {
        AdDispatcher.getInstance().clearAd(adInfo);
    }

    @Override
    public void closeAD(AdRequestInfo adInfo) {
        AdDispatcher.getInstance().releaseAd(adInfo);
    }

}
