/*
 * Handles a broadcast Intent on a worker thread. When its action matches either of two action
 * strings, it logs, asks UploadManager to report at a priority chosen from the action, and then
 * triggers UploadScheduler.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.UploadScheduler;
import app.asset.config.Logger;

import app.util.strings.codec.decoder.StringDecoder;
import app.util.strings.codec.decoder.StringDecoder2;

public class ActionTask implements Runnable {

    public final ActionHandler receiver;
    public final Intent intent;

    public ActionTask(ActionHandler receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 165))
                || action.equals(StringDecoder2.decode(new byte[]{}, 43))) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 19),
                    StringDecoder.decode(new byte[]{}, 31));
            // The action is checked against a third decoded string here. A match gives priority 0,
            // and any other action gives 2.
            int priority = action.equals(StringDecoder2.decode(new byte[]{}, 215)) ? 0 : 2;
            UploadManager.getInstance().report(priority, false);
            UploadScheduler.getInstance().trigger();
        }
    }
}
