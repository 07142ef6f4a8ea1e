/*
 * Exposes configuration values held in native code and lets one listener be told when loading
 * completes. getRemoteValue is the shared path: it returns an empty string until the splash ad
 * controller reports initialization, then calls the native lookup and turns a null result into an
 * empty string. getValue and getDefaultValue delegate to it. getJsonValue fetches one remote
 * entry, parses it as a JSON object and picks a single field from it.
 */
package com.gardelio;

import android.text.TextUtils;

import com.nativebridge.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import ads.core.splash.SplashAdController;
import app.asset.config.Logger;
import app.internal.internal.common.common.StringDecoder;
import app.internal.internal.common.common.StringDecoder2;

public final class RemoteConfig {
    /**
     * Only one callback is kept, so each setListener call replaces the previous one, and when this
     * is null notifyListener does nothing.
     */
    private static RemoteConfig.Listener listener;

    private RemoteConfig() {
    }

    /**
     * 从 native 层读取对应key的配置
     *
     * @param key key
     * @return 配置
     */
    public static native String RkOOYQeHMklzTbxEuG(String key);

    /**
     * 获取对应key的配置
     *
     * @param key key
     * @return 配置
     */
    public static String getRemoteValue(String key) {
        String result = "";

        Logger.debug(StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 84) + key);

        // Before initialization callers get an empty string and the native lookup is never
        // reached.
        if(!SplashAdController.getInstance().isInitialized()){
            return "";
        }

        result = RkOOYQeHMklzTbxEuG(key);
        Logger.debug(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 13) + key + StringDecoder.decode(new byte[]{}, 243) + result);

        // Callers therefore always get a non-null string, which is empty when the native side has
        // no value.
        if (result == null) {
            result = "";
        }
        return result;
    }

    public static String getValue(String key) {
        return getRemoteValue(key);
    }

    /**
     * 回调
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public static void clearNativeCache() {
        NativeBridge.clearState();
    }

    /**
     * 获取默认值
     *
     * @return 默认值
     */
    public static String getDefaultValue() {
        return RemoteConfig.getRemoteValue(StringDecoder2.decode(new byte[]{}, 231));
    }

    public interface Listener {
        void onComplete();
    }

    public static void setListener(RemoteConfig.Listener callback) {
        listener = callback;
    }

    /**
     * 从 JSON 配置中获取对应key的值
     *
     * @param key key
     * @return 配置值
     */
    public static String getJsonValue(String key) {
        String result = "";
        // The whole JSON document is fetched through getRemoteValue, so before initialization it
        // is empty and parsing is skipped.
        String rawJson = RemoteConfig.getRemoteValue(StringDecoder2.decode(new byte[]{}, 135));

        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject json = new JSONObject(rawJson);

                // A missing key or malformed JSON leaves the result empty, and numbers or nested
                // objects come back as their String.valueOf text.
                if (json.has(key)) {
                    result = String.valueOf(json.get(key));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 163) + key + StringDecoder.decode(new byte[]{}, 235) + result);

        return result;
    }
}
