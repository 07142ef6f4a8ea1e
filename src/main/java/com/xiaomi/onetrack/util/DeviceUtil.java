/*
 * Collects device identifiers and descriptive properties: primary and secondary IMEI, MEID, IMSI,
 * serial, ROM and build strings, advertising id, screen size and storage. Most lookups go through
 * reflection handles that the static initializer resolves once. The scalar getters check a static
 * cache field first, store only a non-empty result, and return "" when nothing valid is found, so
 * a failed lookup runs again on the next call. The IMEI list is the exception: getImeis fetches it
 * once and caches even an empty outcome. The hashed variants build on the raw getters through
 * HashUtils, and GAIDClient binds to an advertising-id service and talks to it over raw Binder
 * transactions.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.hash.HashUtils;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;
import com.xiaomi.ad.common.io.IoUtils;
import app.asset.config.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stringdecoder.runtime.text.codec.core.StringDecoder;
import stringdecoder.runtime.text.codec.core.StringDecoder2;

public class DeviceUtil {
    /**
     * Upper bound, inclusive, of the length isValidSubscriberId accepts; the lower bound is the
     * next constant, so accepted lengths run 6 through 15.
     */
    public static final int MAX_SUBSCRIBER_ID_LENGTH = 15;
    public static final int MIN_SUBSCRIBER_ID_LENGTH = 6;
    private static final String TAG = null;
    private static final String DEFAULT_VALUE = null;
    /**
     * isValidImei requires exactly this length; a 14- or 16-character value is rejected outright.
     */
    private static final int IMEI_LENGTH = 15;
    /**
     * isValidMeid requires exactly this length, so a 15-character IMEI-shaped value never passes
     * as a MEID.
     */
    private static final int MEID_LENGTH = 14;
    /**
     * Set to true after the first getImeis call that holds the phone-state permission; from then
     * on the cached list is returned without a new lookup, even when that list is null or empty.
     */
    private static volatile boolean sFetchImeiCalled;
    /**
     * Lowest entry of the sorted IMEI list, written only by getImeis; sSeImei below holds the
     * second entry and stays unset when fewer than two IMEIs exist.
     */
    private static volatile String sImei;
    private static volatile String sSeImei;
    private static volatile List<String> sImeis;
    /**
     * Written as a side effect of getMeidList, either from the sorted service list or from the
     * single reflective MEID.
     */
    private static String sMeid;
    private static String sRomId;
    private static String sSerial;
    private static String sBuildVersion;
    private static String sGaid;
    /**
     * Hash caches; each is filled only when its raw source is non-empty, so an empty source leaves
     * the cache null and the hash is retried later.
     */
    private static String sImeiMd5;
    private static String sSeImeiMd5;
    private static String sMeidMd5;
    private static String sSerialMd5;
    private static String sImeiSha1;
    private static String sSeImeiSha1;
    private static String sImeiSmt;
    private static String sSeImeiSmt;
    private static String sMeidSha1;
    private static String sMeidSmt;
    private static String sSerialSha1;
    /**
     * A Boolean, not a boolean, so that null can mean "not yet computed"; once set it never
     * changes for the life of the process.
     */
    private static Boolean _isSecurityCenter;
    private static String sDeviceCategory;
    /**
     * Null when its reflective lookup failed; invokeGetSystemProperty then returns null for every
     * key.
     */
    private static Method getSystemPropertyMethod;
    /**
     * Receiver object for the three list and slot methods resolved next to it; obtained by
     * invoking a static no-argument method of the same class.
     */
    private static Object sService;
    private static Method s_mtdGetImeiList;
    private static Method s_mtdGetMeidList;
    private static Method s_mtdGetImsiForSlot;
    private static Method s_mtdGetImeiForSlot;
    /**
     * Built by the same decode call that supplied the method name for getSystemPropertyMethod.
     */
    private static final String GET_METHOD_NAME;

    static {
        // Each reflective lookup sits in its own try block, so a failure in one leaves the handles
        // of the others intact; every caller tests its method handle for null before using it.
        try {
            getSystemPropertyMethod = Class.forName(StringDecoder.decode(new byte[]{}, 6))
                    .getMethod(StringDecoder.decode(new byte[]{}, 108), String.class);
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 125) + th.getMessage());
        }
        try {
            // The assignments run in order, so an exception partway through leaves this handle and
            // every handle assigned after it null, while those already set remain usable.
            Class<?> c2 = Class.forName(StringDecoder.decode(new byte[]{}, 153));
            sService = c2.getMethod(StringDecoder.decode(new byte[]{}, 219)).invoke(null);
            s_mtdGetImeiList = c2.getMethod(StringDecoder.decode(new byte[]{}, 240));
            s_mtdGetMeidList = c2.getMethod(StringDecoder2.decode(new byte[]{}, 6));
            s_mtdGetImsiForSlot = c2.getMethod(StringDecoder.decode(new byte[]{}, 4), int.class);
        } catch (Throwable th2) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 157) + th2.getMessage());
        }
        try {
            // The per-slot IMEI accessor is resolved only on API 21 and later, which matches
            // getImeis calling getImeisReflective only at that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                s_mtdGetImeiForSlot = Class.forName(StringDecoder.decode(new byte[]{}, 140))
                        .getMethod(StringDecoder.decode(new byte[]{}, 223), int.class);
            }
        } catch (Throwable th3) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 124) + th3.getMessage());
        }
        GET_METHOD_NAME = StringDecoder.decode(new byte[]{}, 108);
    }

    /**
     * Groups the ROM helpers: a release-signature comparison against a fixed Signature, and the
     * multi-source ROM property lookup that getRomId uses.
     */
    public static class RomUtil {
        /**
         * A one-element array used as a cache. Once created it is never rebuilt, so a null
         * signature from the first lookup stays cached and isReleaseSign returns false for the
         * rest of the process.
         */
        private static Signature[] cachedSignaturesForLogInfo;
        /**
         * Fixed signature that the first signer of the looked-up package must equal for
         * isReleaseSign to be true.
         */
        private static final Signature RELEASE_SIGN = new Signature(StringDecoder.decode(new byte[]{}, 180));
        private static final String OLD_OS_VERSION = StringDecoder2.decode(new byte[]{}, 115);
        private static final String PRODUCT_KEY = StringDecoder2.decode(new byte[]{}, 253);
        private static final String KEY_MIUI_REGION = StringDecoder.decode(new byte[]{}, 143);
        private static final String MIUI_VESION_NAME_KEY = StringDecoder.decode(new byte[]{}, 158);
        private static final String MIUI_VESION_CODE_KEY = StringDecoder.decode(new byte[]{}, 228);

        private RomUtil() {
        }

        /**
         * Reads the signing certificates of one fixed package; any exception, including the
         * package not being installed, yields null rather than propagating.
         */
        private static Signature getSignaturesForLogInfo(Context ctx) {
            try {
                PackageManager pkgManager = ctx.getPackageManager();
                return RomUtil.getFirstSignature(pkgManager.getPackageInfo(StringDecoder2.decode(new byte[]{}, 117), PackageManager.GET_SIGNATURES));
            } catch (Exception e) {
                return null;
            }
        }

        private static Signature getFirstSignature(PackageInfo pkgInfo) {
            // Returns only the first signer, so a package signed with several certificates is
            // judged by the first one alone.
            if (pkgInfo != null && pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
                return pkgInfo.signatures[0];
            }
            return null;
        }

        public static boolean isReleaseSign(Context ctx) {
            // Not synchronized; two threads on a first call may both query the package manager,
            // and both store a result from the same lookup.
            if (cachedSignaturesForLogInfo == null) {
                cachedSignaturesForLogInfo = new Signature[] {getSignaturesForLogInfo(ctx)};
            }
            Signature[] signatureArr = cachedSignaturesForLogInfo;
            return signatureArr[0] != null && signatureArr[0].equals(RELEASE_SIGN);
        }

        // Reads the first line of the given file, or "" when it cannot be read.
        private static String readSysProperty(String file) {
            String line = "";
            BufferedReader input = null;
            try {
                // The buffer is 512 characters, and only the first line is ever read, so the rest
                // of the file is ignored.
                input = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 512);
                String tempLine = input.readLine();
                if (tempLine != null) {
                    line = line + tempLine;
                }
                // The stream is closed on the success path and on both failure paths; the
                // Throwable branch closes and then rethrows errors that are not Exceptions.
                IoUtils.closeQuietly(input);
                return line;
            } catch (Exception e) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 166), e);
                IoUtils.closeQuietly(input);
                return line;
            } catch (Throwable th) {
                IoUtils.closeQuietly(input);
                throw th;
            }
        }

        /**
         * Tries a global setting first on API 17 and later; if that is empty or throws, it chooses
         * one of four sources based on Build.PRODUCT and the platform version. A blank or failed
         * result gives "", which getRomId does not cache.
         */
        public static String getRomProp(Context ctx) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String globalValue = Settings.Global.getString(ctx.getContentResolver(), OLD_OS_VERSION);
                    if (!TextUtils.isEmpty(globalValue)) {
                        return globalValue;
                    }
                } catch (Exception e) {
                }
            }
            try {
                String propertyProduct = Build.PRODUCT;
                String propertyValue = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 167));
                String platformVersion = getPlatformVersion();
                // && binds tighter than ||, so this is (the platform version equals a constant and
                // the product is neither of two values) or the product equals one of two other
                // values.
                boolean platformMatch = TextUtils.equals(StringDecoder.decode(new byte[]{}, 201), platformVersion)
                        && !StringDecoder2.decode(new byte[]{}, 251).equals(propertyProduct)
                        && !StringDecoder2.decode(new byte[]{}, 39).equals(propertyProduct)
                        || StringDecoder.decode(new byte[]{}, 37).equals(propertyProduct)
                        || StringDecoder.decode(new byte[]{}, 3).equals(propertyProduct);
                String romPropVal;
                // The source checks run in a fixed order: a product-specific system property, then
                // a file for a product and property pair, then the platformMatch file, and finally
                // a default file.
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 164), propertyProduct)) {
                    romPropVal = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{}, 106));
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 9), propertyProduct)
                        && TextUtils.equals(StringDecoder.decode(new byte[]{}, 229), propertyValue)
                        || TextUtils.equals(StringDecoder.decode(new byte[]{}, 89), propertyProduct)) {
                    romPropVal = readSysProperty(StringDecoder2.decode(new byte[]{}, 88));
                } else if (platformMatch) {
                    romPropVal = readSysProperty(StringDecoder.decode(new byte[]{}, 226));
                } else {
                    romPropVal = readSysProperty(StringDecoder.decode(new byte[]{}, 5));
                }
                if (!TextUtils.isEmpty(romPropVal)) {
                    // Trimmed because readSysProperty returns the raw first line, which may carry
                    // surrounding spaces.
                    return romPropVal.trim();
                }
                return "";
            } catch (Exception e2) {
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 21), e2);
                return "";
            }
        }

        /**
         * Reads a static field even when it is private by calling setAccessible. The cast is
         * unchecked, so a wrong type T fails only at the caller's use, and any reflective failure
         * returns null.
         */
        private static <T> T getStaticField(Class<?> clazz, String fieldName) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 187), e);
                return null;
            }
        }

        /**
         * Obtains an instance from a static factory, reads an integer from it, and compares that
         * integer with four static constants of another class in turn. The label of the first
         * match is returned, and "" is returned when none matches or anything fails.
         */
        private static String getPlatformVersion() {
            String temp = "";
            try {
                Class platformClass = Class.forName(StringDecoder.decode(new byte[]{}, 71));
                Object instance = platformClass.getMethod(StringDecoder2.decode(new byte[]{}, 68)).invoke(platformClass);
                // Going through String.valueOf and parseInt accepts any return type whose text is
                // an integer; for example, an Integer 3 becomes "3" and then 3.
                int i = Integer.parseInt(String.valueOf(platformClass.getMethod(StringDecoder2.decode(new byte[]{}, 21)).invoke(instance)));
                Class constantsClass = Class.forName(StringDecoder2.decode(new byte[]{}, 170));
                // If getStaticField returns null, String.valueOf gives "null", parseInt throws,
                // and the catch below skips the remaining comparisons, leaving temp as "".
                if (i == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 30))))) {
                    temp = StringDecoder2.decode(new byte[]{}, 87);
                } else if (i == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, StringDecoder2.decode(new byte[]{}, 212))))) {
                    temp = StringDecoder.decode(new byte[]{}, 107);
                } else if (i == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 113))))) {
                    temp = StringDecoder.decode(new byte[]{}, 13);
                } else if (i == Integer.parseInt(String.valueOf((Object) getStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 2))))) {
                    temp = StringDecoder.decode(new byte[]{}, 132);
                }
            } catch (Throwable e) {
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 159) + e.getMessage());
            }
            return temp;
        }
    }

    /**
     * Only the first two categories are cached; the default at the end is recomputed on every call
     * because sDeviceCategory stays empty.
     */
    public static String getDeviceCategory(Context ctx) {
        if (!TextUtils.isEmpty(sDeviceCategory)) {
            return sDeviceCategory;
        }
        // The OEM flag check comes before the pad check, so a device that passes both gets the
        // first category.
        if (isFeatureSupportedByOEM()) {
            sDeviceCategory = StringDecoder2.decode(new byte[]{}, 25);
            return sDeviceCategory;
        }
        if (isPadDevice(ctx)) {
            sDeviceCategory = StringDecoder2.decode(new byte[]{}, 60);
            return sDeviceCategory;
        }
        return StringDecoder2.decode(new byte[]{}, 100);
    }

    public static boolean isSecurityCenter(Context ctx) {
        if (_isSecurityCenter == null) {
            _isSecurityCenter = Boolean.valueOf(RomUtil.isReleaseSign(ctx));
        }
        return _isSecurityCenter.booleanValue();
    }

    /**
     * A new helper is built on each call and nothing is cached here, so every call repeats the
     * helper's full lookup.
     */
    public static String getOaid(Context ctx) {
        return new PrimaryOaidHelper().getOaid(ctx);
    }

    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 182));
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // On API 17 and later, getRealSize reports the full display including system decorations;
        // the older getSize reports only the area available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        // Height (point.y) is passed before width (point.x), so the format's first placeholder
        // receives the height.
        return String.format(StringDecoder2.decode(new byte[]{}, 172), Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    /**
     * sImei is filled only by getImeis. Once getImeis has run, later calls return its cached list
     * without resetting sImei, so a device that produced no IMEI keeps returning "".
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        getImeis(context);
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        return "";
    }

    public static String getSecondaryImei(Context ctx) {
        if (!TextUtils.isEmpty(sSeImei)) {
            return sSeImei;
        }
        // sSeImei is set only when getImeis finds at least two IMEIs, so a single-IMEI device
        // always gets "" here.
        getImeis(ctx);
        if (!TextUtils.isEmpty(sSeImei)) {
            return sSeImei;
        }
        return "";
    }

    private static String getMeid(Context ctx) {
        if (!TextUtils.isEmpty(sMeid)) {
            return sMeid;
        }
        // The list returned by getMeidList is ignored; its only use here is the side effect of
        // setting sMeid.
        getMeidList(ctx);
        if (!TextUtils.isEmpty(sMeid)) {
            return sMeid;
        }
        return "";
    }

    /**
     * Hashes the primary IMEI with digestToHex and caches the hex text; this method and the SHA1
     * and Smt variants below differ only in the HashUtils function and the cache field they use.
     */
    public static String getImeiMd5(Context ctx) {
        if (!TextUtils.isEmpty(sImeiMd5)) {
            return sImeiMd5;
        }
        String str = getImei(ctx);
        if (!TextUtils.isEmpty(str)) {
            sImeiMd5 = HashUtils.digestToHex(str);
            return sImeiMd5;
        }
        return "";
    }

    public static String getImeiSha1(Context ctx) {
        if (!TextUtils.isEmpty(sImeiSha1)) {
            return sImeiSha1;
        }
        String str = getImei(ctx);
        if (!TextUtils.isEmpty(str)) {
            // Uses digestToHexSecondary on the same IMEI source, cached separately from the
            // digestToHex result.
            sImeiSha1 = HashUtils.digestToHexSecondary(str);
            return sImeiSha1;
        }
        return "";
    }

    public static String getImeiSmt(Context ctx) {
        if (!TextUtils.isEmpty(sImeiSmt)) {
            return sImeiSmt;
        }
        String str = getImei(ctx);
        if (!TextUtils.isEmpty(str)) {
            // Uses digestToHexAlt; the three primary-IMEI hashes share one IMEI lookup through
            // getImei but cache independently.
            sImeiSmt = HashUtils.digestToHexAlt(str);
            return sImeiSmt;
        }
        return "";
    }

    /**
     * Depends on getSecondaryImei, so on devices with fewer than two IMEIs this and the next two
     * methods always return "" and never cache.
     */
    public static String getSecondaryImeiMd5(Context ctx) {
        if (!TextUtils.isEmpty(sSeImeiMd5)) {
            return sSeImeiMd5;
        }
        String seIMEI = getSecondaryImei(ctx);
        if (!TextUtils.isEmpty(seIMEI)) {
            sSeImeiMd5 = HashUtils.digestToHex(seIMEI);
            return sSeImeiMd5;
        }
        return "";
    }

    public static String getSecondaryImeiSha1(Context ctx) {
        if (!TextUtils.isEmpty(sSeImeiSha1)) {
            return sSeImeiSha1;
        }
        String seIMEI = getSecondaryImei(ctx);
        if (!TextUtils.isEmpty(seIMEI)) {
            sSeImeiSha1 = HashUtils.digestToHexSecondary(seIMEI);
            return sSeImeiSha1;
        }
        return "";
    }

    public static String getSecondaryImeiSmt(Context ctx) {
        if (!TextUtils.isEmpty(sSeImeiSmt)) {
            return sSeImeiSmt;
        }
        String seIMEI = getSecondaryImei(ctx);
        if (!TextUtils.isEmpty(seIMEI)) {
            sSeImeiSmt = HashUtils.digestToHexAlt(seIMEI);
            return sSeImeiSmt;
        }
        return "";
    }

    /**
     * MEID hashes come from getMeid, which only holds a value after getMeidList found one valid
     * 14-character MEID.
     */
    public static String getMeidMd5(Context ctx) {
        if (!TextUtils.isEmpty(sMeidMd5)) {
            return sMeidMd5;
        }
        String str = getMeid(ctx);
        if (!TextUtils.isEmpty(str)) {
            sMeidMd5 = HashUtils.digestToHex(str);
            return sMeidMd5;
        }
        return "";
    }

    public static String getMeidSha1(Context ctx) {
        if (!TextUtils.isEmpty(sMeidSha1)) {
            return sMeidSha1;
        }
        String str = getMeid(ctx);
        if (!TextUtils.isEmpty(str)) {
            sMeidSha1 = HashUtils.digestToHexSecondary(str);
            return sMeidSha1;
        }
        return "";
    }

    public static String getRomId(Context ctx) {
        if (!TextUtils.isEmpty(sRomId)) {
            return sRomId;
        }
        // RomUtil.getRomProp already trims and returns "" on failure, so only a non-blank value
        // gets cached.
        String str = RomUtil.getRomProp(ctx);
        if (!TextUtils.isEmpty(str)) {
            sRomId = str;
            return sRomId;
        }
        return "";
    }

    public static String getSerialNumber(Context ctx) {
        if (!TextUtils.isEmpty(sSerial)) {
            return sSerial;
        }
        // getSerial also writes sSerial itself; this wrapper adds the cache check in front, so the
        // reflective serial read happens at most until one succeeds.
        String str = getSerial(ctx);
        if (!TextUtils.isEmpty(str)) {
            sSerial = str;
            return sSerial;
        }
        return "";
    }

    public static String getSerialMd5(Context ctx) {
        if (!TextUtils.isEmpty(sSerialMd5)) {
            return sSerialMd5;
        }
        // The serial hashes reuse getSerialNumber's cache, so the reflective read is not repeated
        // for each hash kind.
        String serial = getSerialNumber(ctx);
        if (!TextUtils.isEmpty(serial)) {
            sSerialMd5 = HashUtils.digestToHex(serial);
            return sSerialMd5;
        }
        return "";
    }

    public static String getSerialSha1(Context ctx) {
        if (!TextUtils.isEmpty(sSerialSha1)) {
            return sSerialSha1;
        }
        String serial = getSerialNumber(ctx);
        if (!TextUtils.isEmpty(serial)) {
            sSerialSha1 = HashUtils.digestToHexSecondary(serial);
            return sSerialSha1;
        }
        return "";
    }

    /**
     * Tries two sources in order. The first is the MIME type a content provider reports for a
     * fixed URI, used as the version string. The second is a static method on a reflected class
     * that takes the ContentResolver, and only a non-empty String result is accepted. A failure is
     * logged and "" is returned without caching.
     */
    public static String getBuildVersion(Context context) {
        if (!TextUtils.isEmpty(sBuildVersion)) {
            return sBuildVersion;
        }
        try {
            String romVersion = context.getContentResolver().getType(Uri.parse(StringDecoder.decode(new byte[]{}, 90)));
            if (!TextUtils.isEmpty(romVersion)) {
                sBuildVersion = romVersion;
                return sBuildVersion;
            }
            Object define = Class.forName(StringDecoder2.decode(new byte[]{}, 114))
                    .getDeclaredMethod(StringDecoder.decode(new byte[]{}, 0), ContentResolver.class).invoke(null, context.getContentResolver());
            // The instanceof check guards against the reflected method returning a non-String or
            // null, which would otherwise throw on the cast.
            if ((define instanceof String) && !TextUtils.isEmpty((String) define)) {
                sBuildVersion = (String) define;
                return sBuildVersion;
            }
        } catch (Throwable e) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 72) + e.getMessage());
        }
        return "";
    }

    /**
     * Callers should run this off the main thread. Each GAIDClient call binds a service and may
     * wait up to 30 seconds, and onServiceConnected is delivered on the main thread, so waiting
     * there would only end at the timeout.
     */
    public static String getGaid(Context ctx) {
        if (!TextUtils.isEmpty(sGaid)) {
            return sGaid;
        }
        // When limit-ad-tracking is on, "" is returned without touching sGaid, so a previously
        // stored id is not returned; an already cached id is returned before this check is
        // reached.
        if (GAIDClient.isLimitAdTracking(ctx)) {
            return "";
        }
        // A second, separate bind and unbind cycle; isLimitAdTracking has already unbound its own
        // connection.
        String gaid = GAIDClient.fetchAdvertisingId(ctx);
        if (!TextUtils.isEmpty(gaid)) {
            sGaid = gaid;
            return gaid;
        }
        return "";
    }

    /**
     * Hashes each IMEI with digestToHex at the same index. Every list getImeis builds holds only
     * entries that passed isValidImei, so none are skipped and the indexed add appends in order. A
     * missing permission gives an empty list rather than null.
     */
    public static List<String> getImeiHashList(Context ctx) {
        List<String> hashedImeiList = new ArrayList<>();
        List<String> realImeiList = getImeis(ctx);
        if (realImeiList != null && !realImeiList.isEmpty()) {
            for (int i = 0; i < realImeiList.size(); i++) {
                if (!TextUtils.isEmpty(realImeiList.get(i))) {
                    hashedImeiList.add(i, HashUtils.digestToHex(realImeiList.get(i)));
                }
            }
        }
        return hashedImeiList;
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> getImeis(Context context) {
        // The permission is checked before the cache, so a caller without permission gets null
        // even after an earlier call has cached a list.
        if (!PermissionUtil.hasPhoneStatePermission(context)) {
            return null;
        }
        if (sFetchImeiCalled) {
            return sImeis;
        }
        List<String> imeisFromService = getImeisFromService();
        List<String> imeis = imeisFromService;
        // The slot fallbacks run only when the service list is missing or empty, and the API level
        // decides between the reflective and legacy paths.
        if (imeisFromService == null || imeisFromService.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imeis = getImeisReflective(context);
            } else {
                imeis = getImeisLegacy(context);
            }
        }
        if (imeis != null && !imeis.isEmpty()) {
            // Sorts in place using natural String order, so the list that is cached and returned
            // is the sorted object itself; for example, ["B", "A"] becomes ["A", "B"], giving
            // sImei = "A" and sSeImei = "B".
            Collections.sort(imeis);
            sImei = imeis.get(0);
            if (imeis.size() >= 2) {
                sSeImei = imeis.get(1);
            }
        }
        // The list is stored before the volatile flag is set, so a thread that reads
        // sFetchImeiCalled as true also sees this list.
        sImeis = imeis;
        sFetchImeiCalled = true;
        return imeis;
    }

    /**
     * Sorts the MEIDs with DeviceIdComparator, replaces each one with HashUtils.hashString in
     * place, and returns List.toString, which looks like "[h1, h2]". A null list or any throwable
     * gives "".
     */
    public static String getMeidJson(Context ctx) {
        try {
            List<String> meids = getMeidList(ctx);
            if (meids != null) {
                Collections.sort(meids, new DeviceIdComparator());
                for (int i = 0; i < meids.size(); i++) {
                    meids.set(i, HashUtils.hashString(meids.get(i)));
                }
                return meids.toString();
            }
        } catch (Throwable e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 207), e);
        }
        return "";
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> getMeidList(Context context) {
        if (!PermissionUtil.hasPhoneStatePermission(context)) {
            return null;
        }
        if (s_mtdGetMeidList != null) {
            try {
                List<String> meidList = (List) s_mtdGetMeidList.invoke(sService);
                if (meidList != null && meidList.size() > 0 && !containsInvalidMeid(meidList)) {
                    // Sorting in place makes sMeid the lowest MEID, mirroring how getImeis picks
                    // the primary IMEI.
                    Collections.sort(meidList);
                    sMeid = meidList.get(0);
                    return meidList;
                }
            } catch (Exception ex) {
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 200) + ex.getMessage());
            }
        }
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 196));
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 46));
            String meid;
            if (clazz != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method gestMeidMethod = clazz.getMethod(StringDecoder.decode(new byte[]{}, 116));
                    if (gestMeidMethod != null) {
                        meid = (String) gestMeidMethod.invoke(tManager);
                    } else {
                        meid = null;
                    }
                } else {
                    Method gestMeidMethod2 = clazz.getMethod(StringDecoder.decode(new byte[]{}, 1));
                    if (gestMeidMethod2 != null) {
                        meid = (String) gestMeidMethod2.invoke(tManager);
                    } else {
                        meid = null;
                    }
                }
            } else {
                meid = null;
            }
            // Only a value that passes isValidMeid is kept; a null or wrong-length result falls
            // through to the final null.
            if (isValidMeid(meid)) {
                List<String> meidList = new ArrayList<>();
                meidList.add(meid);
                sMeid = meid;
                return meidList;
            }
        } catch (Throwable th) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 72) + th.getMessage());
        }
        return null;
    }

    /**
     * Skipped on legacy brand devices, which can only match below API 21. The list is accepted
     * only when it is non-empty and every entry passes isValidImei; a single bad entry discards
     * the whole list, and null tells getImeis to fall back.
     */
    private static List<String> getImeisFromService() {
        if (s_mtdGetImeiList != null && !isLegacyBrandDevice()) {
            try {
                List<String> imeiList = (List) s_mtdGetImeiList.invoke(sService);
                if (imeiList != null && imeiList.size() > 0 && !containsInvalidImei(imeiList)) {
                    return imeiList;
                }
            } catch (Exception e) {
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 32) + e.getMessage());
            }
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> getImsis(Context mContext) {
        if (!PermissionUtil.hasSubscriberPermission(mContext)) {
            return null;
        }
        List<String> imsiList = new ArrayList<>();
        try {
            if (isDualSimDevice()) {
                Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, 188));
                int sdkInt = Build.VERSION.SDK_INT;
                String imsi1;
                String imsi2;
                // API 22 to 28 uses getImsisCompact, API 29 and later uses getImsis, and older
                // levels call a static per-slot factory on the reflected class with slot 0 and
                // then slot 1.
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager telephonyService = (TelephonyManager) mContext.getSystemService(StringDecoder2.decode(new byte[]{}, 9));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(StringDecoder2.decode(new byte[]{}, 252));
                    Class subscriptionManagerClazz = Class.forName(StringDecoder.decode(new byte[]{}, 40));
                    if (sdkInt < Build.VERSION_CODES.Q) {
                        imsi1 = getImsisCompact(clazz, subscriptionManagerClazz, telephonyService, subscriptionManager)[0];
                        imsi2 = getImsisCompact(clazz, subscriptionManagerClazz, telephonyService, subscriptionManager)[1];
                    } else {
                        imsi1 = getImsis(clazz, subscriptionManagerClazz, telephonyService, subscriptionManager)[0];
                        imsi2 = getImsis(clazz, subscriptionManagerClazz, telephonyService, subscriptionManager)[1];
                    }
                } else {
                    imsi1 = ((TelephonyManager) clazz.getMethod(StringDecoder.decode(new byte[]{}, 181), int.class).invoke(null, 0)).getSubscriberId();
                    imsi2 = ((TelephonyManager) clazz.getMethod(StringDecoder.decode(new byte[]{}, 44), int.class).invoke(null, 1)).getSubscriberId();
                }
                // Slot positions are preserved: if only slot 1 is valid, the result is ["", id2]
                // rather than [id2].
                if (!isValidSubscriberId(imsi1)) {
                    imsi1 = "";
                }
                imsiList.add(imsi1);
                if (!isValidSubscriberId(imsi2)) {
                    imsi2 = "";
                }
                imsiList.add(imsi2);
                return imsiList;
            }
            // Single-SIM path: an invalid id leaves the list empty, while a missing permission
            // shows up as the SecurityException caught below.
            String imsi = ((TelephonyManager) mContext.getSystemService(StringDecoder2.decode(new byte[]{}, 26))).getSubscriberId();
            if (!isValidSubscriberId(imsi)) {
                return imsiList;
            }
            imsiList.add(imsi);
            return imsiList;
        } catch (SecurityException e) {
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 253));
            return null;
        } catch (Throwable th) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 18) + th.getMessage());
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static String getSerial(Context context) {
        String serialNumber = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtil.hasSubscriberPermission(context)) {
                try {
                    Method m = Class.forName(StringDecoder.decode(new byte[]{}, 128)).getMethod(StringDecoder2.decode(new byte[]{}, 200));
                    if (m != null) {
                        serialNumber = (String) m.invoke(null);
                    }
                } catch (Throwable th) {
                    Logger.logInfo(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 136) + th.getMessage());
                }
            }
        } else {
            serialNumber = Build.SERIAL;
        }
        if (!TextUtils.isEmpty(serialNumber) && !StringDecoder2.decode(new byte[]{}, 91).equals(serialNumber)) {
            sSerial = serialNumber;
            return serialNumber;
        }
        return "";
    }

    /**
     * Each entry, including the "" slot placeholders from dual-SIM devices, is hashed in place, so
     * the output always has one hash per slot; a null list gives "".
     */
    public static String getImsiJson(Context ctx) {
        try {
            List<String> imsis = getImsis(ctx);
            if (imsis != null) {
                for (int i = 0; i < imsis.size(); i++) {
                    imsis.set(i, HashUtils.hashString(imsis.get(i)));
                }
                return imsis.toString();
            }
        } catch (Throwable e) {
            Logger.logError(Logger.formatTag(StringDecoder.decode(new byte[]{}, 14)), StringDecoder.decode(new byte[]{}, 29), e);
        }
        return "";
    }

    public static String getSystemProperty(String key) {
        return invokeGetSystemProperty(key);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceIdProp() {
        // Returns whatever invokeGetSystemProperty produces, which is null when the reflective
        // lookup failed.
        return invokeGetSystemProperty(StringDecoder2.decode(new byte[]{}, 40));
    }

    public static String getDeviceNameProp() {
        try {
            String deviceNameProp = invokeGetSystemProperty(StringDecoder2.decode(new byte[]{}, 150));
            // An empty or null property falls back to Build.MODEL.
            return TextUtils.isEmpty(deviceNameProp) ? getModel() : deviceNameProp;
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 210), e);
            return "";
        }
    }

    public static String getProductName() {
        try {
            String product = SystemPropertyUtil.getProperty(StringDecoder2.decode(new byte[]{}, 200), "");
            // SystemPropertyUtil gets "" as its default, so a missing property falls back to
            // Build.DEVICE.
            return TextUtils.isEmpty(product) ? Build.DEVICE : product;
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 63), e);
            return "";
        }
    }

    public static long getAvailableStorage() {
        long availableBlocks;
        long blockSize;
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The long-returning StatFs methods exist from API 18. Below that, the int results are
        // widened into long variables first, so the multiplication below is done in 64 bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        // The byte count goes through toGb's decimal steps; for example, 64,000,000,000 available
        // bytes gives 64.
        return toGb(blockSize * availableBlocks);
    }

    public static String getBrandProp() {
        return SystemPropertyUtil.getProperty(StringDecoder2.decode(new byte[]{}, 8), "");
    }

    public static String getBuildProp() {
        try {
            return SystemPropertyUtil.getProperty(StringDecoder.decode(new byte[]{}, 95), "");
        } catch (Exception e) {
            Logger.logError(Logger.formatTag(StringDecoder.decode(new byte[]{}, 27)), StringDecoder.decode(new byte[]{}, 182), e);
            return "";
        }
    }

    public static String getOsVersionProp() {
        return invokeGetSystemProperty(StringDecoder2.decode(new byte[]{}, 9));
    }

    public static long getTotalStorage() {
        long blockSize;
        long blockCount;
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        // Divides by 2^30, a binary unit, whereas getAvailableStorage uses toGb's steps of 1000;
        // for example, 64,000,000,000 bytes gives 59 here and 64 there.
        return (blockSize * blockCount) / 1073741824;
    }

    public static String getTotalStorageText() {
        long blockSize;
        long blockCount;
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        // Total bytes are rounded up to a marketed size by formatSizeToGb before formatting, so 60
        // GB of raw capacity is shown as 64.
        return String.format(StringDecoder2.decode(new byte[]{}, 133), Long.valueOf(formatSizeToGb(blockSize * blockCount)));
    }

    /**
     * Divides by 1000 while the value exceeds 900, at most three times. The number of divisions
     * depends on magnitude: 2e12 bytes gives 2000, 5e8 gives 500 after two divisions, and 500
     * bytes comes back unchanged.
     */
    public static long toGb(long src) {
        float size = (float) src;
        if (size > 900.0f) {
            size /= 1000.0f;
        }
        if (size > 900.0f) {
            size /= 1000.0f;
        }
        if (size > 900.0f) {
            size /= 1000.0f;
        }
        return (long) size;
    }

    // Smallest value of the form 2^k * 1000^n (2^k <= 512) that is not below number.
    private static long roundupExp2(long number) {
        long mantissa = 1;
        long scale = 1;
        // Doubles the mantissa up to 512 and then moves to the next power of 1000. For example,
        // 64.5e9 walks through 1..512, 1e3..512e3 and 1e6..512e6 to 64e9 at scale 1e9, which is
        // still below, and so returns 128e9.
        while (mantissa * scale < number) {
            mantissa <<= 1;
            if (mantissa > 512) {
                scale *= 1000;
                mantissa = 1;
            }
        }
        return mantissa * scale;
    }

    // Rounds a byte count up to a marketed capacity and returns it in (decimal) GB.
    private static long formatSizeToGb(long mCapacityBytes) {
        long capacity;
        // At 8e9 bytes and above, the whole gigabytes are rounded up to a power of two: 60e9 gives
        // 60, log2 of 60 is about 5.9, ceil gives 6, and the result is 64. Smaller sizes round up
        // by one whole gigabyte, so 3.5e9 gives 4.
        if (mCapacityBytes >= 8000000000L) {
            capacity = (long) Math.pow(2.0d, Math.ceil(Math.log(mCapacityBytes / 1000000000) / Math.log(2.0d)));
        } else {
            capacity = (mCapacityBytes / 1000000000) + 1;
        }
        long capacity2 = capacity * 1000000000;
        // Integer division can undershoot at an exact power of two: 64.5e9 gives 64, whose log2 is
        // exactly 6, so capacity becomes 64e9, which is below 64.5e9; roundupExp2 then returns
        // 128e9, that is 128.
        if (capacity2 < mCapacityBytes) {
            capacity2 = roundupExp2(mCapacityBytes);
        }
        return capacity2 / 1000000000;
    }

    /**
     * Blocking client for an advertising-id service. Each public call checks that the provider
     * package is installed, binds with an explicit-package intent, waits for the binder, runs one
     * transaction, and unbinds in finally.
     */
    public static class GAIDClient {
        private static final String TAG = null;

        private GAIDClient() {
        }

        /**
         * Any failure — a missing package, a refused bind, a timeout or a remote error — returns
         * false, so failure reads the same as tracking not being limited.
         */
        public static boolean isLimitAdTracking(Context context) {
            if (!isGoogleAdsInstalled(context)) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 163));
                return false;
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 139));
                // Setting the package makes the intent explicit, which bindService requires for
                // service intents from API 21 onward.
                intent.setPackage(StringDecoder.decode(new byte[]{}, 15));
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }
                // getBinder may block for up to TIMEOUT_MS; its timeout InterruptedException is
                // caught below as an Exception and gives false.
                return new AdvertisingIdProxy(connection.getBinder()).isLimitAdTrackingEnabled(true);
            } catch (Exception e) {
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 167), e);
                return false;
            } finally {
                // Runs on every path after the connection object exists, including when
                // bindService returned false.
                context.unbindService(connection);
            }
        }

        /**
         * Same bind, transact and unbind sequence as isLimitAdTracking, but returns the id string;
         * every failure gives "".
         */
        public static String fetchAdvertisingId(Context context) {
            if (!isGoogleAdsInstalled(context)) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 32));
                return "";
            }
            AdvertisingConnection adConn = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 103));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 9));
                if (!context.bindService(intent, adConn, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                return new AdvertisingIdProxy(adConn.getBinder()).getAdvertisingId();
            } catch (Exception e) {
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 104), e);
                return "";
            } finally {
                context.unbindService(adConn);
            }
        }

        private static boolean isGoogleAdsInstalled(Context context) {
            try {
                // Only whether the package exists matters; the PackageInfo itself is discarded.
                context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 205), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Turns the asynchronous bind callback into a blocking call: onServiceConnected stores the
         * binder and notifies, and getBinder waits on the same monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int TIMEOUT_MS = 30000;
            private boolean disconnected;
            private IBinder service;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            /**
             * Returns at once if connected. If the connection was already lost it returns null
             * without waiting, and AdvertisingIdProxy then yields false or "". Otherwise it waits
             * once for up to 30 s and throws InterruptedException if still unconnected.
             */
            public IBinder getBinder() throws InterruptedException {
                if (this.service != null) {
                    return this.service;
                }
                if (this.service == null && !this.disconnected) {
                    synchronized (this) {
                        if (this.service == null) {
                            // wait releases the monitor, which lets onServiceConnected enter its
                            // synchronized block and wake this thread.
                            wait(TIMEOUT_MS);
                        }
                        if (this.service == null) {
                            throw new InterruptedException(StringDecoder2.decode(new byte[]{}, 172));
                        }
                    }
                }
                return this.service;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    // The binder is stored under the same lock getBinder waits on, so notifyAll
                    // cannot run between getBinder's null check and its wait.
                    this.service = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After this, getBinder skips waiting and returns the null service, so later proxy
                // calls fall back to their defaults.
                this.disconnected = true;
                this.service = null;
            }
        }

        /**
         * Hand-written Binder proxy: each call writes an interface token that must match the
         * remote descriptor, then sends a fixed transaction code — 1 for the id, 2 for the limit
         * flag.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public boolean isLimitAdTrackingEnabled(boolean defaultValue) throws RemoteException {
                boolean limited = false;
                // A null binder gives false without any transaction; defaultValue is only sent to
                // the remote side, not used as the local fallback.
                if (this.remote == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 2));
                    data.writeInt(defaultValue ? 1 : 0);
                    this.remote.transact(2, data, reply, 0);
                    // readException rethrows any exception the remote side wrote, so the reply is
                    // read only after success; a non-zero int means tracking is limited.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        limited = true;
                    }
                    return limited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getAdvertisingId() throws RemoteException {
                // A null binder yields "" rather than null, which is consistent with
                // fetchAdvertisingId's other failure paths.
                if (this.remote == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 151));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    private static boolean isValidImei(String imei) {
        // Valid only when non-null, exactly 15 characters, and not matching a fixed regular
        // expression; failing any one of these rejects the value.
        return imei != null && imei.length() == IMEI_LENGTH && !imei.matches(StringDecoder.decode(new byte[]{}, 143));
    }

    private static boolean isValidMeid(String meid) {
        return meid != null && meid.length() == MEID_LENGTH && !meid.matches(StringDecoder.decode(new byte[]{}, 103));
    }

    private static boolean isValidSubscriberId(String imsi) {
        // The length must lie within 6..15 inclusive, so a 5- or 16-character id is rejected
        // before the pattern test runs.
        return imsi != null && imsi.length() >= MIN_SUBSCRIBER_ID_LENGTH && imsi.length() <= MAX_SUBSCRIBER_ID_LENGTH
                && !imsi.matches(StringDecoder2.decode(new byte[]{}, 226));
    }

    /**
     * Returns true as soon as one entry fails; an empty list returns false, which is why callers
     * also check the size first.
     */
    private static boolean containsInvalidImei(List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsInvalidMeid(List<String> meidList) {
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    private static String invokeGetSystemProperty(String str) {
        try {
            Method method = getSystemPropertyMethod;
            if (method != null) {
                // String.valueOf turns whatever the reflected getter returns into text; null comes
                // back only when the method handle is missing or the invoke throws.
                return String.valueOf(method.invoke(null, str));
            }
        } catch (Exception e) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 45) + e.getMessage());
        }
        return null;
    }

    public static void resetGaidCache() {
        // Forces the next getGaid to contact the service again instead of returning the stored id.
        sGaid = null;
    }

    /**
     * Reads slot 0's subscription id array from the subscription manager and queries the id of its
     * first element, using long[] on API 21 and int[] above it, then does the same for slot 1. Any
     * exception, such as an empty id array, stops the sequence and leaves the remaining entries
     * null, which the caller turns into "".
     */
    private static String[] getImsisCompact(Class<?> tmClass, Class<?> smClass, TelephonyManager tManager, SubscriptionManager sManager) {
        String[] ret = new String[2];
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds0 = (long[]) smClass.getMethod(StringDecoder2.decode(new byte[]{}, 122), int.class).invoke(sManager, 0);
                ret[0] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 211), long.class).invoke(tManager, subIds0[0]);
            } else {
                int[] subIds0 = (int[]) smClass.getMethod(StringDecoder2.decode(new byte[]{}, 118), int.class).invoke(sManager, 0);
                ret[0] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 164), int.class).invoke(tManager, subIds0[0]);
            }
            // Fall back to the system service for both slots when slot 0 gives no valid id.
            if (!isValidSubscriberId(ret[0])) {
                Method getImsiForSlot = s_mtdGetImsiForSlot;
                if (getImsiForSlot != null) {
                    Object service = sService;
                    if (service != null) {
                        ret[0] = (String) getImsiForSlot.invoke(service, 0);
                        ret[1] = (String) s_mtdGetImsiForSlot.invoke(sService, 1);
                        return ret;
                    }
                }
            }
            if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds1 = (long[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 103), int.class).invoke(sManager, 1);
                ret[1] = (String) tmClass.getMethod(StringDecoder.decode(new byte[]{}, 14), long.class).invoke(tManager, subIds1[0]);
            } else {
                int[] subIds1 = (int[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 190), int.class).invoke(sManager, 1);
                ret[1] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 213), int.class).invoke(tManager, subIds1[0]);
            }
        } catch (Exception e) {
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 116) + e);
        }
        return ret;
    }

    /**
     * Slot 0 is always queried, and slot 1 only when isDualSimDevice holds. Invalid IMEIs are
     * dropped, so the result can be empty, in which case getImeis caches an empty list and leaves
     * sImei unset. An exception returns null.
     */
    private static List<String> getImeisReflective(Context ctx) {
        if (s_mtdGetImeiForSlot != null) {
            try {
                List<String> meids = new ArrayList<>();
                TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, 228));
                String meid1 = (String) s_mtdGetImeiForSlot.invoke(tManager, 0);
                if (isValidImei(meid1)) {
                    meids.add(meid1);
                }
                if (isDualSimDevice()) {
                    String meid2 = (String) s_mtdGetImeiForSlot.invoke(tManager, 1);
                    if (isValidImei(meid2)) {
                        meids.add(meid2);
                    }
                }
                return meids;
            } catch (Exception ex) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 142) + ex.getMessage());
                return null;
            }
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> getImeisLegacy(Context ctx) {
        try {
            List<String> meids = new ArrayList<>();
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 171));
            if (!isDualSimDevice()) {
                TelephonyManager tManager = (TelephonyManager) clazz.getMethod(StringDecoder2.decode(new byte[]{}, 122)).invoke(null);
                String deviceId = tManager.getDeviceId();
                if (isValidImei(deviceId)) {
                    meids.add(deviceId);
                }
                return meids;
            }
            // Both slot managers are obtained before either id is validated, so a failure on slot
            // 1 discards slot 0's id as well through the catch.
            TelephonyManager tManager2 = (TelephonyManager) clazz.getMethod(StringDecoder.decode(new byte[]{}, 169), int.class).invoke(null, 0);
            String meid1 = tManager2.getDeviceId();
            String meid2 = ((TelephonyManager) clazz.getMethod(StringDecoder2.decode(new byte[]{}, 133), int.class).invoke(null, 1)).getDeviceId();
            if (isValidImei(meid1)) {
                meids.add(meid1);
            }
            if (isValidImei(meid2)) {
                meids.add(meid2);
            }
            return meids;
        } catch (Throwable th) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 231) + th.getMessage());
            return null;
        }
    }

    private static boolean isDualSimDevice() {
        // True when a system property equals a fixed value, or when Build.DEVICE is one of seven
        // fixed names; a null property value simply fails the equals test.
        if (StringDecoder2.decode(new byte[]{}, 149).equals(invokeGetSystemProperty(StringDecoder2.decode(new byte[]{}, 93)))) {
            return true;
        }
        String str2 = Build.DEVICE;
        return StringDecoder2.decode(new byte[]{}, 126).equals(str2)
                || StringDecoder2.decode(new byte[]{}, 180).equals(str2)
                || StringDecoder.decode(new byte[]{}, 105).equals(str2)
                || StringDecoder.decode(new byte[]{}, 58).equals(str2)
                || StringDecoder2.decode(new byte[]{}, 22).equals(str2)
                || StringDecoder.decode(new byte[]{}, 34).equals(str2)
                || StringDecoder2.decode(new byte[]{}, 87).equals(str2);
    }

    /**
     * First reads a public static boolean field of one class and returns it as soon as that class
     * loads, without trying the second source. If that throws, it asks a reflected getter for a
     * fixed key with default false. Both failing gives false.
     */
    private static boolean isFeatureSupportedByOEM() {
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 206));
            if (clazz != null) {
                return ((Boolean) clazz.getField(StringDecoder.decode(new byte[]{}, 156)).get(null)).booleanValue();
            }
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 157) + th.getMessage());
        }
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 120));
            if (clazz != null) {
                Method mMeth = clazz.getMethod(StringDecoder.decode(new byte[]{}, 75), String.class, boolean.class);
                return ((Boolean) mMeth.invoke(null, StringDecoder.decode(new byte[]{}, 11), Boolean.FALSE)).booleanValue();
            }
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 47) + th.getMessage());
        }
        return false;
    }

    private static boolean isLargeScreen(Context ctx) {
        // screenLayout's size bits are compared with LARGE using >=, so both large and xlarge
        // configurations count.
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isPadDevice(Context ctx) {
        // Release-signed devices are judged by screen size, while all others count only when the
        // UI mode type is television.
        if (RomUtil.isReleaseSign(ctx)) {
            return isLargeScreen(ctx);
        }
        return (ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Reads the ids for slots 0 and 1 in separate try blocks, so a failure on slot 0 does not stop
     * slot 1; a null subscription array leaves that slot null.
     */
    private static String[] getImsis(Class<?> tmClass, Class<?> smClass, TelephonyManager tManager, SubscriptionManager sManager) {
        String[] ret = new String[2];
        try {
            int[] s = (int[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 230), int.class).invoke(sManager, 0);
            if (s != null) {
                ret[0] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 166), int.class).invoke(tManager, s[0]);
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 94) + e);
        }
        try {
            int[] s2 = (int[]) smClass.getMethod(StringDecoder.decode(new byte[]{}, 253), int.class).invoke(sManager, 1);
            if (s2 != null) {
                ret[1] = (String) tmClass.getMethod(StringDecoder2.decode(new byte[]{}, 127), int.class).invoke(tManager, s2[0]);
            }
        } catch (Exception e2) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 230) + e2);
        }
        return ret;
    }

    private static boolean isLegacyBrandDevice() {
        // Always false from API 21 onward; the device-name, property and model checks apply only
        // to older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String str2 = Build.DEVICE;
        String str3 = invokeGetSystemProperty(StringDecoder.decode(new byte[]{}, 35));
        // && binds tighter than ||, so the third device name counts only together with its
        // property check, while each of the other tests matches on its own.
        return StringDecoder.decode(new byte[]{}, 104).equals(str2)
                || StringDecoder2.decode(new byte[]{}, 217).equals(str2)
                || StringDecoder2.decode(new byte[]{}, 79).equals(str2)
                && StringDecoder.decode(new byte[]{}, 184).equals(invokeGetSystemProperty(StringDecoder2.decode(new byte[]{}, 24)))
                || StringDecoder.decode(new byte[]{}, 100).equals(str3)
                || StringDecoder.decode(new byte[]{}, 190).equals(str3)
                || StringDecoder.decode(new byte[]{}, 214).equals(str3)
                || StringDecoder2.decode(new byte[]{}, 36).equals(str3)
                || StringDecoder.decode(new byte[]{}, 228).equals(Build.MODEL);
    }
}
