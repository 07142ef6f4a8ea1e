package app.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaHelperTest {

    @Test
    public void safeAreaOfAnActivityWithoutCutoutIsItsVisibleFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertEquals(frame, SafeAreaHelper.getSafeAreaInsets(activity));
        assertFalse(SafeAreaHelper.hasDisplayCutout(activity));
    }

    @Test
    public void unknownBrandGetsTheDefaultHelperWithoutInsets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InsetsProvider helper = SafeAreaHelper.instance.selectHelper();

        assertEquals(InsetsProvider.class, helper.getClass());
        assertEquals(new Rect(), SafeAreaHelper.instance.getInsetsForApi26(activity));
        Rect bar = helper.getStatusBarInsets(activity);
        assertTrue(bar.top > 0 && bar.left == 0 && bar.bottom == 0);
    }

    @Test
    public void vendorPropertyFallsBackToTheDefaultWhenItCannotBeRead() {
        InsetsProvider2 helper = new InsetsProvider2();
        assertEquals("fallback", helper.getSystemProperty("key", "fallback"));
        assertFalse(new ReflectiveCutoutHelper().isNotchEnabled(Robolectric.buildActivity(Activity.class).get()));
    }
}
