/*
 * Static checks that decide whether tracking data may be sent and how long to wait before a retry.
 * canUpload needs the first two identifiers from the hash ConfigManager to be non-empty and
 * SystemInfo not to report a block; any exception makes it return false. The disabled flag is
 * shared state, read and written only through synchronized methods. getRetryInterval reads an
 * entry from ConfigFetcher's interval list and falls back to 60000 when that lookup fails.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.hash.ConfigManager;
import com.xiaomi.onetrack.network.NetworkUtils;
import app.asset.config.Logger;
import com.xiaomi.onetrack.util.SystemInfo;

import app.BaseOrderManager.StringDecoder;
import app.BaseOrderManager.StringDecoder2;

public class ControlUtils {
    private static String logTag = StringDecoder2.decode(new byte[]{},
            25);
    private static volatile boolean disabled = false;
    private static volatile boolean enabled = true;

    // Check if tracking is available.
    public static boolean canUpload() {
        boolean result = false;
        try {
            String[] ids = ConfigManager.getInstance().getIdentifiers();
            // The array needs at least two entries; a shorter or null array throws, and the catch
            // below leaves result false.
            boolean available = !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1]);
            boolean isBlocked = SystemInfo.isBlocked(logTag);
            result = available && !isBlocked;
        } catch (Exception e) {
            Logger.log(logTag, StringDecoder2.decode(new byte[]{},
                    115), e);
        }
        return result;
    }

    // Check if tracking is disabled. Enabled by default.
    synchronized public static boolean isDisabled() {
        return disabled;
    }

    // Check if network is connected.
    public static boolean checkAvailable() {
        return NetworkUtils.isNetworkConnected();
    }

    // Get retry interval.
    public static int getRetryInterval(int time) {
        // for debug
        if (Logger.debug) {
            Logger.log(logTag, StringDecoder2.decode(new byte[]{},
                    119));
            // In debug mode the retry interval is always zero and the config list is never read.
            return 0;
        }

        int interval = 60000;
        try {
            // The index is time + 1, so time 0 reads the second entry; an index out of range, a
            // null entry or a non-Integer value throws, and interval stays 60000.
            interval = (Integer) ConfigFetcher.getIntervals().get(time + 1);
        } catch (Exception e) {
            // do nothing
        }

        Logger.log(logTag, StringDecoder.decode(new byte[]{}, 251)
                + interval);

        return interval;
    }

    // Control tracking status.
    synchronized public static void setDisabled(boolean isDisabled) {
        // This write and the read in isDisabled share the class lock, and the field is also
        // volatile.
        disabled = isDisabled;
    }
}
