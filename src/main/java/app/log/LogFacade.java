/*
 * Sends each log call to an optional pluggable sink and to a built-in Logcat printer, both held by
 * one lazily created shared instance. The optional sink gets every message unchanged. The built-in
 * printer gets only non-empty messages, split into pieces. Enabling and tag allow-listing are
 * passed on to the built-in printer.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogFacade {
    public static volatile LogFacade instance;
    public static ReentrantLock lock = new ReentrantLock();
    public LogSink printer;
    public LogcatPrinter defaultPrinter = new LogcatPrinter();

    /**
     * The first check runs without the lock, and the volatile field makes sure it sees a fully
     * built instance. The second check, under the lock, stops two threads from each creating a
     * facade.
     */
    public static LogFacade getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogFacade();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int level, String tag, String msg, Throwable tr) {
        if (this.printer != null) {
            this.printer.printLog(level, tag, msg, tr);
        }
        if (this.defaultPrinter != null) {
            if (!TextUtils.isEmpty(msg)) {
                // Long messages are split into 3000-character chunks; the last chunk takes the remainder
                int length = msg.length() / 3000;
                if (length >= 1) {
                    int i = 0;
                    while (i < length) {
                        String substring = i == length + -1 ? msg.substring(i * 3000) : msg.substring(i * 3000, (i + 1) * 3000);
                        this.defaultPrinter.printLog(level, tag, substring, tr);
                        i++;
                    }
                    return;
                }
                this.defaultPrinter.printLog(level, tag, msg, tr);
                return;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.defaultPrinter != null) {
            this.defaultPrinter.setEnabled(enabled);
        }
    }

    public void addAllowedTags(List<String> tags) {
        LogcatPrinter.addAllowedTags(tags);
    }
}
