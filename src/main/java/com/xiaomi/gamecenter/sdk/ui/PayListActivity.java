package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;

/** The SDK's own pay page: it carries the result of a payment back to the waiting PayCallback. */
public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_MODEL_ID = "callModelId";

    private long callModelId;

    /** A handle on the page for listeners made before it exists. */
    public static class PayListActivityRef {
        public PayListActivity outer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callModelId = getIntent().getLongExtra(EXTRA_CALL_MODEL_ID, 0);
    }

    public static long getCallModelId(PayListActivity activity) {
        return activity.callModelId;
    }

    private static PayCallback takeCallback(PayListActivity activity) {
        Object call = CallModel.get(activity.callModelId);
        CallModel.remove(activity.callModelId);
        return call instanceof PayCallback ? (PayCallback) call : null;
    }

    public static void notifyPayFailure(PayListActivity activity, int code, String message) {
        PayCallback callback = takeCallback(activity);
        if (callback != null) {
            callback.onFailure(code, message);
        }
        activity.finish();
    }

    public static void notifyPaySuccess(PayListActivity activity, String orderId) {
        PayCallback callback = takeCallback(activity);
        if (callback != null) {
            callback.onSuccess(orderId);
        }
        activity.finish();
    }

    /** Back from the limit notice: the payment goes on where it stood. */
    public static void resumePay(PayListActivity activity) {
        continuePay(activity);
    }

    /** The payment goes on: the page waits for the pay result. */
    public static void continuePay(PayListActivity activity) {
        activity.setVisible(true);
    }
}
