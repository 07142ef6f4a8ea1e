/*
 * Shows a centered consent panel with agreement and privacy links, plus an optional child-privacy
 * link, and records the user's accept, decline or close choice in AppStateHolder before finishing.
 * onCreate loads ConfigManager first. It then reads the keywords, URL and shard type from
 * ConfigManager to decide which info sections, link spans and age icon appear. The buttons carry
 * integer tags that onClick switches on. The agreement type from SplashAdController, with -1
 * treated as 6, decides whether declining or closing finishes at once through closeDialog or first
 * opens a confirmation dialog built by createCancelDialog. While that dialog is up, the panel's
 * root view is hidden, and it is shown again if the user returns to the panel.
 */
package com.quabenix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yx.cshcr.mi.R;

import ads.core.splash.StartupStats;
import ads.core.splash.SplashAdController;
import app.ads.config.ConfigManager;
import app.asset.config.MathUtils;
import app.asset.config.Logger;
import app.sdk.sdk.base.base.StringDecoder;
import app.sdk.sdk.base.base.TextDecoder;
import app.state.AppStateHolder;
import app.state.app.FixedSizeDialog;

public class AgreementTipsActivity extends FragmentActivity implements View.OnClickListener {

    private final String TAG = StringDecoder.cacheHelper(new byte[]{}, 68);
    private Button closeBtn;
    private Button negativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    private Dialog cancelDialog;
    /**
     * Set to INVISIBLE while the cancel dialog is showing, and back to VISIBLE when the user
     * returns from that dialog to the panel.
     */
    private View rootView = null;
    /**
     * Copied from the shard type in onCreate and passed to getImageRedirect when the age icon is
     * tapped; it stays 0 until onCreate sets it.
     */
    public int ageTipsFlag=0;
    /**
     * Read from the launching intent with a default of 0, then handed to each open call made by
     * the agreement, privacy and child links.
     */
    public int companyIndex=0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Android 8.0/8.1 with targetSdk 28+: the orientation is left unset
        if (getApplicationInfo().targetSdkVersion >= 28 && (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28)) {
            Logger.info(TextDecoder.decode(new byte[]{}, 191), TextDecoder.decode(new byte[]{}, 63));
        } else {
            // In every other case, the orientation requested by ConfigManager is applied before
            // super.onCreate runs.
            setRequestedOrientation(ConfigManager.getInstance().getRequestMode());
        }

        // Loaded before any ConfigManager getter below reads keywords, URL or shard type; moving
        // this call later would put those reads ahead of the load.
        ConfigManager.getInstance().loadConfig(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_tips);
        rootView = findViewById(R.id.agreement_root);
        // The width fills the screen, the height wraps the content and the gravity centers the
        // window, so the layout shows as a centered panel rather than a full page.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView ageAppropriateTipsPipl = findViewById(R.id.tv_pipl_tips);
        TextView ageAppropriateTipsNamelist = findViewById(R.id.tv_info_list);
        TextView ageAppropriateSDKTipsNamelist = findViewById(R.id.tv_sdk_list);
        // All three info sections start hidden; only the keyword matches below, or the fallback
        // for an empty keyword list, make any of them visible.
        ageAppropriateTipsPipl.setVisibility(View.GONE);
        ageAppropriateTipsNamelist.setVisibility(View.GONE);
        ageAppropriateSDKTipsNamelist.setVisibility(View.GONE);

