/*
 * Holds process-wide static values for image statistics. One is a thumbnail width that starts at
 * 320 and is recomputed after a view's first layout. The other two are digests that a string's
 * digest is checked against.
 */
package app.bitmap.loader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.asset.core.util.DensityUtil.DensityUtils;
import app.asset.config.DigestUtil;
import app.ad.common.base.util.EventTracker;
import ads.core.splash.SplashAdController;
import app.runtime.strings.codec.decode.TextDecoder;

/**
 * 记录当前展示图片的宽度, 用于数据统计
 */
public class LayoutWidthHelper {

    /**
     * This default is used until a listener registered by observeWidth runs, and each listener
     * that fires overwrites it.
     */
    public static int thumbWidth = 320;
    /**
     * Public and mutable, so any caller may replace the values that isAllowedScheme compares
     * against.
     */
    public static String prefixB = "";
    public static String prefixA = "";

    /**
     * 在容器首次布局后读取宽度, 计算图片宽度并上报
     *
     * @param view
     */
    public static void observeWidth(final View view) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so width is measured and tracked once per
                // observeWidth call.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The view's width is read here because it is only known after layout. It is
                // converted to the thumbnail width using the controller's context.
                thumbWidth = DensityUtils.computeThumbWidth(SplashAdController.getInstance().getContext(), view.getWidth());
                EventTracker.track(TextDecoder.decode(new byte[]{}, 54), TextDecoder.decode(new byte[]{}, 247), thumbWidth);
            }
        });
    }


    /**
     * 判断字符串的摘要是否与已记录的两个值之一相同
     */
    public static boolean isAllowedScheme(String str) {
        // Null or empty input is rejected before hashing.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        String hash = DigestUtil.digest(str);
        return prefixB.equals(hash) || prefixA.equals(hash);
    }
}
