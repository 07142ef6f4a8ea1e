/*
 * Shows a consent dialog once per app version and remembers the user's acceptance in preferences.
 * check() compares the stored version code and consent flag with the installed version code. When
 * consent was already given for this exact version, it fires the confirm listener at once;
 * otherwise it opens the dialog. The dialog's text carries two highlighted, clickable key phrases,
 * and its enter button fires confirm and stores the version and flag. The static fields are shared
 * by every instance, and listeners must be set before check() so the already-accepted path can
 * reach them.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class PrivicyHelper {
    /**
     * 当前弹出版本
     */
    private static long availableCode;
    /**
     * 用户当前选择的版本
     */

    private static long userCode;
    private static String SP_VERSION_CODE = "sp_version_code";
    private static String SP_PRIVACY = "sp_privacy";
    private static boolean isCheckPrivacy;
    private Context context;
    private OnSweetClickListener mConfirmClickListener, mCancelClickListener;
    public PrivicyHelper(Context context) {
        this.context = context;
    }
    public void check() {
        // Caches the installed version code so that the enter button later stores exactly the
        // version that was checked.
        availableCode = AppUtil.getAppVersionCode(context);
        // Defaults to 0L when nothing is stored. After an update from version 5 to 6, the stored 5
        // no longer equals 6, so the dialog appears again even though the flag is true.
        userCode = (long) SPUtil.get(context, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(context, SP_PRIVACY, false);
        // Both a true flag and a matching version are needed to skip the dialog; a missing flag
        // always shows it.
        if (isCheckPrivacy) {
            if (userCode == availableCode) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
            } else {
                showPrivacy();
            }
        } else {
            showPrivacy();
        }
    }
    /**
     * Returns this so the setters and check() can be chained in one expression.
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }
    public PrivicyHelper setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }
    public void showPrivacy() {
        showPrivacy(true);
    }
    public void showPrivacy(boolean cancelable) {
        /*布局*/
        PrivacyDialog dialog = new PrivacyDialog(context);
        // Views are looked up by resource name at runtime through ResourceUtil, so these ids must
        // exist in the layout PrivacyDialog inflates.
        TextView tipsView = dialog.findViewById(ResourceUtil.getId(context.getApplicationContext(), "tv_privacy_tips"));
        TextView exitButton = dialog.findViewById(ResourceUtil.getId(context.getApplicationContext(), "btn_exit"));
        TextView enterButton = dialog.findViewById(ResourceUtil.getId(context.getApplicationContext(), "btn_enter"));
        dialog.show();
        /*弹窗内容设置*/
        String tips = context.getResources().getString(ResourceUtil.getStringId(context.getApplicationContext(), "privacy_tips"));
        final String key1 = context.getResources().getString(ResourceUtil.getStringId(context.getApplicationContext(), "privacy_tips_key1"));
        final String key2 = context.getResources().getString(ResourceUtil.getStringId(context.getApplicationContext(), "privacy_tips_key2"));
        // Both key phrases must occur inside the tips string, because these indices are used
        // directly as span bounds below.
        final int index1 = tips.indexOf(key1);
        final int index2 = tips.indexOf(key2);
        SpannableString spannable = new SpannableString(tips);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(ResourceUtil.getColorId(context.getApplicationContext(), "colorBlue"))), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(ResourceUtil.getColorId(context.getApplicationContext(), "colorBlue"))), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a dip size, so the key phrases scale with screen density.
        spannable.setSpan(new AbsoluteSizeSpan(18, true), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(18, true), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // On tap, loads the controller class by name, builds it with its no-argument constructor,
        // fetches the shared instance through getInstance and calls openUserAgreement. Any
        // exception, including the class being absent, is swallowed, so the tap then does nothing.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    Class controllerClass = Class.forName("ads.core.splash.SplashAdController");
                    Object controller = controllerClass.newInstance();
                    Method method = controller.getClass().getMethod("getInstance");
                    Object instance = method.invoke(controller.getClass());
                    method = controller.getClass().getMethod("openUserAgreement");
                    method.invoke(instance);
                } catch (Exception e) {
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the underline ClickableSpan draws by default, leaving the phrase marked
                // only by the blue color and larger size.
                ds.setUnderlineText(false);
            }
        }, index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Same reflective path as the first span, but it calls openPrivacyPolicy for the second
        // key phrase.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    Class controllerClass = Class.forName("ads.core.splash.SplashAdController");
                    Object controller = controllerClass.newInstance();
                    Method method = controller.getClass().getMethod("getInstance");
                    Object instance = method.invoke(controller.getClass());
                    method = controller.getClass().getMethod("openPrivacyPolicy");
                    method.invoke(instance);
                } catch (Exception e) {
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //去点击后的背景色
        tipsView.setHighlightColor(Color.TRANSPARENT);
        //设置内容后，默认的文本显示和点击都没效果了，需要启用如下方法
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setText(spannable);
        /*dialog适配屏幕*/
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes the dialog from the display. A 1080×1920 px screen gives a width of 864 and y =
        // -288, which raises the window above its default position.
        params.width = (int) (display.getWidth() * 0.8);
        params.y = - (int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(params);
        /*监听事件*/
        exitButton.setOnClickListener(view -> {
            // Dismisses before notifying cancel and stores nothing, so the next check() shows the
            // dialog again.
            dialog.dismiss();
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick();
            }
        });
        enterButton.setOnClickListener(view -> {
            // Confirm runs before dismissal and before persisting. If the listener throws, neither
            // the version nor the flag is saved.
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
            dialog.dismiss();
            // Saves the availableCode cached by the last check(). If showPrivacy is called without
            // check(), this is whatever the static field already holds.
            SPUtil.put(context,SP_VERSION_CODE,availableCode);
            SPUtil.put(context,SP_PRIVACY,true);
        });
    }
    /**
     * Callback used for both confirm and cancel; it carries no arguments.
     */
    public interface OnSweetClickListener {
        void onClick();
    }
}
