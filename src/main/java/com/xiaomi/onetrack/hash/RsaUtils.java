package com.xiaomi.onetrack.hash;

import android.os.Build;

import app.asset.config.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.strings.crypt.runtime.codec.StringDecoder;
import app.strings.crypt.runtime.codec.StringDecoder2;

public class RsaUtils {
    public static final String PUBLIC_KEY_STRING = null;
    private static final String ALT_KEY_STRING = null;
    private static final String KEY_TEXT_C = null;
    private static final String KEY_TEXT_D = null;
    private static final String KEY_TEXT_E = null;

    private static RSAPublicKey parsePublicKeyBytes(byte[] bArr) throws Exception {
        KeyFactory instance = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 99));
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(bArr);
        return (RSAPublicKey) instance.generatePublic(x509EncodedKeySpec);
    }

    private static RSAPublicKey parsePublicKeyString(String str) throws Exception {
        KeyFactory instance;
        if (Build.VERSION.SDK_INT >= 28) {
            instance = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 255));
        } else {
            instance = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 132),
                    StringDecoder2.decode(new byte[]{}, 40));
        }
        byte[] decodeBase64 = KeyProvider.decodeBase64(str);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decodeBase64);
        return (RSAPublicKey) instance.generatePublic(x509EncodedKeySpec);
    }

    public static byte[] encryptWithDefaultKey(byte[] bArr) throws Exception {
        byte[] bArr2 = null;
        try {
            RSAPublicKey parsePublicKeyString = parsePublicKeyString(StringDecoder2.decode(new byte[]{}, 82));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 8),
                    StringDecoder2.decode(new byte[]{}, 101));
            instance.init(1, parsePublicKeyString);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder.decode(new byte[]{}, 93)),
                    StringDecoder.decode(new byte[]{}, 129), e);
            return bArr2;
        }
    }

    public static byte[] encryptWithKeyBytes(byte[] bArr, byte[] bArr2) {
        byte[] bArr3 = null;
        try {
            RSAPublicKey parsePublicKeyBytes = parsePublicKeyBytes(bArr);
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 225));
            instance.init(1, parsePublicKeyBytes);
            return instance.doFinal(bArr2);
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 94),
                    StringDecoder2.decode(new byte[]{}, 179), e);
            return bArr3;
        }
    }
}
