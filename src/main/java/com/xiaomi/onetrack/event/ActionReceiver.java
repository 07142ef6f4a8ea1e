/*
 * Broadcast receiver that reacts to two specific intent actions by writing one debug log line and
 * ignores every other action.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.asset.config.Logger;

import strprotect.runtime.core.codec.impl.StringDecoder;
import strprotect.runtime.core.codec.impl.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only these two actions are logged; any other action returns without doing anything.
        if (action.equals(StringDecoder2.decode(new byte[]{}, 59)) ||
                action.equals(StringDecoder2.decode(new byte[]{}, 242))) {
            // The description text depends on whether the action equals a third constant; when it
            // does not, the second string is logged.
            String actionDesc = action.equals(StringDecoder2.decode(new byte[]{}, 226)) ?
                    StringDecoder.decode(new byte[]{}, 75) :
                    StringDecoder2.decode(new byte[]{}, 169);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 93), actionDesc);
        }
    }
}
