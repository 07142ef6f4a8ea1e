/*
 * Tests PrivicyHelper's consent dialog. check shows the dialog until the user agrees; after that
 * it calls the confirm listener at once. The listeners count confirmations and cancellations in
 * fields. ShadowDialog.reset between checks makes the latest dialog reflect only the second check.
 * The last test finds the link over the second key phrase and checks that it opens the second
 * address in ConfigManager.urlList.
 */
package com.landeno.privacyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.yx.cshcr.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.ads.config.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class PrivicyHelperTest {

    private Activity activity;
    private int confirmed;
    private int cancelled;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A new helper is built for every check, so a remembered agreement must come from stored
     * state, not from the helper object.
     */
    private void check() {
        new PrivicyHelper(activity)
                .setConfirmClickListener(() -> confirmed++)
                .setCancelClickListener(() -> cancelled++)
                .check();
    }

    @Test
    public void agreeingSavesTheVersionSoTheNextCheckConfirmsAtOnce() {
        check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, confirmed);

        // Agreeing calls the confirm listener once and closes the dialog.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(1, confirmed);
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        check();
        // The second check confirms at once with no dialog, using the version saved on agreeing.
        assertEquals(2, confirmed);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningCallsTheCancelListenerAndKeepsAsking() {
        check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining calls only the cancel listener and saves nothing, so the next check asks
        // again.
        dialog.findViewById(R.id.btn_exit).performClick();
        assertEquals(1, cancelled);
        assertEquals(0, confirmed);
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        check();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLinksOpenTheConfiguredPagesThroughTheSplashController() {
        // Index 1 of the list is the address the second key phrase links to.
        ConfigManager.getInstance().urlList = Arrays.asList("https://example.org/agreement", "https://example.org/privacy");
        check();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        String key2 = activity.getString(R.string.privacy_tips_key2);
        int at = text.toString().indexOf(key2);
        // A one-character range at the start of the phrase picks out exactly the span laid over
        // it.
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);

        // The link is opened through the activity the splash controller holds as resumed, so that
        // activity is set just before the click.
        ads.core.splash.SplashAdController.getInstance().onResume(activity);
        spans[0].onClick(tips);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/privacy", opened.getDataString());
    }
}
