/*
 * Symmetric encryption helpers turn strings into cipher bytes and back, with Base64 or hex text as
 * the outer encoding, plus a key generator and a character-reordering hash. The public string
 * methods encode text with the platform default charset and pass it to a cipher built on each call
 * from the raw key bytes. The result is then wrapped as text, and the decrypt paths undo the same
 * steps in reverse. Cipher failures are logged and turned into null rather than thrown. The static
 * block sets up the shared KeyGenerator once, and generateKey reuses it.
 */
package com.xiaomi.onetrack.hash;

import android.util.Base64;

import com.xiaomi.ad.common.io.IoUtils;
import app.asset.config.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import protection.strings.runtime.decode.impl.StringDecoder;
import protection.strings.runtime.decode.impl.StringDecoder2;

public class CryptoUtils {
    private static KeyGenerator keyGenerator;
    private static final String algorithmName;
    private static final String modeName;
    private static final String charsetName;

    public static String decryptBase64ToString(String data, String key) {
        // The flags match encryptBase64 (URL-safe alphabet, no line breaks), so a string from that
        // method decodes back to its exact ciphertext. A null result from the cipher step is
        // returned as null.
        byte[] plain = decryptWithKeyString(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return plain != null ? new String(plain) : null;
    }

    private static byte[] encryptBytes(String content, String key) {
        // Both strings are converted with the platform default charset, so decryption must run
        // under the same charset for the text to round-trip.
        return encrypt(content.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            // The key bytes are used as given, so their length must suit the algorithm. Otherwise
            // init throws and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.cacheHelper(new byte[0],254));
            Cipher cipher = Cipher.getInstance(StringDecoder2.timer(new byte[0],57));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder2.timer(new byte[0],228)), StringDecoder.cacheHelper(new byte[0],187), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(stringToBytes(key), StringDecoder2.timer(new byte[0],151));
            Cipher cipher = Cipher.getInstance(StringDecoder2.timer(new byte[0],10));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder.cacheHelper(new byte[0],110)), StringDecoder.cacheHelper(new byte[0],91), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String text) {
        // Null is returned as null. SecretKeySpec then rejects it inside the try block, so the
        // decrypt ends as a logged failure returning null.
        return text != null ? text.getBytes() : null;
    }

    public static byte[] generateKey() {
        // If the static block failed to obtain the generator, this field is still null and the
        // call throws NullPointerException instead of returning null.
        return keyGenerator.generateKey().getEncoded();
    }

    public static String decryptHex(String hex, String key) {
        // hexToBytes runs before decryptWithKeyString's try block, so a non-hex character throws
        // NumberFormatException out of this method rather than producing null.
        byte[] plain = decryptWithKeyString(hexToBytes(hex), key);
        return plain != null ? new String(plain) : null;
    }

    public static String encryptBase64(String content, String key) {
        return Base64.encodeToString(encryptBytes(content, key), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptHex(String content, String key) {
        return IoUtils.bytesToHex(encryptBytes(content, key));
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.cacheHelper(new byte[0],213));
            Cipher cipher = Cipher.getInstance(StringDecoder2.timer(new byte[0],221));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logError(StringDecoder.cacheHelper(new byte[0],205), StringDecoder.cacheHelper(new byte[0],63), e);
            // A second log line adds the data length and key length, for example 33 and 16.
            Logger.logError(StringDecoder.cacheHelper(new byte[0],35), StringDecoder2.timer(new byte[0],96) + data.length + StringDecoder.cacheHelper(new byte[0],121) + key.length);
            return null;
        }
    }

    // Parses pairs of hex digits into bytes.
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        // Odd-length input drops its last digit: "abc" yields one byte, built from "ab".
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            int pos = i * 2;
            // The high digit is multiplied by 16 and the low digit added: "ff" gives 15*16+15 =
            // 255, which the byte cast stores as -1.
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(pos, pos + 1), 16) * 16) + Integer.parseInt(hex.substring(pos + 1, (i * 2) + 2), 16));
        }
        return bytes;
    }

    // Appends the shared value, reorders the characters and hashes the result.
    public static String sortedCharHash(String text) {
        try {
            char[] chars = (text + KeyStoreCipher.EMPTY_VALUE).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each position i is compared with positions j and swapped when smaller. For the
                // characters b,a, the pass with i=1 and j=0 swaps them to a,b before hashing.
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char swap = chars[i];
                        chars[i] = chars[j];
                        chars[j] = swap;
                    }
                }
            }
            return HashUtils.hashString(new String(chars));
        } catch (Exception e) {
            Logger.logError(StringDecoder2.timer(new byte[0],186), StringDecoder2.timer(new byte[0],130));
            return "";
        }
    }

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.timer(new byte[0],189));
            // The generator is initialised for 128-bit keys. An exception here is only logged,
            // which leaves keyGenerator null for generateKey.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder.cacheHelper(new byte[0],101)), StringDecoder2.timer(new byte[0],18), e);
        }
        algorithmName = StringDecoder.cacheHelper(new byte[0],165);
        modeName = StringDecoder.cacheHelper(new byte[0],26);
        charsetName = StringDecoder.cacheHelper(new byte[0],126);
    }
}
