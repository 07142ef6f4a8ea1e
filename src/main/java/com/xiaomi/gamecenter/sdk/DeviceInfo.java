/*
 * Gathers device, network, channel and package facts into static fields shared by the whole
 * process. init fills them in one pass. The device id is a random UUID kept in SharedPreferences,
 * and hashed and encoded variants are derived from it. The installation id is a second UUID under
 * another key. Every method with a body first hands its arguments to PatchProxy with
 * changeQuickRedirect. When the returned result's a flag is set, the method returns b, or nothing,
 * without running its own body.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import app.common.core.util.BaseOrderManager.StringDecoder;
import app.common.core.util.BaseOrderManager.StringDecoder2;

public class DeviceInfo {
    /**
     * This caches getChannelId's result; once it is non-empty, later calls return it without
     * reading preferences or the package.
     */
    private static String channelId;

    /**
     * This is passed to every PatchProxy call in the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * It stays empty if getDeviceId throws or returns empty, and then the fields derived from it
     * keep their defaults too.
     */
    public static String deviceId = "";

    /**
     * Unlike its sibling id fields, this starts as null, not "".
     */
    public static String hashedDeviceId;

    public static String encryptedDeviceId = "";

    public static String deviceIdCipher = "";

    public static String deviceIdDigest = "";

    public static String deviceSerial;

    public static String installId = "";

    public static String deviceIdHashed = "";

    public static String networkType = "";

    public static String sdkTag = StringDecoder2.decode(new byte[] {}, 193);

    public static String gamePackageName = StringDecoder.decode(new byte[] {}, 39);

    public static int appVersionCode = 0;

    public static String configValue;

    public static boolean isSystemApp;

    private DeviceInfo() {
    }

    public static void init(final Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 17,
                        new Class[] { Context.class }, void.class);
        if (proxy.a) {
            return;
        }
        // The background task is scheduled only while configValue is empty or null. It runs on the
        // work executor, so init does not wait for it.
        if (TextUtils.isEmpty(configValue)) {
            AppExecutors.getInstance().getWorkExecutor().execute(new OaidFetchTask(context));
        }
        deviceSerial = com.xiaomi.gamecenter.sdk.utils.DeviceUtils.getSerial();
        networkType = getNetworkType(context);

        // Any Throwable in this block is swallowed. Fields assigned before the failure keep their
        // new values, and later ones keep their defaults. Only an empty deviceId skips all of the
        // derived values.
        try {
            // The value comes from getOrCreateInstallId, so it is a stored random UUID and not
            // read from the hardware.
            deviceId = getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                hashedDeviceId = computeDeviceHash(deviceId);
                encryptedDeviceId = socketTouchEncode(deviceId);
                // Both fields end up holding the same SocketTouch encoding.
                deviceIdCipher = encryptedDeviceId;
                deviceIdDigest = md5Hash(deviceId);
                deviceIdHashed = encodeString(deviceId);
                // The installation id is read under a different preference key from deviceId, so
                // it is a separate UUID.
                installId = getInstallId(context);
            }
        } catch (Throwable throwable) {

        }

        // This runs whether or not the id block above succeeded.
        isSystemApp = isSystemApp(context);
        // It uses the host app's own package, not gamePackageName.
        appVersionCode = getPackageVersionCode(context, context.getPackageName());
    }

    public static String getAppVersionName(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 26,
                        new Class[] { Context.class }, String.class);
        return proxy.a ? (String) proxy.b : getPackageVersionName(context, context.getPackageName());
    }

    private static String getOrCreateInstallId(Context context, String installKey) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context, installKey }, null, changeQuickRedirect, true, 32,
                        new Class[] { Context.class, String.class }, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        // Both generated ids share this private preferences file and are told apart only by
        // installKey.
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(StringDecoder.decode(new byte[] {}, 48), Context.MODE_PRIVATE);
        String id = sharedPreferences.getString(installKey, null);
        // A null or empty stored value creates a new UUID. apply() writes asynchronously, so the
        // id is returned before it is persisted. It then stays stable across later runs.
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putString(installKey, id);
            ed.apply();
        }
        return id;
    }

    public static int getGameVersionCode(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 19,
                        new Class[] { Context.class }, int.class);
        // Unlike getAppVersionName, this looks up gamePackageName and not the caller's package.
        return proxy.a ? (Integer) proxy.b : getPackageVersionCode(context, gamePackageName);
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context, packageName }, null, changeQuickRedirect, true, 20,
                        new Class[] { Context.class, String.class }, int.class);
        if (proxy.a) {
            return (Integer) proxy.b;
        }
        PackageManager pm = context.getPackageManager();
        // This stays 0 and is returned when the package is not installed.
        int versionCode = 0;
        PackageInfo info;
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }

        if (info != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the long version code is used, and the cast keeps only its low 32
                // bits. A major version of 1 with code 5 gives 0x100000005, which becomes 5.
                return (int) info.getLongVersionCode();
            } else {
                return info.versionCode;
            }
        }
        return versionCode;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context, packageName, new Integer(flags) }, null, changeQuickRedirect,
                        true, 28, new Class[] { Context.class, String.class, int.class }, PackageInfo.class);
        if (proxy.a) {
            return (PackageInfo) proxy.b;
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageVersionName(Context context, String packageName) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context, packageName }, null, changeQuickRedirect, true, 27,
                        new Class[] { Context.class, String.class }, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        // A missing package gives null here, where readVersionName gives "".
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static boolean isSystemApp(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 29,
                        new Class[] { Context.class }, boolean.class);
        if (proxy.a) {
            return (Boolean) proxy.b;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // This checks a fixed package named by StringDecoder, not the caller's own package,
            // and reads FLAG_SYSTEM from it.
            ApplicationInfo rawApp =
                    packageManager.getPackageInfo(StringDecoder.decode(new byte[] {}, 84), 0).applicationInfo;
            return (rawApp.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getChannelId(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 33,
                        new Class[] { Context.class }, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        // The lookup order is the memory cache, then ChannelPreference, then ChannelUtil reading
        // the installed package.
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        channelId = ChannelPreference.getString(context, StringDecoder.decode(new byte[] {}, 92));
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        channelId = ChannelUtil.readChannelId(context);
        // The value read is stored before the fallback below is applied, so an empty result may be
        // what gets stored.
        ChannelPreference.putString(context, StringDecoder2.decode(new byte[] {}, 248), channelId);
        if (TextUtils.isEmpty(channelId)) {
            // The fallback is assigned to the cache as well, so later calls in this process return
            // it at the first check.
            channelId = StringDecoder2.decode(new byte[] {}, 181);
        }
        return channelId;
    }

    public static String getNetworkType(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 34,
                        new Class[] { Context.class }, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, 65));
        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives "".
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return StringDecoder2.decode(new byte[] {}, 7);
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String type = networkInfo.getSubtypeName();
            Logger.e(StringDecoder.decode(new byte[] {}, 123), StringDecoder2.decode(new byte[] {}, 15) + type);

            // GPRS, EDGE, CDMA, 1xRTT and iDEN share one label. UMTS, the EVDO revisions, the HSPA
            // family and eHRPD share a second. LTE has a third.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return StringDecoder2.decode(new byte[] {}, 117);

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return StringDecoder.decode(new byte[] {}, 34);

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return StringDecoder.decode(new byte[] {}, 157);

                default:
                    // An unknown subtype whose name matches any of three strings, ignoring case,
                    // collapses to one label. Any other name is returned unchanged.
                    if (type.equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 6))
                            || type.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 137))
                            || type.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 8))) {
                        return StringDecoder.decode(new byte[] {}, 73);
                    } else {
                        return type;
                    }
            }
        }

        // Connected networks that are neither Wi-Fi nor mobile give "".
        return "";
    }

    /**
     * This reads the same value as getAppVersionName, but returns "" instead of null when the
     * package is missing.
     */
    private static String readVersionName(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 24,
                        new Class[] { Context.class }, String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This reads only the int versionCode, without the API 28 long variant used in
     * getPackageVersionCode.
     */
    private static int readVersionCode(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 25,
                        new Class[] { Context.class }, int.class);
        if (proxy.a) {
            return (Integer) proxy.b;
        }
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String getInstallId(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 30,
                        new Class[] { Context.class }, String.class);
        return proxy.a ? (String) proxy.b
                : getOrCreateInstallId(context, StringDecoder2.decode(new byte[] {}, 156));
    }

    private static String getDeviceId(Context context) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { context }, null, changeQuickRedirect, true, 31,
                        new Class[] { Context.class }, String.class);
        return proxy.a ? (String) proxy.b : getOrCreateInstallId(context,
                StringDecoder.decode(new byte[] {}, 79));
    }

    private static String getFallbackValue(Context context) {
        // It returns the same constant whatever context is passed.
        return StringDecoder2.decode(new byte[] {}, 160);
    }

    private static String socketTouchEncode(String value) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { value }, null, changeQuickRedirect, true, 21,
                        new Class[] { String.class }, String.class);
        return proxy.a ? (String) proxy.b : SocketTouch.encode(value);
    }

    /**
     * The base is encoded with SocketTouch, or used raw if that encoding throws. A separator and
     * the encoding of "" are appended when that encoding is non-empty. The MD5 of the resulting
     * bytes is returned. The result is null only if the charset is unsupported.
     */
    public static String computeDeviceHash(String base) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { base }, null, changeQuickRedirect, true, 18, new Class[] { String.class },
                        String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        String encodeBase = base;
        try {
            // A null or empty base skips encoding and contributes nothing to the hashed text.
            if (!TextUtils.isEmpty(base)) {
                encodeBase = SocketTouch.encode(base);
            }

        } catch (Exception e) {

        }

        // The suffix comes from an empty string, so it is the same for every base.
        String suffix = SocketTouch.encode("");
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(encodeBase)) {
            sb.append(encodeBase);
        }
        if (!TextUtils.isEmpty(suffix)) {
            // The separator is added only together with the suffix. A base encoding to E with
            // suffix S hashes E, separator, S.
            sb.append(StringDecoder2.decode(new byte[] {}, 40));
            sb.append(suffix);
        }
        String finalStr = null;
        try {
            // The charset name comes from StringDecoder; an unsupported name leaves finalStr null.
            finalStr = MD5.hashBytes(sb.toString().getBytes(StringDecoder.decode(new byte[] {}, 113)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return finalStr;
    }

    public static String md5Hash(String input) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { input }, null, changeQuickRedirect, true, 22, new Class[] { String.class },
                        String.class);
        return proxy.a ? (String) proxy.b : MD5.hashString(input);
    }

    public static String encodeString(String input) {
        PatchProxyResult proxy =
                PatchProxy.a(new Object[] { input }, null, changeQuickRedirect, true, 23, new Class[] { String.class },
                        String.class);
        return proxy.a ? (String) proxy.b : com.xiaomi.gamecenter.sdk.utils.EncodeUtils.encode(input);
    }
}
