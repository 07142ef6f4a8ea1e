/*
 * Passes an asynchronous VerifyID result to a waiting thread through a one-slot array and a latch.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

/** Stores the verification result for AntiVerifyListener and releases its wait. */
public class VerifyIdCallback implements VerifyID.Callback {
    public final AntiVerifyListener owner;
    public final boolean[] value;
    public final CountDownLatch latch;

    public VerifyIdCallback(AntiVerifyListener owner, boolean[] value, CountDownLatch latch) {
        this.owner = owner;
        this.value = value;
        this.latch = latch;
    }

    @Override
    public void onResult(MessageVerifyId result) {
        // The slot is written before countDown, so the thread released from await reads the new
        // value; a null result counts as not verified.
        value[0] = result != null && result.isVerified();
        latch.countDown();
    }
}