        String[] pageLists = ConfigManager.getInstance().getKeywords();
        // Each keyword is tested against three decoded substrings, and one keyword can reveal
        // several sections; once a section is shown, later keywords never hide it again.
        if (pageLists != null && pageLists.length > 0) {
            for (int i = 0; i < ConfigManager.getInstance().getKeywords().length; i++) {
                String pageData = ConfigManager.getInstance().getKeywords()[i];
                if (pageData.contains(TextDecoder.decode(new byte[]{}, 32))) {
                    ageAppropriateTipsNamelist.setVisibility(View.VISIBLE);
                    ageAppropriateTipsNamelist.setText(getResources().getString(R.string.info_list_title) + getResources().getString(R.string.info_list));
                }
                if (pageData.contains(StringDecoder.cacheHelper(new byte[]{}, 197))) {
                    ageAppropriateTipsPipl.setVisibility(View.VISIBLE);
                    ageAppropriateTipsPipl.setText(getResources().getString(R.string.pipl_title) + getResources().getString(R.string.pipl_text));
                }
                if (pageData.contains(StringDecoder.cacheHelper(new byte[]{}, 109))) {
                    ageAppropriateSDKTipsNamelist.setVisibility(View.VISIBLE);
                    ageAppropriateSDKTipsNamelist.setText(getResources().getString(R.string.sdk_list_title) + getResources().getString(R.string.sdk_list));
                }
            }
        } else {
            // With a null or empty keyword list, only the info-list section is shown.
            ageAppropriateTipsNamelist.setVisibility(View.VISIBLE);
            ageAppropriateTipsNamelist.setText(getResources().getString(R.string.info_list_title) + getResources().getString(R.string.info_list));
        }
        companyIndex = getIntent().getIntExtra(TextDecoder.decode(new byte[]{}, 93), 0);

