/*
 * Runs against the event database for one submitted event. Only an EventBatch that has records is
 * processed: each record is inserted, then the upload scheduler is triggered so the new rows get
 * sent.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.event.EventData;
import com.xiaomi.onetrack.schedule.UploadScheduler;

import java.util.List;

/** Stores the monitor URLs an event carries and schedules their upload. */
public class WriteTask implements Runnable {
    public final EventDatabase database;
    public final EventData data;

    public WriteTask(EventDatabase database, EventData data) {
        this.database = database;
        this.data = data;
    }

    @Override
    public void run() {
        // Plain events and empty batches return early and do not trigger the scheduler.
        if (!(data instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) data).getRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        for (EventRecord record : records) {
            EventDatabase.insertRecord(database, record);
        }
        UploadScheduler.getInstance().trigger();
    }
}
