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

    public static String decryptBase64ToString(String str, String str2) {
        byte[] plain = decryptWithKeyString(Base64.decode(str, 10), str2);
        return plain != null ? new String(plain) : null;
    }

    private static byte[] encryptBytes(String str, String str2) {
        return encrypt(str.getBytes(), str2.getBytes());
    }

    public static byte[] encrypt(byte[] bArr, byte[] bArr2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, StringDecoder.cacheHelper(new byte[0],254));
            Cipher instance = Cipher.getInstance(StringDecoder2.timer(new byte[0],57));
            instance.init(1, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder2.timer(new byte[0],228)), StringDecoder.cacheHelper(new byte[0],187), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] bArr, String str) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(stringToBytes(str), StringDecoder2.timer(new byte[0],151));
            Cipher instance = Cipher.getInstance(StringDecoder2.timer(new byte[0],10));
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder.cacheHelper(new byte[0],110)), StringDecoder.cacheHelper(new byte[0],91), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String str) {
        return str != null ? str.getBytes() : null;
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static String decryptHex(String str, String str2) {
        byte[] plain = decryptWithKeyString(hexToBytes(str), str2);
        return plain != null ? new String(plain) : null;
    }

    public static String encryptBase64(String str, String str2) {
        return Base64.encodeToString(encryptBytes(str, str2), 10);
    }

    public static String encryptHex(String str, String str2) {
        return IoUtils.bytesToHex(encryptBytes(str, str2));
    }

    public static byte[] decrypt(byte[] bArr, byte[] bArr2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, StringDecoder.cacheHelper(new byte[0],213));
            Cipher instance = Cipher.getInstance(StringDecoder2.timer(new byte[0],221));
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger.logError(StringDecoder.cacheHelper(new byte[0],205), StringDecoder.cacheHelper(new byte[0],63), e);
            Logger.logError(StringDecoder.cacheHelper(new byte[0],35), StringDecoder2.timer(new byte[0],96) + bArr.length + StringDecoder.cacheHelper(new byte[0],121) + bArr2.length);
            return null;
        }
    }

    // Parses pairs of hex digits into bytes.
    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < str.length() / 2; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) ((Integer.parseInt(str.substring(i2, i2 + 1), 16) * 16) + Integer.parseInt(str.substring(i2 + 1, (i * 2) + 2), 16));
        }
        return bArr;
    }

    // Appends the shared value, reorders the characters and hashes the result.
    public static String sortedCharHash(String str) {
        String str2 = "";
        try {
            char[] toCharArray = (str + KeyStoreCipher.EMPTY_VALUE).toCharArray();
            for (int i = 0; i < toCharArray.length; i++) {
                for (int i2 = 0; i2 < toCharArray.length - 1; i2++) {
                    if (toCharArray[i] < toCharArray[i2]) {
                        char c = toCharArray[i];
                        toCharArray[i] = toCharArray[i2];
                        toCharArray[i2] = c;
                    }
                }
            }
            return HashUtils.hashString(new String(toCharArray));
        } catch (Exception e) {
            Logger.logError(StringDecoder2.timer(new byte[0],186), str2 + StringDecoder2.timer(new byte[0],130));
            return "";
        }
    }

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.timer(new byte[0],189));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder.cacheHelper(new byte[0],101)), StringDecoder2.timer(new byte[0],18), e);
        }
        algorithmName = StringDecoder.cacheHelper(new byte[0],165);
        modeName = StringDecoder.cacheHelper(new byte[0],26);
        charsetName = StringDecoder.cacheHelper(new byte[0],126);
    }
}
