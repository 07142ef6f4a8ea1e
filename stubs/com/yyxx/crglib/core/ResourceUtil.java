/*
 * Stand-in for the host game's resource lookup (host code, not part of this project): ids and drawables by name.
 */
package com.yyxx.crglib.core;

import android.content.Context;

public class ResourceUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
