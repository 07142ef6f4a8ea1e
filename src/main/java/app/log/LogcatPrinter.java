/*
 * Writes log lines to Android Logcat and puts a prefix before each tag. When the default tag is
 * loggable, it also puts the caller's class, method and line before the message. A message is
 * dropped only when every gate is closed: its tag is not allow-listed, the printer is disabled,
 * and neither tag is loggable. The static allow-list is shared by every instance.
 */
package app.log;

import android.os.Build;
import android.util.Log;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements LogSink {
    /**
     * Works as a set: only the keys are checked, and each value is an empty string. Adding a
     * duplicate tag just overwrites its entry.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();
    public String defaultTag = StringDecoder.decode(new byte[]{}, 156);
    public boolean enabled = true;
    public String tagPrefix = StringDecoder.decode(new byte[]{}, 226);

    public static void addAllowedTags(List<String> tags) {
        int i = 0;
        if (tags != null && tags.size() > 0) {
            while (i < tags.size()) {
                allowedTags.put(tags.get(i), "");
                i++;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void printLog(int level, String tag, String msg, Throwable tr) {
        // Replace tags longer than 23 bytes on API 25 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            // Log.isLoggable throws IllegalArgumentException for such long tags on these versions,
            // so the replacement must happen before the checks below.
            tag = TextDecoder.decode(new byte[]{}, 176);
        }
        boolean isLoggable = Log.isLoggable(this.defaultTag, level);
        boolean isTagLoggable = Log.isLoggable(tag, level);
        if (allowedTags != null && !allowedTags.containsKey(tag) && !this.enabled && !isLoggable && !isTagLoggable) {
            return;
        }
        if (isLoggable) {
            // Index 5 counts from the getStackTrace frame itself, so it holds only for a fixed
            // call depth. Adding or removing a wrapper between the caller and this method reports
            // the wrong frame.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();
            // The class name is cut after the last match of the decoded separator. When there is
            // no match, lastIndexOf returns -1 and the full name is kept.
            msg = new StringBuilder(String.valueOf(className.substring(Math.min(className.lastIndexOf(TextDecoder.decode(new byte[]{}, 186)) + 1, className.length())))).append(StringDecoder.decode(new byte[]{}, 242)).append(methodName).append(TextDecoder.decode(new byte[]{}, 156)).append(lineNumber).append(TextDecoder.decode(new byte[]{}, 84)).append(msg).toString();
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(this.tagPrefix));
        stringBuilder.append(tag);
        String fullTag = stringBuilder.toString();
        switch (level) {
            case Log.VERBOSE:
                Log.v(fullTag, msg, tr);
                return;
            case Log.DEBUG:
                Log.d(fullTag, msg, tr);
                return;
            case Log.INFO:
                Log.i(fullTag, msg, tr);
                return;
            case Log.WARN:
                Log.w(fullTag, msg, tr);
                return;
            case Log.ERROR:
                Log.e(fullTag, msg, tr);
                return;
            // Unknown levels are logged at info, and the throwable is not passed on.
            default:
                Log.i(fullTag, msg);
                return;
        }
    }
}
