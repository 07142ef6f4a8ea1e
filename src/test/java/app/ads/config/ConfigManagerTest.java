/*
 * Robolectric tests for the splash view that ConfigManager builds, its fullscreen switch, and the
 * popup activity's close rule. Each test first drops the ConfigManager singleton and builds a
 * fresh Activity, so flags set by one test cannot change another. The splash test goes from the
 * info row to the age icon, clicks it, checks the notice dialog's text, and then closes the dialog
 * through its OK button.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.PopupActivity;
import com.yx.cshcr.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        // With the field cleared, getInstance builds a new manager, so setShowInfoText or
        // setFullscreenEnabled calls from an earlier test cannot carry over.
        ConfigManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashViewShowsTheAgeIconThatOpensTheNotice() {
        ConfigManager.getInstance().setShowInfoText(true);
        View view = ConfigManager.getInstance().createSplashView(activity, false);

        ImageView image = view.findViewById(R.id.iv_splash);
        assertEquals(R.drawable.splash_9_16, shadowOf(image.getDrawable()).getCreatedFromResId());
        LinearLayout info = view.findViewById(R.id.ll_splash_info);
        // The age icon is expected to be the row's first child; any view placed ahead of it would
        // break this cast.
        ImageView ageIcon = (ImageView) info.getChildAt(0);
        assertEquals(View.VISIBLE, ageIcon.getVisibility());
        assertEquals(R.drawable.age_icon_2, shadowOf(ageIcon.getDrawable()).getCreatedFromResId());

        ageIcon.performClick();
        // getLatestDialog gives the last dialog Robolectric saw shown, so the click itself must
        // have opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.age_tips_default), ((TextView) dialog.findViewById(R.id.tv_info_content)).getText().toString());
        dialog.findViewById(R.id.tv_info_ok).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void splashViewWithoutInfoTextOrWithRemovedUrl() {
        View view = ConfigManager.getInstance().createSplashView(activity, false);
        // A fresh instance without setShowInfoText(true) is expected to leave the info row with no
        // children.
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.ll_splash_info)).getChildCount());

        // Passing true is expected to give a plain black background instead of the splash image.
        View black = ConfigManager.getInstance().createSplashView(activity, true);
        assertEquals(Color.BLACK, ((ColorDrawable) black.getBackground()).getColor());
    }

    @Test
    public void showFullscreenHidesTheBarsOnlyWhenEnabled() {
        ConfigManager.getInstance().setFullscreenEnabled(false);
        ConfigManager.getInstance().showFullscreen(activity);
        // Masking with FLAG_FULLSCREEN leaves 0 when the flag is unset and the flag's value when
        // it is set.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ConfigManager.getInstance().setFullscreenEnabled(true);
        ConfigManager.getInstance().showFullscreen(activity);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void popupClosesOnlyThroughItsButton() {
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class).setup().get();
        // The back press must be ignored, so only the btn_ok click can finish the popup.
        popup.onBackPressed();
        assertTrue(!popup.isFinishing());
        popup.findViewById(R.id.btn_ok).performClick();
        assertTrue(popup.isFinishing());
    }
}
