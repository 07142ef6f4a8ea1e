/*
 * Receives the outcome of a payment and passes a result code to the game's listener through
 * SDKPaymentUtil. Both outcomes first mark a verify state disabled and log. A success records
 * tracking event 153, with the account type ordinal as its step when the type is known, then runs
 * the account success hook, records event 3090 and reports 0. A failure shows the error message,
 * resets the pay state and reports a mapped error code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.VerifyStateStore;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class PayResultListener implements PayCallback {

    public final String account;
    public final Activity activity;
    public final OnPayProcessListener listener;

    public PayResultListener(String account, Activity activity, OnPayProcessListener listener) {
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        VerifyStateStore.markDisabled(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 149));
        Logger.d(Logger.DEF_TAG, u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 112) + result);
        // The lookup can return null; the event is then recorded without a step.
        AccountType type = PackgeInfoHelper.getInstance().getAccountType(account);
        if (type != null) {
            // The step is the constant's position as text, so the third AccountType constant gives
            // "2".
            String typeOrdinal = String.valueOf(type.ordinal());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 245)).step(typeOrdinal).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 100)).build());
        }
        SDKAccountUtil.onPaySuccess(activity);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3090).eventType(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 119)).build());
        SDKPaymentUtil.notifyPayResult(0, listener);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        VerifyStateStore.markDisabled(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 156));
        Logger.d(Logger.DEF_TAG, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 228) + errCode + u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 134) + errMsg);
        // The error message goes to the user unchanged.
        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        // The pay state is reset before the listener hears of the failure.
        SDKPaymentUtil.resetPayState();
        // Codes 713 and 606 report -18005; any other code, such as 500, reports -18003.
        SDKPaymentUtil.notifyPayResult((errCode == 713 || errCode == 606) ? -18005 : -18003, listener);
    }
}
