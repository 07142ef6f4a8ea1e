/*
 * Keeps launch timing in persistent preferences. init records an install time on first run, when
 * the stored value is 0, and records the current time as this launch's start. The two accessors
 * report elapsed time from those fields. init must run first; otherwise both fields are 0 and the
 * results count from the epoch.
 */
package app.asset.config;

import app.asset.core.util.singleton.SingletonBase;
import app.protect.text.codec.decode.StringDecoder;
import app.protect.text.codec.decode.TextDecoder;

public class SessionTimer extends SingletonBase {
    public long startTime;
    public long installTime;

    public static SessionTimer shared() {
        // The single shared instance comes from SingletonBase, keyed by this class.
        return (SessionTimer) SingletonBase.getInstance(SessionTimer.class);
    }

    public void init() {
        long value = System.currentTimeMillis();
        this.installTime = PrefStore.getLong(TextDecoder.decode(new byte[] {}, 148), 0L);
        // A stored 0 means no install time has been saved yet.
        if (0L == this.installTime) {
            PrefStore.putLong(TextDecoder.decode(new byte[] {}, 76), value);
            this.installTime = value;
        }

        long time = PrefStore.getLong(StringDecoder.decode(new byte[] {}, 230), 0L);
        int order = 0L < time ? -1 : 0L == time ? 0 : 1;

        PrefStore.putLong(StringDecoder.decode(new byte[] {}, 134), value);
        this.startTime = value;
    }

    public int secondsSinceStart() {
        long value = System.currentTimeMillis();
        // If the clock is at or before startTime, this returns 0 instead of a negative value.
        // Division truncates, so 2999 ms gives 2.
        return value > this.startTime ? (int)((value - this.startTime) / 1000L) : 0;
    }

    public long millisSinceInstall() {
        long value = System.currentTimeMillis();
        // Uses the same guard as secondsSinceStart, but reports milliseconds.
        return value > this.installTime ? value - this.installTime : 0L;
    }
}
