/*
 * Reads width and height from the display metrics and the navigation bar height from the
 * platform's dimension resource. Three static last-seen values support the change checks. Each
 * check compares with the previous call and then stores the new value, so the state is shared by
 * every caller and only the first caller to notice a change sees it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen and navigation-bar sizes, with change detection against the last query. */
public class ScreenUtils {
    /**
     * -1 means no earlier call; the first check of each kind returns false and only records the
     * value.
     */
    private static int lastNavHeight = -1;
    private static int lastNavShown = -1;
    private static int lastGesture = -1;

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // A missing resource gives 0, which the shown and full-screen checks treat as no bar.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNavigationBarShown(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    public static boolean isFullScreen(Context context) {
        return !isNavigationBarShown(context);
    }

    public static boolean isNavigationBarShowChanged(Context context) {
        int shown = isNavigationBarShown(context) ? 1 : 0;
        // Example: the first call sees a bar, stores 1 and returns false. A later call with no bar
        // returns true and stores 0, and the next call with no bar returns false.
        boolean changed = lastNavShown != -1 && lastNavShown != shown;
        lastNavShown = shown;
        return changed;
    }

    public static boolean isNavigationBarHeightChanged(Context context) {
        int height = getNavigationBarHeight(context);
        boolean changed = lastNavHeight != -1 && lastNavHeight != height;
        lastNavHeight = height;
        return changed;
    }

    public static boolean isSlideGestureChanged(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_navBarInteractionMode", "integer", "android");
        // The mode comes from a platform integer resource, or 0 when it is missing; the number is
        // only compared, not interpreted.
        int mode = id > 0 ? res.getInteger(id) : 0;
        boolean changed = lastGesture != -1 && lastGesture != mode;
        lastGesture = mode;
        return changed;
    }
}
