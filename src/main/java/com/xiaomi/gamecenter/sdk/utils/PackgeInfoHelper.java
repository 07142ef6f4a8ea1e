/*
 * Classifies an account string through one shared instance: a string of only digits is MI,
 * anything else is APP, and a null or empty account gives null.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.text.TextUtils;

/** Tells the account kind of a signed-in account. */
public class PackgeInfoHelper {
    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    public AccountType getAccountType(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // For example, "12345" gives MI and "user01" gives APP.
        return TextUtils.isDigitsOnly(account) ? AccountType.MI : AccountType.APP;
    }
}
