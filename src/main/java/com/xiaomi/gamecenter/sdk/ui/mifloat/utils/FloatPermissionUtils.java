package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

/** The ball lives in an Activity's own view tree: only an Activity can host it. */
public class FloatPermissionUtils {
    public static boolean hasFloatPermission(Context context) {
        return context instanceof Activity;
    }
}
