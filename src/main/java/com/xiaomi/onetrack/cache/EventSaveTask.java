/*
 * Saves one EventData away from the caller's thread. It inserts the event through EventCache,
 * enqueues it in EventDatabase, logs its source and payload, then asks UploadManager to report at
 * the event's own priority.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.db.EventDatabase;
import com.xiaomi.onetrack.event.EventData;
import app.asset.config.Logger;

import app.util.strings.codec.decoder.StringDecoder;
import app.util.strings.codec.decoder.StringDecoder2;

public class EventSaveTask implements Runnable {
    public final  EventData     event;
    public final EventCache database;

    public EventSaveTask(EventCache database, EventData event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // A failure in any step skips the steps after it. The exception is logged and swallowed,
        // so the dispatcher thread keeps running.
        try {
            EventCache.insertEvent(database, event);
            EventDatabase.getInstance().enqueue(event);
            Logger.info(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 188) + event.getSource() + StringDecoder.decode(new byte[]{}, 1) + event.getPayload().toString());
            int priority = event.getPriority();
            UploadManager.getInstance().report(priority, false);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 118), e);
        }
    }
}
