/*
 * Measures time in whole seconds from the device's elapsed realtime. It adds that time to a
 * session total and to three stored totals: lifetime, same day and within one day of first use.
 * onCreate loads the stored totals, markStart sets the start point, and flush, which onPause also
 * runs, adds the time since that point and then restarts it. flush does nothing until markStart
 * has set a positive start time. The day and recent totals grow only while a stored date and a
 * stored first-use time, which this class reads but never writes, match today or fall within the
 * last day.
 */
package app.sdk.core;

import android.text.format.DateUtils;

import com.ads.identity.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.lib.lib.util.util.KeyDecoder;
import app.lib.lib.util.util.StringDecoder;
import app.asset.config.PrefStore;

public class UsageTimer {

    /*本次计时起点*/
    public long startTime;
    /*累计时长*/
    public long totalDuration;
    /*1天时长*/
    public long dayDuration;
    /*24小时内时长*/
    public long recentDuration;
    /*长期累计时长*/
    public long lifetimeDuration;

    public void onCreate() {
        lifetimeDuration = PrefStore.getLong(KeyDecoder.decode(new byte[]{}, 21), 0L);
        dayDuration = PrefStore.getLong(StringDecoder.decode(new byte[]{}, 141), 0L);
        recentDuration = PrefStore.getLong(KeyDecoder.decode(new byte[]{}, 79), 0L);
    }

    public void onDestroy() {

    }

    public void onPause() {
        flush();
    }

    public void markStart() {
        startTime = DeviceInfo.getElapsedRealtime();
    }

    public void flush() {
        if (startTime > 0L) {
            // Integer division drops the part under a second: 2,700 ms gives 2, and anything under
            // 1,000 ms gives 0, which skips every update.
            long diff = (DeviceInfo.getElapsedRealtime() - startTime) / 1000L;

            if (diff > 0L) {
                // 累加时间值
                totalDuration += diff;
                lifetimeDuration += diff;

                // The lifetime total is written on every flush that has time to add; the day and
                // recent totals are written only when their checks pass.
                PrefStore.putLong(KeyDecoder.decode(new byte[]{}, 21), lifetimeDuration);
                if (isSameDay()) {
                    dayDuration += diff;
                    PrefStore.putLong(StringDecoder.decode(new byte[]{}, 141), dayDuration);
                }
                if (isRecent()) {
                    recentDuration += diff;
                    PrefStore.putLong(KeyDecoder.decode(new byte[]{}, 79), recentDuration);
                }
            }

            // Moves the start point to now, so the next flush counts only time after this one; a
            // fraction under a second is not carried over.
            startTime = DeviceInfo.getElapsedRealtime();
        }
    }

    public boolean isSameDay() {
        String lastDate = PrefStore.getString(StringDecoder.decode(new byte[]{}, 17), "");
        String currentDate = getCurrentDate();
        return lastDate.equals(currentDate);
    }

    public final String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(KeyDecoder.decode(new byte[]{}, 216), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public boolean isRecent() {
        long firstUseTime = PrefStore.getLong(StringDecoder.decode(new byte[]{}, 69), 0L);
        long diff = System.currentTimeMillis() - firstUseTime;

        // True only when first use is strictly in the past and at most one day ago: 10 hours ago
        // gives true, 30 hours ago gives false. With no stored time, the default 0 makes the gap
        // span the whole epoch, so the result is false.
        return !(diff <= 0L || diff > DateUtils.DAY_IN_MILLIS);
    }
}
