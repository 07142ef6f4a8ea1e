/*
 * Computes MD5 digests of a byte array, or of a string's UTF-8 bytes, and returns them as hex
 * text; the string form hands its bytes to the byte form.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.ad.common.io.IoUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 digests as lower-case hex. */
public class MD5 {
    public static String hashBytes(byte[] bytes) {
        try {
            return IoUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            // Any failure, including a null array reaching digest, yields null rather than an
            // exception.
            return null;
        }
    }

    public static String hashString(String input) {
        return input == null ? null : hashBytes(input.getBytes(StandardCharsets.UTF_8));
    }
}
