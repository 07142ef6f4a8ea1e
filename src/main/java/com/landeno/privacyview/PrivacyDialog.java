package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;

/**
 * The privacy dialog: its content (tips text, exit and enter buttons) is set on creation; it is
 * closed only by its buttons.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(ResourceUtil.getLayoutId(context.getApplicationContext(), "privacy_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
