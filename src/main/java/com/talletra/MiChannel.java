/*
 * A pay channel that sends orders through the game-center SDK and reports each result to the
 * stored pay callback. onCreate reads the app id and key from app metadata, loads the quota state
 * and initializes the SDK. pay checks the quota, builds a buy request from the order and hands it
 * to the SDK together with a PayProcessHandler. onPayFinish records paid orders against the quota
 * and passes on either success as JSON or failure as a code and message.
 */
package com.talletra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.app.pay.PayChannel;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.json.JSONObject;

import java.util.HashMap;

import app.asset.config.MathUtils;
import app.pay.order.AdRequest;
import app.pay.order.QuotaManager;
import app.pay.order.pay.AdCallback;

/**
 * The game-center pay channel: payments go through the game-center SDK and end in onPayFinish. Its app id
 * and key are the app's settings mi_app_id and mi_app_key.
 */
public class MiChannel extends PayChannel {
    public static final int PAY_TYPE = 1;

    /** Result of a login or of a payment: success with its data, or failure with a code. */
    public interface PayCallback {
        void onSuccess(String dataJsonString);

        void onFailure(int errorCode, String message);
    }

    /**
     * Every pay call overwrites this, and onPayFinish reads whatever is stored when a result
     * arrives.
     */
    private PayCallback payCallback;
    private final QuotaManager quota = new QuotaManager();

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public void attachBaseContext(Application app, Context base) {
    }

    @Override
    public void onCreate(Application app) {
        MiAppInfo info = new MiAppInfo();
        info.setAppId(MathUtils.getMetaData(app, "mi_app_id"));
        info.setAppKey(MathUtils.getMetaData(app, "mi_app_key"));
        AdRequest.getInstance().setApplication(app);
        // Loads the quota state under the preference name mi_pay_quota before the SDK init starts.
        quota.loadPreferences("mi_pay_quota");
        MiCommplatform.Init(app, info, null);
        // Init queues its online work on a worker thread, so onInitFinish runs without waiting for
        // that work.
        onInitFinish();
    }

    /** Pays the order: its rank is the amount in fen, its tag the order id, its name the product. */
    public void pay(Activity activity, AdCallback payConfig, PayCallback callback) {
        payCallback = callback;
        // The order loads its pay details from this channel before any of its fields below are
        // read.
        payConfig.loadPayInfo(this);
        // When checkQuota is true for the amount, the order ends at once with status 1. That is a
        // failure, so onPayFinish reports it through onFailure and the SDK is never reached.
        if (quota.checkQuota(payConfig.getRank())) {
            payConfig.setStatus(1);
            onPayFinish(payConfig);
            return;
        }
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(payConfig.getTag());
        buyInfo.setAmount(payConfig.getRank());
        buyInfo.setProductCode(payConfig.getName());
        buyInfo.setCpUserInfo(payConfig.getDescription());
        // needLogin is true on this path. It goes to PayProcessHandler together with the owner,
        // the order and the buy request.
        launchUniPayFor(this, activity, payConfig, buyInfo, true);
    }

    public static void launchUniPayFor(MiChannel owner, Activity activity, AdCallback payConfig, MiBuyInfo buyInfo, boolean needLogin) {
        // miUniPay queues the payment on the SDK's worker executor, so this returns before the
        // result arrives.
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new PayProcessHandler(owner, payConfig, needLogin, activity, buyInfo));
    }

    public static void loginAccountFor(MiChannel owner, Activity activity, final PayCallback callback) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo account) {
                // Code 0 with a non-null account is a success and passes the account uid. Any
                // other code, or a null account, is a failure with an empty message.
                if (code == 0 && account != null) {
                    callback.onSuccess(account.getUid());
                } else {
                    callback.onFailure(code, "");
                }
            }
        }, null);
    }

    public static void reportOrderFor(MiChannel owner, HashMap<String, String> extras, String event, boolean paid) {
        MiReportOrder order = new MiReportOrder();
        // Extras are copied first, so any keys named event or paid in them are replaced by the two
        // values set next.
        order.fields.putAll(extras);
        order.fields.put("event", event);
        order.fields.put("paid", String.valueOf(paid));
        MiCommplatform.getInstance().miReportOrder(order);
    }

    /** The payment has ended: status 0 is paid; the caller hears of it. */
    public void onPayFinish(AdCallback payConfig) {
        // Usage is recorded before the callback check, so a paid order counts against the quota
        // even when no callback is stored.
        if (payConfig.getStatus() == 0) {
            quota.recordUsage(payConfig);
        }
        PayCallback callback = payCallback;
        if (callback == null) {
            return;
        }
        if (payConfig.getStatus() == 0) {
            // On success the order, turned into a map by AdCallback.toMap, is passed as a JSON
            // object string.
            callback.onSuccess(new JSONObject(AdCallback.toMap(payConfig)).toString());
        } else {
            callback.onFailure(payConfig.getStatus(), payConfig.getStatusMessage());
        }
    }
}
