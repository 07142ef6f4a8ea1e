/*
 * Computes the part of an activity's screen that is free of display cutouts, choosing the source
 * of cutout data by Android version. From Android P on it reads safe insets from the decor view's
 * root WindowInsets; on O it asks a brand-selected InsetsProvider; below O it assumes no cutout.
 * getSafeAreaInsets shrinks the window's visible frame by those insets, while hasDisplayCutout
 * answers the yes-or-no question through the same version split. The class holds no fields, and
 * its static entry points work through one shared instance.
 */
package app.ad.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.util.Locale;

import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;

public final class SafeAreaHelper {

    /**
     * Shared instance used by the static methods; since the class has no fields it carries no
     * state between calls.
     */
    public static final SafeAreaHelper instance = new SafeAreaHelper();

    public static final Rect getSafeAreaInsets(Activity activity) {
        HttpClient.util.check.NullChecks.checkParameter(activity, StringDecoder.decode(new byte[]{}, 234));
        SafeAreaHelper helper = SafeAreaHelper.instance;
        Rect windowRect = helper.getWindowVisibleFrame(activity);
        Rect insets;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            insets = helper.getInsetsForApi28(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            insets = helper.getInsetsForApi26(activity);
        } else {
            // Below O no cutout data is read, so the visible frame is returned unchanged.
            insets = new Rect(0, 0, 0, 0);
        }
        // Each side moves inward by its inset; a visible frame of (0, 0, 1080, 2340) with a top
        // inset of 80 becomes (0, 80, 1080, 2340).
        windowRect.left += insets.left;
        windowRect.top += insets.top;
        windowRect.right -= insets.right;
        windowRect.bottom -= insets.bottom;
        return windowRect;
    }

    public static final boolean hasDisplayCutout(Activity activity) {
        HttpClient.util.check.NullChecks.checkParameter(activity, StringDecoder2.decode(new byte[]{}, 9));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = instance.getDisplayCutout(activity);
            // On P and later a null cutout, which includes a decor view without root insets,
            // counts as no cutout.
            return displayCutout != null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return instance.selectHelper().hasCutout(activity);
        }
        return false;
    }

    public final Rect getWindowVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        HttpClient.util.check.NullChecks.checkResult(window, StringDecoder2.decode(new byte[]{}, 141));
        // Fills the new Rect in place with the visible display area of the activity's window.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    // Picks a brand-specific insets provider, falling back to the default one.
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final InsetsProvider selectHelper() {
        String brand = getBrand();
        Locale locale = Locale.ROOT;
        HttpClient.util.check.NullChecks.checkResult(locale, StringDecoder2.decode(new byte[]{}, 128));
        if (brand == null) {
            throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 91));
        }
        // Locale.ROOT keeps the upper-casing independent of the device language, so brand matching
        // gives the same result on every locale.
        String brandUpper = brand.toUpperCase(locale);
        HttpClient.util.check.NullChecks.checkResult(brandUpper, StringDecoder.decode(new byte[]{}, 102));
        // The switch matches on the hash first and then confirms with equals, since different
        // strings can share a hash; an unmatched brand falls through to the default provider.
        switch (brandUpper.hashCode()) {
            case -1706170181:
                if (brandUpper.equals(StringDecoder.decode(new byte[]{}, 165))) {
                    return new PropertyCutoutHelper();
                }
                break;
            case 2432928:
                if (brandUpper.equals(StringDecoder2.decode(new byte[]{}, 130))) {
                    // This case and the next return the same default provider as the fallback at
                    // the end.
                    return new InsetsProvider();
                }
                break;
            case 2634924:
                if (brandUpper.equals(StringDecoder.decode(new byte[]{}, 28))) {
                    return new InsetsProvider();
                }
                break;
            case 2141820391:
                if (brandUpper.equals(StringDecoder.decode(new byte[]{}, 60))) {
                    return new ReflectiveCutoutHelper();
                }
                break;
        }
        return new InsetsProvider();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final Rect getInsetsForApi26(Activity activity) {
        InsetsProvider helper = selectHelper();
        // Without a cutout an empty Rect of all zeros is returned, so the caller's frame is not
        // shrunk.
        return helper.hasCutout(activity) ? helper.getStatusBarInsets(activity) : new Rect();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public final Rect getInsetsForApi28(Activity activity) {
        DisplayCutout displayCutout = getDisplayCutout(activity);
        // Each safe inset is how far that edge must move inward to clear the cutout; a null cutout
        // yields an empty Rect.
        return displayCutout == null ? new Rect() : new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
    }

    public final String getBrand() {
        String brand = Build.BRAND;
        HttpClient.util.check.NullChecks.checkResult(brand, StringDecoder2.decode(new byte[]{}, 100));
        return brand;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        HttpClient.util.check.NullChecks.checkResult(window, StringDecoder.decode(new byte[]{}, 121));
        View decorView = window.getDecorView();
        HttpClient.util.check.NullChecks.checkResult(decorView, StringDecoder.decode(new byte[]{}, 28));
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // getRootWindowInsets returns null while the view is not attached to a window, in which
        // case no cutout is reported.
        if (rootWindowInsets != null) {
            return rootWindowInsets.getDisplayCutout();
        }
        return null;
    }
}
