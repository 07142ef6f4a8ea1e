/*
 * Requests IP and city information once and caches it in PrefStore. fetchIpCity sends the request
 * through CrashClientImpl only while a stored value is empty. Its callback parses the JSON body
 * and writes three fields to PrefStore, logging success, parse failures and empty bodies.
 * getStoredIp and getStoredCity read the cached values, defaulting to an empty string.
 */
package app.asset.config;

import android.text.TextUtils;

import app.net.http.ConfigResponse;
import app.net.http.CrashClientImpl;
import org.json.JSONObject;

import app.base.util.text.codec.StringDecoder;
import app.base.util.text.codec.StringDecoder2;

public class NetIpCityUtils {

    public static String TAG = "NetIpCityUtils";
    public static NetIpCityUtils instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * synchronization around the check.
     */
    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    /**
     * Returns an empty string until a response has been stored.
     */
    public String getStoredIp() {
        return PrefStore.getString(StringDecoder.decode(new byte[]{}, 211), "");
    }

    public void fetchIpCity() {
        // Only queried while the stored value is still empty
        if (TextUtils.isEmpty(PrefStore.getString(StringDecoder.decode(new byte[]{}, 203), ""))) {
            CrashClientImpl client = CrashClientImpl.newInstance();

            CrashClientImpl.ResponseCallback callback = new CrashClientImpl.ResponseCallback() {
                @Override
                public void onResponse(ConfigResponse response) {
                    // TextUtils.isEmpty also treats a null body as empty; that case only logs a
                    // warning and leaves the stored values unchanged.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        try {
                            // Malformed JSON throws here before any putString, so a bad body
                            // stores nothing.
                            JSONObject json = new JSONObject(response.getBody());
                            // optString returns an empty string for missing keys, so an absent
                            // field overwrites its stored value with an empty string.
                            String ip = json.optString(StringDecoder.decode(new byte[]{}, 149));
                            String city = json.optString(StringDecoder2.decode(new byte[]{}, 85));
                            String cityId = json.optString(StringDecoder.decode(new byte[]{}, 15));
                            PrefStore.putString(StringDecoder.decode(new byte[]{}, 182), city);
                            PrefStore.putString(StringDecoder.decode(new byte[]{}, 105), ip);
                            PrefStore.putString(StringDecoder2.decode(new byte[]{}, 77), cityId);
                            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 105) + city + StringDecoder2.decode(new byte[]{}, 135) + ip + StringDecoder2.decode(new byte[]{}, 207) + cityId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 12) + e.getMessage());
                        }
                    } else {
                        Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 57));
                    }
                }
            };
            client.request(StringDecoder2.decode(new byte[]{}, 23), null, callback, StringDecoder.decode(new byte[]{}, 234));
        }
    }

    /**
     * Empty string until a response has been stored, as with getStoredIp.
     */
    public String getStoredCity() {
        return PrefStore.getString(StringDecoder2.decode(new byte[]{}, 109), "");
    }


}
