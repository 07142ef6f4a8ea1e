/*
 * Deletes stored events older than a cutoff, then sets the SDK's disabled flag from the number of
 * events left. The whole run holds the monitor of the EventCache database helper, so it cannot
 * interleave with other code that locks the same helper. The cutoff is midnight at the start of
 * the day seven days before now, in the default time zone. Rows matching the selection with that
 * timestamp are counted first, and the delete is issued only if any exist.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.ControlUtils;
import app.asset.config.Logger;

import java.util.Calendar;

import app.util.strings.codec.decoder.StringDecoder;
import app.util.strings.codec.decoder.StringDecoder2;

public class ExpiredEventCleaner implements Runnable {

    public final EventCache database;

    public ExpiredEventCleaner(EventCache database) {
        this.database = database;
    }

    @Override
    public void run() {
        synchronized (EventCache.getDbHelper(database)) {
            Cursor expireCursor = null;
            try {
                SQLiteDatabase db = EventCache.getDbHelper(database).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The Calendar is lenient by default, so a day below 1 rolls back into the
                // previous year. On January 3, for example, 3 - 7 = -4 resolves to December 27.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                long expireTimestamp = calendar.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 84);
                String[] selectionArgs = new String[]{Long.toString(expireTimestamp)};

                expireCursor = db.query(StringDecoder.decode(
                        new byte[]{}, 77), new String[]{},
                        selection, selectionArgs, null, null,
                        StringDecoder.decode(
                                new byte[]{}, 23));
                if (expireCursor.getCount() != 0) {
                    int deletes = db.delete(StringDecoder.decode(
                            new byte[]{}, 182),
                            selection, selectionArgs);
                    Logger.info(StringDecoder2.decode(
                            new byte[]{}, 43), StringDecoder2.decode
                            (new byte[]{}, 85) + deletes);
                }
                // This runs even when nothing was deleted. A count of zero disables the SDK, and
                // any other count enables it again.
                long count = EventCache.getInstance().getEventCount();
                //在每次清理结束之后，判断事件表里事件的数量是否为0，如果为0，则禁用sdk
                ControlUtils.setDisabled(count == 0);
                Logger.info(StringDecoder.decode(new byte[]{}, 122), StringDecoder2
                        .decode(new byte[]{}, 55) + count);
            } catch (Exception e) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 4) + e);
            } finally {
                // The cursor is closed on both the success and the exception path. Exceptions from
                // the query, the delete or the count are only logged as a warning.
                if (expireCursor != null) expireCursor.close();
            }
        }
    }

}
