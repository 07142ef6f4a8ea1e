package com.report;

import java.util.HashMap;

import app.sdk.core.Config;

public final class PaymentReporter {

    private PaymentReporter() {
    }

    public static void reportPaymentDetailed(double amount, String currency,
                                              int transactionType, double taxAmount, int transactionCode) {
        Config.getInstance().pay(amount, currency, transactionType, taxAmount, transactionCode);
    }

    public static void reportPayment(double amount, double taxAmount, int transactionType) {
        Config.getInstance().pay(amount, taxAmount, transactionType);
    }

    public static void reportEvent(String eventName, String eventData) {
        Config.getInstance().event(eventName, eventData);
    }

    public static void reportEventWithParams(String eventName, HashMap<String, String> params) {
        Config.getInstance().event(eventName, params);
    }

    public static native void AVDYrdExGHDeTTrmuVe();
}
