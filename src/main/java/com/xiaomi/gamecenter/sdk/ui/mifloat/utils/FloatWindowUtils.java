/*
 * Keeps the ball's x, y and enabled flag in one private SharedPreferences file. getPosition builds
 * a new position on each call and falls back to (0, 0), and the flag falls back to true.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The ball's saved position and its on/off setting. */
public class FloatWindowUtils {
    private static final String FILE = "mi_float";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // already sees the new values.
        prefs(context).edit().putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt("x", 0));
        position.setY(prefs(context).getInt("y", 0));
        return position;
    }

    public static boolean isFloatEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    public static void setFloatEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }
}
