/*
 * Resolves resource ids in the running app's own package from a resource name and type through
 * Resources.getIdentifier; each typed getter supplies its type name, and 0 means there is no such
 * resource.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Looks up the app's resources by name (0 when absent). */
public class ResourceUtils {
    /**
     * Looks only in the context's own package, so resources of other packages are never found.
     */
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return id(context, name, "color");
    }

    public static String getString(Context context, String name) {
        int res = id(context, name, "string");
        // A missing string resource gives an empty string instead of Resources.NotFoundException.
        return res == 0 ? "" : context.getString(res);
    }
}
