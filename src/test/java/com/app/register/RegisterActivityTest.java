/*
 * Drives RegisterActivity's real-name sign-up form. fill sets the five fields, and submit clicks
 * the register button and then advances the main looper. The assertions then read the progress
 * dialog, the toasts, the session account from ApiReporter.shard() and whether the activity is
 * finishing. The cases are a complete form, an empty name, an invalid ID number, and a submit
 * without the agreement box checked, which first shows a confirmation dialog.
 */
package com.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.yx.cshcr.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.exit.ApiReporter;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void fill(String phone, String password, String confirm, String name, String id) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText(confirm);
        ((EditText) activity.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_id_number)).setText(id);
    }

    private void submit() {
        activity.findViewById(R.id.tv_realname_register).performClick();
        idle();
    }

    /**
     * Four steps of 1500 ms move the main looper 6 seconds ahead, which lets the delayed work
     * started by the submit run to its end.
     */
    private static void idle() {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aFilledFormRegistersAndStartsTheSession() {
        activity.agreementCheckBox.setChecked(true);
        fill("13800000001", "secret", "secret", "Zhang San", "110101199003071234");
        submit();

        // The progress dialog was shown and has been dismissed by the time the session starts.
        assertNotNull(ShadowProgressDialog.getLatestDialog());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("13800000001", ApiReporter.shard().getSessionAccount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        activity.agreementCheckBox.setChecked(true);
        // The empty name field makes the form fail before any progress dialog appears; only a
        // toast is shown.
        fill("13800000002", "secret", "secret", "", "110101199003071234");
        submit();

        assertNull(ShadowProgressDialog.getLatestDialog());
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aBadIdNumberIsRefusedAndNoSessionStarts() {
        activity.agreementCheckBox.setChecked(true);
        // "12345" gets past the empty-field check, so a progress dialog appears, and the refusal
        // comes later with a toast ending in "bad id number".
        fill("13800000003", "secret", "secret", "Li Si", "12345");
        submit();

        assertNotNull(ShadowProgressDialog.getLatestDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("bad id number"));
        // This compares for inequality rather than null, because the session account is shared and
        // may still hold one from another test.
        assertFalse("13800000003".equals(ApiReporter.shard().getSessionAccount()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submittingWithoutTheAgreementAsksFirst() {
        fill("13800000004", "secret", "secret", "Wang Wu", "110101199003071234");
        // No idling here, so the confirmation dialog can be read before any delayed work runs.
        activity.findViewById(R.id.tv_realname_register).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Confirming checks the box and goes on with the submission; right after the click the
        // activity is not finishing, and the full idle then completes the registration.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.agreementCheckBox.isChecked());
        assertEquals("13800000004", ApiReporter.shard().getSessionAccount());
    }
}
