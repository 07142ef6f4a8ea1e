/*
 * Static forwarders that pass payment and event reports unchanged to the StatsFacade singleton,
 * fetched on each call.
 */
package com.report;

import java.util.HashMap;

import app.sdk.core.StatsFacade;

public final class PaymentReporter {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private PaymentReporter() {
    }

    public static void reportPaymentDetailed(double amount, String currency,
                                              int transactionType, double taxAmount, int transactionCode) {
        StatsFacade.getInstance().pay(amount, currency, transactionType, taxAmount, transactionCode);
    }

    /**
     * Shorter overload without currency or transaction code.
     */
    public static void reportPayment(double amount, double taxAmount, int transactionType) {
        StatsFacade.getInstance().pay(amount, taxAmount, transactionType);
    }

    public static void reportEvent(String eventName, String eventData) {
        StatsFacade.getInstance().event(eventName, eventData);
    }

    public static void reportEventWithParams(String eventName, HashMap<String, String> params) {
        StatsFacade.getInstance().event(eventName, params);
    }

    /**
     * A native method; calling it before its native library is loaded throws UnsatisfiedLinkError.
     */
    public static native void AVDYrdExGHDeTTrmuVe();
}
