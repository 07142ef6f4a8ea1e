/*
 * Drains stored events in batches and settles each one. upload first passes the gates in
 * checkPreconditions, then repeatedly prunes old rows and reads a batch from the EventDatabase
 * singleton. It checks each record's name with HttpUtil and splits the records into two lists:
 * those that pass are deleted, and the rest are marked uploaded. The loop stops on an empty batch,
 * on a batch flagged as last, or at its round limit, and any Throwable ends the run with a log
 * line.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.db.EventDatabase;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;
import app.asset.config.Logger;
import com.xiaomi.onetrack.util.SystemInfo;

import java.util.ArrayList;

import stringguard.runtime.codec.decoder.impl.StringDecoder;
import stringguard.runtime.codec.decoder.impl.StringDecoder2;

public class EventUploader {
    private static final String TAG = null;

    public static void upload() {
        try {
            if (!checkPreconditions()) {
                return;
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 64));
            // i runs from 0 through 20 inclusive, so one call handles at most 21 batches; any
            // backlog beyond that waits for the next call.
            for (int i = 0; i <= 20; i++) {
                // Pruning happens before every query, so each batch is read from the trimmed
                // table.
                EventDatabase.getInstance().deleteOldEvents();
                EventBatch eventBatch = EventDatabase.getInstance().queryEvents();
                if (eventBatch == null || eventBatch.records == null || eventBatch.records.size() <= 0) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 89));
                    return;
                }
                // arrayList collects the type values of records whose name check succeeded and
                // arrayList2 those whose check failed; both start empty each round.
                ArrayList<Integer> arrayList = new ArrayList<>();
                ArrayList<Integer> arrayList2 = new ArrayList<>();
                for (EventRecord eventRecord : eventBatch.records) {
                    boolean isReachable = HttpUtil.isReachable(eventRecord.getName());
                    int type = eventRecord.getType();
                    if (isReachable) {
                        arrayList.add(Integer.valueOf(type));
                    } else {
                        arrayList2.add(Integer.valueOf(type));
                    }
                }
                // Each list is passed on only when non-empty, so a batch where every check fails
                // makes no delete call, and the reverse holds too.
                if (arrayList.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(arrayList);
                }
                if (arrayList2.size() > 0) {
                    EventDatabase.getInstance().markUploaded(arrayList2);
                }
                // Without isLast the loop keeps querying until a batch comes back empty or the
                // round limit is hit.
                if (eventBatch.isLast) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 192));
                    return;
                }
            }
        } catch (Throwable th) {
            // Catching Throwable keeps database or network errors from escaping upload, which runs
            // on the scheduler's handler thread.
            Logger.log(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 40) + th.getMessage());
        }
    }

    /**
     * Returns true only when the SystemInfo flag is false, a network is connected and the store
     * holds at least one event; the first check that fails logs and stops.
     */
    private static boolean checkPreconditions() {
        if (SystemInfo.getBoolean(StringDecoder2.decode(new byte[]{}, 54))) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 5));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 149));
            return false;
        }
        if (EventDatabase.getInstance().getCount() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 242));
            return false;
        }
        return true;
    }
}
