package com.xiaomi.gamecenter.sdk.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a device value for transport (Base64, no wrap). */
public class SocketTouch {
    public static String encode(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
