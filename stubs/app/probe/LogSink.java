/*
 * Stand-in for the native protection component's log output: writes the line to logcat.
 */
package app.probe;

import android.util.Log;

public final class LogSink {

    public static void write(String line) {
        Log.i("probe", String.valueOf(line));
    }
}
