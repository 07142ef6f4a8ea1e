/*
 * Collects phone, password, confirmation, real name and ID number, checks them, and submits them
 * to ApiReporter's registerAccount. onCreate binds the views and creates the shared handler, then
 * bindListeners wires three delayed-hint text watchers, the back and register buttons, and the
 * clickable agreement spans. Each watcher removes its own pending runnable before posting a new
 * one 3000 ms later, so only the last edit fires a hint. register() does not revalidate the ID
 * number; it reads the idNumber result that the ID watcher last stored.
 */
package com.app.register;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.cshcr.mi.R;

import app.exit.ApiReporter;
import app.exit.DialogActivity;
import app.exit.IdCardValidator;
import ads.core.splash.SplashAdController;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.TextDecoder;

public class RegisterActivity extends DialogActivity {

    public ImageView backButton;
    public ImageView realNameButton;
    public EditText phoneInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public TextView agreementText;
    public CheckBox agreementCheckBox;
    public EditText realNameInput;
    public EditText idNumberInput;
    /**
     * Read through getLogTag by the phone watcher's Log.i call.
     */
    public String logTag = TextDecoder.decode( new byte[] {}, 225);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        backButton = findViewById(R.id.iv_back);
        phoneInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        realNameInput = findViewById(R.id.et_real_name);
        idNumberInput = findViewById(R.id.et_id_number);

        realNameButton = findViewById(R.id.tv_realname_register);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheckBox = findViewById(R.id.cb_agreement);

        // Must exist before bindListeners, because the watchers and the register callback all post
        // to it. The no-argument Handler binds to the current thread's looper, so posted runnables
        // run on the UI thread.
        handler = new Handler();

