/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the digest as hex text; a null input or any
 * digest failure gives null instead of an exception.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.ad.common.io.IoUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** One-way encoding of an identifier (SHA-1 hex). */
public class EncodeUtils {
    public static String encode(String input) {
        if (input == null) {
            return null;
        }
        try {
            return IoUtils.bytesToHex(MessageDigest.getInstance("SHA-1").digest(input.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
