/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in the platform key store,
 * creating the pair on first use. Each public method builds a new cipher, loads the key store and
 * calls ensureKeyExists. That method generates the pair through KeyPairGeneratorSpec on API 18 to
 * 22, or through reflection on API 23 and later. Encryption uses the public key from the stored
 * certificate and Base64-encodes the result, and decryption takes the private key and reverses
 * those steps. Both methods are synchronized on the class, so one call's key creation cannot
 * overlap the other's. EMPTY_VALUE is a shared constant that CryptoUtils appends before hashing.
 */
package com.xiaomi.onetrack.hash;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import app.asset.config.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import protection.strings.runtime.decode.impl.StringDecoder;
import protection.strings.runtime.decode.impl.StringDecoder2;

public class KeyStoreCipher {
    /**
     * The value is set at its declaration, so it is ready before the static block below runs.
     * emptyString reads no other field of this class.
     */
    public static final String EMPTY_VALUE = emptyString();
    private static final String cipherTransform;
    private static final String charsetName;
    private static final String keyAliasName;
    private static final String keystoreType;

    public static synchronized String encryptWithKeyStore(Context context, String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.cacheHelper(new byte[0],226));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.cacheHelper(new byte[0],178));
        // The key store must be loaded before containsAlias, getCertificate or getKey can be
        // called. A null parameter loads it with no stream or password.
        keyStore.load(null);
        // Key-generation errors are swallowed inside ensureKeyExists, so the certificate lookup
        // below is what reveals a missing key.
        ensureKeyExists(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder2.timer(new byte[0],158));
        // A missing certificate, for example below API 18 where no pair is generated, makes the
        // method return null instead of throwing.
        if (certificate == null) {
            return null;
        }
        cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
        // Base64.DEFAULT output may contain line breaks. decryptWithKeyStore decodes with the same
        // flag.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StringDecoder2.timer(new byte[0],235))), Base64.DEFAULT);
    }

    /**
     * Errors from the key store or cipher are not caught here and reach the caller as exceptions.
     */
    public static synchronized String decryptWithKeyStore(Context context, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.cacheHelper(new byte[0],50));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.cacheHelper(new byte[0],114));
        keyStore.load(null);
        ensureKeyExists(context, keyStore);
        // The private key is looked up with a null password and cast straight to PrivateKey.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder2.timer(new byte[0],41), null));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StringDecoder2.timer(new byte[0],188));
    }

    private static String emptyString() {
        String value;
        try {
            value = new String(new byte[0], StringDecoder2.timer(new byte[0],75));
        } catch (Exception e) {
            // An unsupported charset name throws on the line above. The catch logs the message and
            // falls back to an empty string.
            Logger.logError(StringDecoder2.timer(new byte[0],70), e.getMessage());
            value = "";
        }
        return value;
    }

    // Generates the key pair when it is missing; nothing is generated below API 18.
    private static void ensureKeyExists(Context context, KeyStore keyStore) {
        try {
            // A pair is generated only when the alias is absent, so an existing pair is reused by
            // later calls.
            if (!keyStore.containsAlias(StringDecoder2.timer(new byte[0],58))) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 18 neither branch runs, so no key is created and encryptWithKeyStore
                // later returns null.
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (sdkInt < Build.VERSION_CODES.M) {
                        generateKeyPairApi18(context);
                    } else {
                        generateKeyPairReflect();
                    }
                }
            }
        } catch (Throwable th) {
            Logger.logError(StringDecoder.cacheHelper(new byte[0],45), StringDecoder.cacheHelper(new byte[0],114), th);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        GregorianCalendar start = new GregorianCalendar();
        GregorianCalendar end = new GregorianCalendar();
        // The certificate is valid from the current moment until exactly one year later.
        end.add(Calendar.YEAR, 1);
        // This alias must equal the one the public methods look up, or the generated pair is never
        // found. The serial number is fixed at 1337.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder2.timer(new byte[0],158)).setSubject(new X500Principal(StringDecoder.cacheHelper(new byte[0],177))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.cacheHelper(new byte[0],98), StringDecoder.cacheHelper(new byte[0],166));
        generator.initialize(spec);
        // The returned pair is not kept. Callers read the keys back from the key store by alias.
        generator.generateKeyPair();
    }

    // Builds the parameter spec and generator through reflection.
    private static void generateKeyPairReflect() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Object builder;
        // Class.forName throws ClassNotFoundException when the class is absent, and
        // ensureKeyExists catches and logs it.
        Class<?> builderClass = Class.forName(StringDecoder2.timer(new byte[0],238));
        if (builderClass != null) {
            Constructor constructor = builderClass.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> constantsClass = Class.forName(StringDecoder2.timer(new byte[0],218));
            // The builder's int argument is the bitwise OR of two static int constants read from
            // constantsClass, so both flags apply; for example, constants 1 and 2 combine to 3.
            builder = constructor.newInstance(new Object[]{StringDecoder.cacheHelper(new byte[0],10), Integer.valueOf(constantsClass.getDeclaredField(StringDecoder2.timer(new byte[0],200)).getInt((Object) null) | constantsClass.getDeclaredField(StringDecoder.cacheHelper(new byte[0],12)).getInt((Object) null))});
            // Each setter takes a String[] holding string constants read from static fields of
            // constantsClass: two in this call and one in the next.
            builderClass.getMethod(StringDecoder2.timer(new byte[0],155), new Class[]{String[].class}).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder2.timer(new byte[0],148)).get((Object) null), (String) constantsClass.getDeclaredField(StringDecoder.cacheHelper(new byte[0],56)).get((Object) null)}});
            builderClass.getMethod(StringDecoder2.timer(new byte[0],17), new Class[]{String[].class}).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder2.timer(new byte[0],127)).get((Object) null)}});
            // The no-argument method invoked on the builder produces the parameter spec that is
            // passed to the generator below.
            Object spec = builderClass.getMethod(StringDecoder.cacheHelper(new byte[0],117)).invoke(builder, new Object[0]);
            Class<?> generatorClass = Class.forName(StringDecoder2.timer(new byte[0],33));
            if (generatorClass != null) {
                // A static two-argument factory on generatorClass is invoked with null as the
                // receiver, and its result is cast to KeyPairGenerator.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder.cacheHelper(new byte[0],157), new Class[]{String.class, String.class}).invoke((Object) null, new Object[]{StringDecoder.cacheHelper(new byte[0],16), StringDecoder.cacheHelper(new byte[0],221)});
                // The spec must be applied before generateKeyPair, which then creates the pair
                // under the alias given to the builder constructor.
                generatorClass.getMethod(StringDecoder.cacheHelper(new byte[0],176), new Class[]{AlgorithmParameterSpec.class}).invoke(keyPairGenerator, new Object[]{spec});
                keyPairGenerator.generateKeyPair();
            }
        }
    }

    static {
        // These four names are set once during class initialisation, after EMPTY_VALUE already
        // holds its value.
        keystoreType = StringDecoder.cacheHelper(new byte[0],218);
        cipherTransform = StringDecoder2.timer(new byte[0],161);
        keyAliasName = StringDecoder.cacheHelper(new byte[0],0);
        charsetName = StringDecoder.cacheHelper(new byte[0],216);
    }
}
