/*
 * Stand-in for the pay-result callback of the vendor's payment SDK (served only as an AAR): the interface the
 * SDK's pay page implements. No payment SDK is behind it here.
 */
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String orderId);
}