        TextView contentTxt = findViewById(R.id.tv_agreement_content);
        // LinkMovementMethod lets taps reach the ClickableSpans; without it the links would be
        // drawn but would not respond.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the panel wording and its character offsets in createSpannableString.
        contentTxt.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.btn_close);
        // Tags 1, 2 and 3 are the onClick cases for close, agree and disagree; the age icon gets
        // no tag, which routes its taps to the else branch there.
        closeBtn.setTag(1);
        negativeBtn = findViewById(R.id.btn_disagree);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.btn_agree);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.iv_age_tips);

        Logger.info(TextDecoder.decode(new byte[]{}, 73), TextDecoder.decode(new byte[]{}, 227) + ConfigManager.getInstance().getShardType());
        // Shard type 1, 2 or 3 picks one of three age icons; any other value hides the icon.
        int ageTipsFlag =ConfigManager.getInstance().getShardType();
        this.ageTipsFlag=ageTipsFlag;
        switch (ageTipsFlag) {
            case 1:
                this.ageAppropriateTips.setVisibility(View.VISIBLE);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_icon_1));
                break;
            case 2:
                this.ageAppropriateTips.setVisibility(View.VISIBLE);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_icon_2));
                break;
            case 3:
                this.ageAppropriateTips.setVisibility(View.VISIBLE);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_icon_3));
                break;
            default:
                this.ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // Only agreement flags 4, 5 and 6 show the disagree button; for example, a controller type
        // of -1 becomes 6, so the button shows.
        int agreementFlag = getAgreementFlag();
        switch (agreementFlag) {
            case 4:
            case 5:
            case 6:
                negativeBtn.setVisibility(View.VISIBLE);
                break;
            default:
                negativeBtn.setVisibility(View.GONE);
                break;
        }
        MathUtils.hideSystemUi(this);
        StartupStats.report(StringDecoder.cacheHelper(new byte[]{}, 84));

    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // A non-null tag is cast to int, so any tagged view that uses this listener must carry
            // an Integer tag.
            switch ((int) tag) {
                case 1:
                    StartupStats.report(TextDecoder.decode(new byte[]{}, 149));
                    // Close asks for confirmation for flags 2, 3, 5 and 6 and finishes straight
                    // through closeDialog for any other flag; for example, type -1 maps to 6 and
                    // opens the confirmation.
                    int flag = getAgreementFlag();
                    switch (flag) {
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            showCancelDialog(flag);
                            break;
                        default:
                            closeDialog();
                            break;
                    }
                    break;
                case 2:
                    StartupStats.report(TextDecoder.decode(new byte[]{}, 124));
                    // Accepting calls clear on AppStateHolder and dismiss on its shared dialog if
                    // there is one, while closeDialog uses reset and release instead.
                    AppStateHolder.getInstance(this).clear();
                    if (AppStateHolder.getInstance(this).dialog != null) {
                        AppStateHolder.getInstance(this).dialog.dismiss();
                    }
                    finish();

                    break;
                case 3:
                    StartupStats.report(TextDecoder.decode(new byte[]{}, 221));
                    // Disagree asks for confirmation only for flags 5 and 6; flag 4, the other
                    // flag that shows this button, finishes at once.
                    flag = getAgreementFlag();
                    switch (flag) {
                        case 5:
                        case 6:
                            showCancelDialog(flag);
                            break;
                        default:
                            closeDialog();
                            break;
                    }
                    break;
            }
        } else {
            // Only the untagged age icon reaches this branch; a null or empty redirect URL makes
            // the tap do nothing.
            if (view.getId() == R.id.iv_age_tips) {
                String url = ConfigManager.getInstance().getImageRedirect(this, ageTipsFlag);
                if (!TextUtils.isEmpty(url)) {
                    ConfigManager.getInstance().showInfoDialog(this, url);
                }
            }
        }
    }

    /**
     * Exit path for declining: resets AppStateHolder, releases its dialog when one is present,
     * then finishes. Close and disagree use it, and so does the cancel dialog's exit button for
     * types 3 and 6.
     */
    private void closeDialog() {
        AppStateHolder.getInstance(AgreementTipsActivity.this).reset();
        if (AppStateHolder.getInstance(AgreementTipsActivity.this).dialog != null) {
            AppStateHolder.getInstance(AgreementTipsActivity.this).dialog.release();
        }
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves touch events on the activity itself unconsumed.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the panel can only be left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 创建用户协议，隐私政策，儿童个人信息保护规则文字
     */
    private SpannableStringBuilder createSpannableString(int agreementDialogType) {
        // An empty URL picks the two-link wording; a non-empty one picks the child wording, which
        // gets a third link.
        final String bizName = ConfigManager.getInstance().getUrl();
        // The offsets are fixed character positions inside the string resources. For type 0 the
        // links span 7 to 13, 14 to 20 and 21 to 29, end exclusive; for type 1 they span 2 to 6, 7
        // to 11 and 12 to 18. Editing a resource text without updating these numbers moves the
        // links, and a text shorter than an end offset makes setSpan throw
        // IndexOutOfBoundsException.
        int agreementStart = 7;
        int linkLength = 6;
        int childLength = 8;
        int privacyStart = 14;
        int childStart = 21;
        String agreementDialogHint=TextUtils.isEmpty(bizName)? getResources().getString(R.string.agreement_tips):getResources().getString(R.string.agreement_tips_child);
        switch (agreementDialogType) {
            case 1:
                agreementDialogHint=TextUtils.isEmpty(bizName)? getResources().getString(R.string.cancel_tips):getResources().getString(R.string.cancel_tips_child);
                childStart = 12;
                childLength = 6;
                privacyStart = 7;
                agreementStart = 2;
                linkLength =4;
                break;
            default:
                childStart = 21;
                break;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(agreementDialogHint);

        // Both link ranges get a foreground color; the child range is colored only when a URL is
        // present, matching the third ClickableSpan added below.
        if(TextUtils.isEmpty(bizName)){
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 53))), agreementStart, agreementStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.cacheHelper(new byte[]{}, 30))), privacyStart, privacyStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 16))), agreementStart, agreementStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.cacheHelper(new byte[]{}, 211))), privacyStart, privacyStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 223))), childStart, childStart + childLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // This span handles the tap and also repaints its range in updateDrawState, replacing the
        // default link color and dropping the underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                StartupStats.report(StringDecoder.cacheHelper(new byte[]{}, 126));
                // companyIndex from the intent selects which agreement the controller opens; the
                // privacy and child links pass it the same way.
                SplashAdController.getInstance().openAgreement(AgreementTipsActivity.this,companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.cacheHelper(new byte[]{}, 237)));
                //去掉超链接中文章下划线
                ds.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + linkLength, 0);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SplashAdController.getInstance().openPrivacy(AgreementTipsActivity.this,companyIndex);
                StartupStats.report(TextDecoder.decode(new byte[]{}, 135));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.cacheHelper(new byte[]{}, 123)));
                ds.setUnderlineText(false);//去掉超链接中文章下划线
            }
        }, privacyStart, privacyStart + linkLength, 0);

        // The third link exists only when the URL is non-empty, matching the child wording and
        // offsets chosen above.
        if(!TextUtils.isEmpty(bizName)){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    SplashAdController.getInstance().openChildPrivacy(AgreementTipsActivity.this,companyIndex);
                    StartupStats.report(StringDecoder.cacheHelper(new byte[]{}, 147));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 88)));
                    ds.setUnderlineText(false);//去掉超链接中文章下划线
                }
            }, childStart, childStart + childLength, 0);
        }
        return spannableString;

    }

    /**
     * Builds the confirmation dialog but does not show it; the prompt uses the type-1 link text,
     * and a null listener leaves that control without a click handler.
     */
    private Dialog createCancelDialog(Context context, String title, String positiveButtonText,
                                 String negativeButtonText, View.OnClickListener onPositiveButtonClickListener, View.OnClickListener onNegativeButtonClickListener, View.OnClickListener onCloseButtonClickListener) {
        Dialog dialog;
        float width = 330;
        float height = -2;
        int layout = R.layout.dialog_agreement_cancel;
        int style = R.style.agreement_dialog;
        // The dialog size comes from the width and height given to FixedSizeDialog here, and the
        // same layout is then set as its content so the views below can be found.
        dialog = new FixedSizeDialog(context, width, height, layout, style);
        dialog.setContentView(layout);

        TextView promptText = dialog.findViewById(R.id.tv_prompt);
        Button positiveBtn = dialog.findViewById(R.id.btn_positive);
        Button negativeBtn = dialog.findViewById(R.id.btn_negative);
        ImageView close = (AppCompatImageView) dialog.findViewById(R.id.iv_close);

        promptText.setMovementMethod(LinkMovementMethod.getInstance());
        promptText.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveBtn.setText(positiveButtonText);
        negativeBtn.setText(negativeButtonText);

        if (onPositiveButtonClickListener != null) {
            positiveBtn.setOnClickListener(onPositiveButtonClickListener);
        }

        if (onNegativeButtonClickListener != null) {
            negativeBtn.setOnClickListener(onNegativeButtonClickListener);
        }

        if (onCloseButtonClickListener != null) {
            close.setOnClickListener(onCloseButtonClickListener);
        }
        return dialog;
    }

    /* 作用：获取协议弹窗flag
     * */
    private int getAgreementFlag() {
        // A controller type of -1 is treated as 6, which shows the disagree button and asks for
        // confirmation on both close and disagree.
        int type = SplashAdController.getInstance().getAgreementType();
        if (type == -1) {
            type = 6;
        }
        return type;
    }

    /**
     * Hides the panel and shows a confirmation that cannot be dismissed by back or by an outside
     * tap. Its positive button accepts like the agree button. Its negative button finishes through
     * closeDialog for types 3 and 6 but returns to the panel for 2 and 5. Its close icon returns
     * to the panel.
     */
    private void showCancelDialog(final int agreementType) {
        StartupStats.report(StringDecoder.cacheHelper(new byte[]{}, 199));
        cancelDialog = createCancelDialog(this, "", getString(R.string.cancel_agree),
                getString(R.string.cancel_exit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartupStats.report(StringDecoder.cacheHelper(new byte[]{}, 222));
                        cancelDialog.cancel();
                        AppStateHolder.getInstance(AgreementTipsActivity.this).clear();
                        if (AppStateHolder.getInstance(AgreementTipsActivity.this).dialog != null) {
                            AppStateHolder.getInstance(AgreementTipsActivity.this).dialog.dismiss();
                        }
                        finish();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartupStats.report(TextDecoder.decode(new byte[]{}, 48));

                        // Of the types that reach this dialog (2, 3, 5, 6), only 3 and 6 turn the
                        // exit button into a final decline.
                        if (agreementType == 3 || agreementType == 6) {
                            cancelDialog.cancel();
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartupStats.report(StringDecoder.cacheHelper(new byte[]{}, 131));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // With both flags off, the dialog stays up until one of its three controls is used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden after show so the confirmation takes the panel's place; INVISIBLE keeps the
        // panel's layout space, so the window keeps its size when the panel is shown again.
        rootView.setVisibility(View.INVISIBLE);


    }
}
