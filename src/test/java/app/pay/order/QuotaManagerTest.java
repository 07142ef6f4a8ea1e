/*
 * Tests QuotaManager's payment limits for minors. checkQuota(amount) returns true when the payment
 * must be refused, and a refusal posts a notice dialog. setUp gives SplashAdController a resumed
 * activity and AdRequest the application, and setting overlay type 1 switches the limit on. Each
 * manager reads its own preference file. tearDown sets the overlay type back to 0 because
 * ConfigManager is a shared singleton.
 */
package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.yx.cshcr.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.core.splash.SplashAdController;
import app.ads.config.ConfigManager;

// The age is stored under a hidden key, so the tests set the level the check would read from it.
@RunWith(RobolectricTestRunner.class)
public class QuotaManagerTest {
    private QuotaManager quota;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdController.getInstance().onResume(activity);
        AdRequest.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ConfigManager.getInstance().setOverlayType(1); // the config switches the limit on
        quota = new QuotaManager();
        quota.loadPreferences("quota_test");
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setOverlayType(0);
    }

    @Test
    public void minorsPaymentPastTheLimitIsRefusedWithTheNotice() {
        // The level is set directly, skipping the lookup of the stored age.
        quota.level = 12;
        assertFalse(quota.checkQuota(3000));
        // 6000 is over the per-payment limit at level 12, so the payment is refused and a notice
        // is posted.
        assertTrue(quota.checkQuota(6000));
        // The notice is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The OK button dismisses the notice.
        notice.findViewById(R.id.tv_OK).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void ageRulesAndTheMonthTotal() {
        quota.level = 7;
        assertTrue(quota.checkQuota(100)); // under 8: no payment
        quota.level = 12;
        // addUsage adds to the month total that checkQuota counts against.
        quota.addUsage(18000);
        assertEquals(18000, quota.getUsedAmount());
        // 18000 used plus 3000 asked makes 21000, which is more than 200 a month counted as 20000.
        assertTrue(quota.checkQuota(3000)); // 200 a month from 8 to 15
        quota.level = 17;
        assertFalse(quota.checkQuota(10000));
        // 10000 passes and 10001 is refused, so a payment exactly at the limit is allowed.
        assertTrue(quota.checkQuota(10001)); // 100 a payment from 16 to 17
        quota.level = 18;
        // At 18 even 100000 passes.
        assertFalse(quota.checkQuota(100000));
        ConfigManager.getInstance().setOverlayType(0);
        quota.level = 7;
        // With the overlay type back at 0, even level 7 is let through.
        assertFalse(quota.checkQuota(100)); // limit switched off
    }
}
