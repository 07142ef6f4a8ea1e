/*
 * RSA public-key encryption helpers. Keys come from X.509 encoded bytes, given either raw or as a
 * Base64 string, and are parsed with KeyFactory. Data is then encrypted with a Cipher in encrypt
 * mode. ConfigManager.fetchConfig calls encryptWithDefaultKey to wrap its generated key. Both
 * encryption methods log failures and return null instead of throwing.
 */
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

    private static RSAPublicKey parsePublicKeyBytes(byte[] encodedKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 99));
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(encodedKey);
        return (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
    }

    private static RSAPublicKey parsePublicKeyString(String encodedKey) throws Exception {
        KeyFactory keyFactory;
        // From Android P on, the factory is requested by algorithm alone; older versions name a
        // provider explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 255));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 132),
                    StringDecoder2.decode(new byte[]{}, 40));
        }
        // The string is Base64-decoded before being read as an X.509 public-key encoding.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(KeyProvider.decodeBase64(encodedKey));
        return (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
    }

    /**
     * Every exception is caught inside, so callers get null on failure rather than a thrown
     * exception, despite the throws clause.
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        try {
            RSAPublicKey publicKey = parsePublicKeyString(StringDecoder2.decode(new byte[]{}, 82));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 8),
                    StringDecoder2.decode(new byte[]{}, 101));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // doFinal encrypts in a single RSA operation, so input longer than the key size and
            // padding allow throws, and this method then returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logError(Logger.buildTag(StringDecoder.decode(new byte[]{}, 93)),
                    StringDecoder.decode(new byte[]{}, 129), e);
            return null;
        }
    }

    /**
     * Takes a caller-supplied raw X.509 key and requests the Cipher without naming a provider; any
     * failure is logged and returns null.
     */
    public static byte[] encryptWithKeyBytes(byte[] encodedKey, byte[] data) {
        try {
            RSAPublicKey publicKey = parsePublicKeyBytes(encodedKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 225));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 94),
                    StringDecoder2.decode(new byte[]{}, 179), e);
            return null;
        }
    }
}
