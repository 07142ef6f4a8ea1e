/*
 * Static getters gather device, locale, network and process facts from Build, Locale, the
 * telephony service and the kernel's boot id file, and the ones that read system services or files
 * give an empty string when they fail. The feature checks all read booleans of the common config
 * through FeatureSwitch. The region decision goes to the app's configuration, because the
 * system-region path is switched off.
 */
package com.xiaomi.onetrack.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.network.NetworkUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/** System facts the event header and the config requests carry, and the server's feature switches. */
public class SystemInfo {

    /** True when the server switched the named feature off (a switch of the common config). */
    public static boolean isBlocked(String name) {
        return FeatureSwitch.isEnabled(name);
    }

    /**
     * Same lookup as isBlocked, as are isRestricted and getBoolean: the named boolean of the
     * common config, false when the key is absent.
     */
    public static boolean isDisabled(String name) {
        return FeatureSwitch.isEnabled(name);
    }

    public static boolean isRestricted(String name) {
        return FeatureSwitch.isEnabled(name);
    }

    public static boolean getBoolean(String name) {
        return FeatureSwitch.isEnabled(name);
    }

    /** The OAID comes from the helpers, not from a system provider. */
    public static boolean hasSystemOaid() {
        return false;
    }

    /** The configured region decides, not the ROM's own. */
    public static boolean hasSystemRegion() {
        return false;
    }

    public static boolean isInternationalRegion() {
        // An empty country also counts as international; for example a default locale of zh_CN
        // gives "CN" and false, while en_US gives true.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isInternational() {
        // With hasSystemRegion fixed at false, the configuration's international flag always
        // decides.
        return hasSystemRegion() ? isInternationalRegion() : ContextHolder.getConfiguration().isInternational();
    }

    public static String getRegion() {
        // This is the country of the JVM default locale, which is empty when the locale names no
        // country.
        return Locale.getDefault().getCountry();
    }

    public static String getRegionCode() {
        return getRegion();
    }

    public static String getModel() {
        return DeviceUtil.getModel();
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildVersion() {
        return DeviceUtil.getBuildVersion(ContextHolder.getContext());
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetType(ContextHolder.getContext()).toString();
    }

    public static String getCarrier() {
        try {
            TelephonyManager manager = (TelephonyManager) ContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or any exception gives "" instead of null.
            return manager == null ? "" : manager.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getBootId() {
        // Try-with-resources closes the reader on every path; only the first line is returned,
        // trimmed, and a missing file or a read error gives "".
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            String id = reader.readLine();
            return id == null ? "" : id.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName() {
        // Application.getProcessName exists from API 28 on, so older releases get "".
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : "";
    }
}
