/*
 * Static helpers that read device and app details from the current Application, obtained through
 * ActivityThread, and values saved in PrefStore. Most return "" or 0 when the system gives
 * nothing. The id helpers build on one another: getEffectiveId prefers the saved OAID to the
 * Android ID, getDeviceId and getHashedId both start from getDeviceToken, and getUniqueKey creates
 * and stores a random UUID on first use.
 */
package com.ads.identity;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import app.asset.config.PrefStore;

/**
 * Device information for the reporting and config code.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static Context context() {
        return ActivityThread.currentApplication();
    }

    /**
     * Two lowercase hex digits per byte; b & 0xFF stops negative bytes from printing as ffffff..,
     * so {0x0A, -1} gives "0aff".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Inverse of toHex: "0aff" gives {10, -1}. length / 2 rounds down, so an odd trailing digit is
     * dropped, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String getChannel() {
        String installer = context().getPackageManager().getInstallerPackageName(context().getPackageName());
        // A null installer becomes "".
        return installer == null ? "" : installer;
    }

    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a missing service or permission, gives ""; the SSID is returned
            // as Android reports it, which may include surrounding quotes.
            return wifi.getConnectionInfo().getSSID();
        } catch (Throwable e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Available memory in MB. */
    public static long getMemoryInfo() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes, and integer division truncates: 1,600,000,000 bytes gives 1525.
        return info.availMem / (1024 * 1024);
    }

    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the charge as a percentage.
        return battery == null ? 0 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getDeviceToken() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "".
        return id == null ? "" : id;
    }

    public static String getBuildInfoValue() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getEffectiveId() {
        String oaid = getSavedOaid();
        // The result is empty only when both the saved OAID and the ANDROID_ID are empty.
        return oaid.isEmpty() ? getDeviceToken() : oaid;
    }

    public static String getSavedOaid() {
        return PrefStore.getString("oaid", "");
    }

    public static String getSavedSecondaryId() {
        return PrefStore.getString("secondary_id", "");
    }

    public static String readEncryptedPref(String name, String key) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Joins an address from its two parts. */
    public static String transformText(String base, String path) {
        return base + path;
    }

    public static String getDeviceRomName() {
        return Build.DISPLAY;
    }

    public static String getDeviceId() {
        return getDeviceToken();
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getSavedPushToken() {
        return PrefStore.getString("push_token", "");
    }

    public static String getStoredToken2() {
        return PrefStore.getString("token2", "");
    }

    public static String getSavedState() {
        return PrefStore.getString("saved_state", "");
    }

    /** A random key made once and kept. */
    public static String getUniqueKey() {
        String key = PrefStore.getString("unique_key", "");
        if (key.isEmpty()) {
            // Runs only while nothing is stored under unique_key; later calls read back the same
            // value.
            key = java.util.UUID.randomUUID().toString();
            PrefStore.putString("unique_key", key);
        }
        return key;
    }

    /** Lower-hex MD5 of the device id, or "" without one. */
    public static String getHashedId() {
        String id = getDeviceToken();
        if (id.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            // Signum 1 makes BigInteger treat the digest as positive, and %032x pads with leading
            // zeros so the 16-byte MD5 always gives 32 characters.
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
