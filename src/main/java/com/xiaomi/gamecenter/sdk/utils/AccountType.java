package com.xiaomi.gamecenter.sdk.utils;

/** Kind of account a payment is made with. */
public enum AccountType {
    MI, APP
}