        bindListeners();
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. Values are
     * trimmed, so a field holding only spaces counts as empty. The network call happens only after
     * every check passes.
     */
    public final void register() {
        final String phone = phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            showToast(StringDecoder.decode( new byte[] {}, 127));
            return;
        }
        final String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showToast(TextDecoder.decode( new byte[] {}, 170));
            return;
        }
        final String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(StringDecoder.decode( new byte[] {}, 71));
            return;
        }
        final String realName = realNameInput.getText().toString().trim();
        if (realName.length() == 0) {
            showToast(TextDecoder.decode( new byte[] {}, 244));
            return;
        }
        final String idCardNumber = idNumberInput.getText().toString().trim();
        if (idCardNumber.length() == 0) {
            showToast(TextDecoder.decode( new byte[] {}, 160));
            return;
        }
        // The phone must contain this substring. The same decoded string is later used as the
        // prefix of the failure toast.
        if (!phone.contains(TextDecoder.decode( new byte[] {}, 97))) {
            showToast(TextDecoder.decode( new byte[] {}, 169));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(StringDecoder.decode( new byte[] {}, 181));
            return;
        }
        // idNumber is whatever IdCardValidator returned on the last ID edit. Any value other than
        // the expected one is shown as the toast text itself.
        if (!idNumber.equals(TextDecoder.decode( new byte[] {}, 147))) {
            showToast(idNumber);
            return;
        }
        // Kept in a field so the asynchronous callback below can dismiss it.
        progressDialog = ProgressDialog.show(this, "", StringDecoder.decode( new byte[] {}, 96));
        ApiReporter.shard().registerAccount(phone, password, realName, idCardNumber, new ApiReporter.RegisterCallback() {
            @Override
            public void onResult(final int code, final String message, final int age){
                progressDialog.dismiss();
                // The result is handled one second after the callback, on the handler's thread, so
                // toasts and finish() run there.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A code of 0 means success. It shows a toast, then after another 1000 ms
                        // starts a session for the phone and closes the screen, about 2 seconds
                        // after the callback. Any other code shows the prefix followed by the
                        // server message.
                        if (code == 0){
                            showToast(TextDecoder.decode( new byte[] {}, 48));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sessionStart.startSession(phone);
                                    finish();
                                }
                            }, 1000);
                        }else{
                            showToast(TextDecoder.decode( new byte[] {}, 97) + message);
                        }
                    }
                }, 1000);
            }});
    }

    /**
     * Called once from onCreate. It also applies the agreement links last, so the spans are set on
     * the layout's initial text.
     */
    public final void bindListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                Log.i(getLogTag(RegisterActivity.this), StringDecoder.decode( new byte[] {}, 50) + s.toString().trim());
                // Cancelling first means a burst of typing yields one hint, 3 seconds after the
                // last keystroke.
                handler.removeCallbacks(hintRunnable);
                if (!s.toString().trim().contains(StringDecoder.decode( new byte[] {}, 231))) {
                    handler.postDelayed(hintRunnable, 3000);
                }
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(errorRunnable);
                // Compares raw, untrimmed text from both fields, whereas register() compares
                // trimmed values.
                if (!getPasswordInput(RegisterActivity.this).getText().toString().equals(s.toString()))
                    handler.postDelayed(errorRunnable, 3000);
            }});

        idNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(repeatToastRunnable);
                // Stored so register() can reuse this result without calling the validator again.
                idNumber = IdCardValidator.validateIdNumber(s.toString().trim());
                if (!idNumber.equals(StringDecoder.decode( new byte[] {}, 182))) {
                    handler.postDelayed(repeatToastRunnable, 3000);
                }
            }});
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 300 ms fade from transparent to opaque as click feedback. It runs whichever
                // branch follows.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                animator.setDuration(300);
                animator.start();
                // When the box is unchecked, a non-cancelable dialog appears. The neutral button
                // only dismisses it. The positive button ticks the box, then closes the screen.
                // When the box is already checked, the screen closes at once.
                if (!getAgreementCheckBox(RegisterActivity.this).isChecked())  {
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle(StringDecoder.decode( new byte[] {}, 194))
                            .setMessage(StringDecoder.decode( new byte[] {}, 95))
                            .setCancelable(false)
                            .setNeutralButton(TextDecoder.decode( new byte[] {}, 132), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    di.dismiss();
                                }
                            })
                            .setPositiveButton(TextDecoder.decode( new byte[] {}, 88), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    getAgreementCheckBox(RegisterActivity.this).setChecked(true);
                                    di.dismiss();
                                    finish();
                                }
                            })
                            .create()
                            .show();
                } else {
                    finish();
                }

            }
        });

        realNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                animator.setDuration(300);
                animator.start();
                // Same dialog flow as the back button, but the positive button ticks the box and
                // then runs register().
                if (!getAgreementCheckBox(RegisterActivity.this).isChecked())  {
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle(StringDecoder.decode( new byte[] {}, 10))
                            .setMessage(StringDecoder.decode( new byte[] {}, 17))
                            .setCancelable(false)
                            .setNeutralButton(TextDecoder.decode( new byte[] {}, 87), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    di.dismiss();
                                }
                            })
                            .setPositiveButton(TextDecoder.decode( new byte[] {}, 44), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    getAgreementCheckBox(RegisterActivity.this).setChecked(true);
                                    di.dismiss();
                                    performRegister(RegisterActivity.this);
                                }
                            })
                            .create()
                            .show();
                } else {
                    performRegister(RegisterActivity.this);
                }
            }
        });

        setAgreementLinks();
    }

    /**
     * Spans are placed at fixed character offsets of the current text: 6 to 10 and 11 to 15, end
     * exclusive. The layout text must therefore be at least 15 characters long with the link words
     * at those positions, or setSpan throws IndexOutOfBoundsException. Character 10 stays unstyled
     * between the two links.
     */
    public final void setAgreementLinks() {
        String text = agreementText.getText().toString();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);

        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SplashAdController.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops the default link styling, so the text is
                // drawn red with no underline.
                ds.setColor(Color.RED);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SplashAdController.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        spannableBuilder.setSpan(userProtocolSpan, 6, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(privacyPolicySpan, 11, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, the TextView would not forward touches to the
        // ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableBuilder);
    }

    /**
     * These static accessors give the anonymous listeners access to the instance's fields and
     * register().
     */
    public static String getLogTag(RegisterActivity activity) {
        return activity.logTag;
    }

    public static EditText getPasswordInput(RegisterActivity activity) {
        return activity.passwordInput;
    }

    public static CheckBox getAgreementCheckBox(RegisterActivity activity) {
        return activity.agreementCheckBox;
    }

    public static void performRegister(RegisterActivity activity) {
        activity.register();
    }

}
