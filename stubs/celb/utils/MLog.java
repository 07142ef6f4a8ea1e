/*
 * Stand-in for the host game's logger (host code, not part of this project).
 */
package celb.utils;

import android.util.Log;

public class MLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
