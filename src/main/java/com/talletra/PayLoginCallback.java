/*
 * After a re-login that a payment error triggered, either retries the same purchase or reports the
 * payment as finished with failure status 1.
 */
package com.talletra;

import app.tasks.tasks.handler.handler.StringDecoder;

public class PayLoginCallback implements MiChannel.PayCallback {

    public final PayProcessHandler handler;

    public PayLoginCallback(PayProcessHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String dataJsonString) {
        // Retries with the activity, config and buy info that the handler kept from the original
        // attempt.
        MiChannel.launchUniPayFor(handler.owner, handler.activity, handler.payConfig, handler.buyInfo, false);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        handler.payConfig.setStatusMessage(StringDecoder.decode(new byte[]{}, 91));
        // Status 1 is the same failure status used for unmatched pay codes.
        handler.payConfig.setStatus(1);
        handler.owner.onPayFinish(handler.payConfig);
    }
}
