/*
 * A Runnable that stores the account's uid in SDKAccountUtil.accountId and then logs it under the
 * platform tag.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

/** After a service login: remembers the account for the next login. */
public class LoginAccountTask implements Runnable {
    public final ServiceLoginTask owner;
    public final MiAccountInfo account;

    public LoginAccountTask(ServiceLoginTask owner, MiAccountInfo account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void run() {
        // account must be non-null here, or run throws before anything is stored.
        SDKAccountUtil.accountId = account.getUid();
        Logger.d(MiCommplatform.TAG, "account " + account.getUid());
    }
}
