/*
 * Holds one purchase as the game fills it in: its own order id, a product code or an amount in
 * fen, and user info that is passed along unchecked.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.text.TextUtils;

/** A purchase: the game's order id, and either a product code or an amount in fen. */
public class MiBuyInfo {
    private String cpOrderId;
    private String productCode;
    private int amount;
    private String cpUserInfo;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    /**
     * Validity needs a non-empty order id plus a positive amount or a non-empty product code. For
     * example, order id A1 with amount 0 and an empty product code fails, while the same with
     * amount 600 passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cpOrderId) && (amount > 0 || !TextUtils.isEmpty(productCode));
    }
}
