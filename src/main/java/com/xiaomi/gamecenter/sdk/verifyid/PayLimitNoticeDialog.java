package com.xiaomi.gamecenter.sdk.verifyid;

/** The payment-limit notice of a minor's account. */
public class PayLimitNoticeDialog {
    /** Told what the user chose on the notice. */
    public interface ActionListener {
        void onCancel();

        void onConfirm();
    }
}
