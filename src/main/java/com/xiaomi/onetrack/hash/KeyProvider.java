package com.xiaomi.onetrack.hash;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.xiaomi.onetrack.event.ContextHolder;

import java.security.MessageDigest;
import java.util.Arrays;

/** Base64 of keys and records, the local key of the event store and the upload key. */
public class KeyProvider {
    private static byte[] localKey;

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /** A 16-byte key of this install: the same on every start, so stored rows stay readable. */
    public static synchronized byte[] getKey() {
        if (localKey == null) {
            try {
                Context context = ContextHolder.getContext();
                String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                        + context.getPackageName();
                localKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return localKey;
    }

    /** The upload key: the server secret, held as Base64. */
    public static byte[] getKey(String secret) {
        return decodeBase64(secret);
    }
}
