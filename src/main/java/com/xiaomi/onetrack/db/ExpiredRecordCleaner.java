/*
 * Deletes stored events older than a cutoff of seven days before today at midnight, as a Runnable
 * that holds the lock on the helper returned by EventDatabase.getHelper for the whole job. A query
 * with the cutoff as its argument decides whether the delete runs at all, and the remaining count
 * is logged afterwards when debug logging is on.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.asset.config.Logger;

import java.util.Calendar;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder2;

public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabase dbHelper;

    public ExpiredRecordCleaner(EventDatabase dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        // Locking the helper stops this cleanup from interleaving with other code that
        // synchronizes on the same object.
        synchronized (EventDatabase.getHelper(dbHelper)) {
            try {
                try {
                    SQLiteDatabase db = EventDatabase.getHelper(dbHelper).getWritableDatabase();
                    // Cutoff time: seven days back, at 00:00:00.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Calendar is lenient by default, so going past the start of the year rolls
                    // back into the previous one; day 3 minus 7 gives day 361, or 362 after a leap
                    // year.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    long timeInMillis = calendar.getTimeInMillis();
                    cursor = db.query(StringDecoder.decode(new byte[0], 202), new String[0], StringDecoder2.decode(new byte[0], 138), new String[]{Long.toString(timeInMillis)}, null, null, StringDecoder2.decode(new byte[0], 248));
                    // The query only serves as a check; its rows are counted, never read.
                    if (cursor.getCount() != 0) {
                        int delete = db.delete(StringDecoder.decode(new byte[0], 124), StringDecoder2.decode(new byte[0], 138), new String[]{Long.toString(timeInMillis)});
                        Logger.debug(StringDecoder.decode(new byte[0], 195), StringDecoder2.decode(new byte[0], 106) + delete);
                    }
                    if (Logger.debugEnabled) {
                        Logger.debug(StringDecoder.decode(new byte[0], 96), StringDecoder.decode(new byte[0], 97) + this.dbHelper.getCount());
                    }
                } catch (Exception e) {
                    // Ordinary failures are logged and swallowed, and the cursor is still closed
                    // below.
                    Logger.error(StringDecoder2.decode(new byte[0], 250), StringDecoder2.decode(new byte[0], 34) + e);
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
