package com.landeno.privacyview;

import android.content.Context;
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
    private Context act;
    private OnSweetClickListener mConfirmClickListener, mCancelClickListener;
    public PrivicyHelper(Context a) {
        act = a;
    }
    public void check() {
        availableCode = AppUtil.getAppVersionCode(act);
        userCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0l);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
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
        PrivacyDialog dialog = new PrivacyDialog(act);
        TextView privicyTextView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView btn_exit = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView btn_enter = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        dialog.show();
        /*弹窗内容设置*/
        String tips = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips"));
        final String key1 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key1"));
        final String key2 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key2"));
        final int index1 = tips.indexOf(key1);
        final int index2 = tips.indexOf(key2);
        SpannableString spannable = new SpannableString(tips);
        spannable.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(18, true), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(18, true), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    Class cls = Class.forName("ads.core.splash.SplashAdController");
                    Object obj = cls.newInstance();
                    Method method = obj.getClass().getMethod("getInstance");
                    Object instance = method.invoke(obj.getClass());
                    method = obj.getClass().getMethod("openUserAgreement");
                    method.invoke(instance);
                } catch (Exception e) {
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    Class cls = Class.forName("ads.core.splash.SplashAdController");
                    Object obj = cls.newInstance();
                    Method method = obj.getClass().getMethod("getInstance");
                    Object instance = method.invoke(obj.getClass());
                    method = obj.getClass().getMethod("openPrivacyPolicy");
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
        privicyTextView.setHighlightColor(0);
        //设置内容后，默认的文本显示和点击都没效果了，需要启用如下方法
        privicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privicyTextView.setText(spannable);
        /*dialog适配屏幕*/
        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.8);
        p.y = - (int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);
        /*监听事件*/
        btn_exit.setOnClickListener(view -> {
            dialog.dismiss();
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick();
            }
        });
        btn_enter.setOnClickListener(view -> {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
            dialog.dismiss();
            SPUtil.put(act,SP_VERSION_CODE,availableCode);
            SPUtil.put(act,SP_PRIVACY,true);
        });
    }
    public interface OnSweetClickListener {
        void onClick();
    }
}
