/*
 * Joins page and extra into one string, parses it as a view intent and starts it from the given
 * Activity; any failure is logged and dropped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** Opens a page of the game center by its address. */
public class MiFloatJumpUtils {
    public static void jump(Activity activity, String page, String extra) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page + extra));
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG, Logger.getStackTraceString(e));
        }
    }
}
