/*
 * Robolectric tests of SafeAreaHelper cover four cases. Without a cutout, the safe area is the
 * window's visible display frame. A cutout injected into the window insets under API 28 lowers
 * that frame's top. An unrecognised brand gets the plain InsetsProvider, and the vendor helpers
 * fall back when properties cannot be read.
 */
package app.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaHelperTest {

    @Test
    public void safeAreaOfAnActivityWithoutCutoutIsItsVisibleFrame() {
        assertVisibleFrameWithoutCutout(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void anActivityNotYetShownHasNoCutoutAndItsVisibleFrame() {
        // Only create runs here, so the Activity has not been started or resumed.
        assertVisibleFrameWithoutCutout(Robolectric.buildActivity(Activity.class).create().get());
    }

    /**
     * Both the safe area and the cutout check are measured against what the decor view reports as
     * its visible frame.
     */
    private static void assertVisibleFrameWithoutCutout(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertEquals(frame, SafeAreaHelper.getSafeAreaInsets(activity));
        assertFalse(SafeAreaHelper.hasDisplayCutout(activity));
    }

    @Test
    public void anApi28DeviceTakesItsCutoutFromTheSystem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the window's insets as the system hands them over: a cutout 80 px deep at the top
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        // The cutout is put into the insets controller's state, and getWindowInsets with true
        // makes the view root recompute its insets from it.
        Object state = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(root, "getInsetsController"), "getState");
        ReflectionHelpers.callInstanceMethod(state, "setDisplayCutout", ClassParameter.from(DisplayCutout.class,
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null)));
        ReflectionHelpers.callInstanceMethod(root, "getWindowInsets", ClassParameter.from(boolean.class, true));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The expected safe area is the visible frame with its top lowered by the cutout's 80 px
        // depth; for example, a frame top of 0 becomes 80.
        frame.top += 80;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 to take the API 28 path, and it is restored in finally so later
        // tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue(SafeAreaHelper.hasDisplayCutout(activity));
            assertEquals(frame, SafeAreaHelper.getSafeAreaInsets(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void unknownBrandGetsTheDefaultHelperWithoutInsets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // selectHelper picks a helper by device brand; the test device's brand matches no vendor,
        // so the base class is chosen.
        InsetsProvider helper = SafeAreaHelper.instance.selectHelper();

        assertEquals(InsetsProvider.class, helper.getClass());
        // The default helper's API 26 path gives an empty Rect, while its status bar insets have
        // only a positive top.
        assertEquals(new Rect(), SafeAreaHelper.instance.getInsetsForApi26(activity));
        Rect bar = helper.getStatusBarInsets(activity);
        assertTrue(bar.top > 0 && bar.left == 0 && bar.bottom == 0);
    }

    @Test
    public void vendorPropertyFallsBackToTheDefaultWhenItCannotBeRead() {
        PropertyCutoutHelper helper = new PropertyCutoutHelper();
        // An unreadable key gives back the default that was passed in.
        assertEquals("fallback", helper.getSystemProperty("key", "fallback"));
        // The notch check on an Activity that is only built, not created, reports false.
        assertFalse(new ReflectiveCutoutHelper().isNotchEnabled(Robolectric.buildActivity(Activity.class).get()));
    }
}
