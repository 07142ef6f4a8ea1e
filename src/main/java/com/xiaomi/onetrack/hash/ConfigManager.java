/*
 * Supplies a pair of identifier strings taken from a JSON config that is fetched from a key server
 * and kept encrypted on the device. getIdentifiers reads through getConfig, which tries the
 * in-memory copy first, then the stored copy decrypted with KeyStoreCipher, and only then
 * fetchConfig. fetchConfig makes a fresh key with CryptoUtils and sends it RSA-encrypted through
 * RsaUtils. It then decrypts the returned secret with that same key, and caches and persists the
 * result. The shared state is cachedConfig and the two-element identifiers array, which
 * getIdentifiers overwrites in place while holding the instance lock.
 */
package com.xiaomi.onetrack.hash;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.LocalStore;
import app.asset.config.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.strings.crypt.runtime.codec.StringDecoder;
import app.strings.crypt.runtime.codec.StringDecoder2;

public class ConfigManager {
    private static final String KEY_FIELD_B = StringDecoder.decode(new byte[]{}, 86);
    private static final String KEY_FIELD_C = StringDecoder2.decode(new byte[]{}, 55);
    private static final String KEY_FIELD_D = StringDecoder2.decode(new byte[]{}, 250);
    private static final String KEY_FIELD_E = StringDecoder2.decode(new byte[]{}, 141);
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    /**
     * Null until a config is loaded from storage or fetched; fetchConfig returns this field, so a
     * failed fetch yields whatever was cached before, possibly null.
     */
    private JSONObject cachedConfig = null;
    /**
     * Reused on every call; getIdentifiers returns this same array, so callers hold a reference
     * that later calls overwrite.
     */
    private String[] identifiers = new String[2];
    /**
     * Captured once at construction and used for the KeyStore encryption and decryption of the
     * stored config.
     */
    private Context context = ContextHolder.getContext();

    private ConfigManager() {
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which happens once, so
     * exactly one ConfigManager exists.
     */
    public static final class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs only when debug logging is on: it logs one message if either identifier is empty and a
     * different one when both are set.
     */
    private void logIdentifiers() {
        if (Logger.debugEnabled) {
            if (TextUtils.isEmpty(this.identifiers[0])
                    || TextUtils.isEmpty(this.identifiers[1])) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 202),
                        StringDecoder2.decode(new byte[]{}, 51));
                return;
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 150),
                    StringDecoder2.decode(new byte[]{}, 123));
        }
    }

    /**
     * Lookup order is memory, then storage, then network. A stored config that loads is kept in
     * cachedConfig so later calls skip decryption; fetchConfig sets cachedConfig itself when it
     * succeeds.
     */
    private JSONObject getConfig() {
        JSONObject obj = cachedConfig;
        if (obj == null) {
            obj = loadCachedConfig();
            if (obj != null) {
                cachedConfig = obj;
            }
        }
        return obj == null ? fetchConfig() : obj;
    }

    /**
     * Returns null when nothing is stored or when decryption or JSON parsing throws, which makes
     * getConfig fall through to a network fetch.
     */
    private JSONObject loadCachedConfig() {
        try {
            String stored = LocalStore.getEncryptedConfig();
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            return new JSONObject(KeyStoreCipher.decryptWithKeyStore(context, stored));
        } catch (Exception e) {
            e.printStackTrace();
        }
      return null;
    }

    /**
     * synchronized so that concurrent callers do not interleave writes to the shared array. A null
     * config or a missing key gives an empty string, since optString returns "" for absent keys.
     */
    public synchronized String[] getIdentifiers() {
        JSONObject config = getConfig();
        identifiers[0] =
                config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 185))
                        : "";
        identifiers[1] =
                config != null ? config.optString(StringDecoder.decode(new byte[]{}, 169))
                        : "";
        logIdentifiers();
        return identifiers;
    }

    // Sends a fresh key wrapped with RSA to the server and stores the returned values encrypted on the device.
    public JSONObject fetchConfig() {
        try {
            // When this switch is on, the shared EMPTY_CONFIG is returned without any network
            // call, so getIdentifiers yields two empty strings.
            if (FeatureSwitch.isEnabled(StringDecoder.decode(new byte[]{}, 143))) {
                return EMPTY_CONFIG;
            }
            // The key stays local; only its RSA-encrypted, Base64 form is sent, and the same key
            // later decrypts the server's secret.
            byte[] key = CryptoUtils.generateKey();
            String encryptedKey = KeyProvider.encodeBase64(RsaUtils.encryptWithDefaultKey(key));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 60), encryptedKey);
            String response = HttpUtil.send(com.xiaomi.onetrack.util.ConfigManager.getInstance().getKeyServerUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                // A status of 0 is treated as success; any other value leaves cachedConfig and
                // storage unchanged.
                if (result.optInt(StringDecoder.decode(new byte[]{}, 238)) == 0) {
                    JSONObject data = result.optJSONObject(StringDecoder.decode(new byte[]{},
                            190));
                    if (data != null) {
                        String encryptedSecret = data.optString(
                                StringDecoder.decode(new byte[]{}, 78));
                        String keyId = data.optString(
                                StringDecoder2.decode(new byte[]{}, 204));
                        // Both values must be non-empty, otherwise nothing is cached or stored.
                        if (!TextUtils.isEmpty(encryptedSecret) && !TextUtils.isEmpty(keyId)) {
                            // The secret arrives Base64-encoded and encrypted with the local key;
                            // after decryption it is Base64-encoded again so it can sit in the
                            // JSON as a string.
                            String secret = KeyProvider.encodeBase64(
                                    CryptoUtils.decrypt(KeyProvider.decodeBase64(encryptedSecret), key));
                            JSONObject config = new JSONObject();
                            config.put(StringDecoder.decode(new byte[]{}, 148), secret);
                            config.put(StringDecoder.decode(new byte[]{}, 240),
                                    keyId);
                            cachedConfig = config;
                            // Stored encrypted with KeyStoreCipher together with the save time, so
                            // loadCachedConfig can restore it after a restart without a new fetch.
                            LocalStore.putEncryptedConfig(KeyStoreCipher.encryptWithKeyStore(context, config.toString()));
                            LocalStore.putConfigTime(System.currentTimeMillis());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the exchange is logged, and the method falls back to returning
            // the previous cachedConfig.
            Logger.logError(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 245) + e);
        }
        return cachedConfig;
    }
}
