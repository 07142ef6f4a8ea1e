/*
 * Converts between dp and px with the display density. Every dp-to-px variant ends in toPx, and
 * the px-to-dp pair ends in computeThumbWidth.
 */
package app.asset.core.util.DensityUtil;

import android.content.Context;

/**
 * dp / px conversions over the display density, under the names the callers use.
 */
public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int toPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dp(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return toPx(context, dp);
    }

    // px -> dp
    public static int computeThumbWidth(Context context, int px) {
        // The same rounding runs in reverse. For example, 28 px at density 2.75 is about 10.18,
        // which becomes 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getBannerWidth(Context context, int px) {
        return computeThumbWidth(context, px);
    }
}
