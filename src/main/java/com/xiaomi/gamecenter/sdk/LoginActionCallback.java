/*
 * Signals a shared lock once a login action has its result, so a thread waiting on that lock can
 * go on.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** Wakes the waiting LoginTask once its login action has its result. */
public class LoginActionCallback implements ActionTransfor.ActionCallback {
    public final LoginTask owner;
    public final ActionTransfor.DataAction dataAction;
    public final byte[] lock;
    public boolean done;

    public LoginActionCallback(LoginTask owner, ActionTransfor.DataAction dataAction, byte[] lock) {
        this.owner = owner;
        this.dataAction = dataAction;
        this.lock = lock;
    }

    @Override
    public void onResult(ActionTransfor.DataAction action) {
        synchronized (lock) {
            // done is set inside the lock before notifyAll, so a waiter that checks it in a loop
            // cannot miss a signal that came before it started waiting.
            done = true;
            lock.notifyAll();
        }
    }
}
