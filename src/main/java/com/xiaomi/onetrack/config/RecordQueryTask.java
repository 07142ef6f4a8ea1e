/*
 * Looks up one row by key in a table reached through ConfigManager's database helper and returns
 * it as a DbRecord, or null. Because it is a Callable, it can be handed to an executor, and call
 * just runs query. query parses the data column as JSON and takes the type from those extras. Most
 * errors give null, and the cursor is closed on every exit path.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import app.asset.config.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.BaseOrderManager.StringDecoder;
import app.BaseOrderManager.StringDecoder2;

public class RecordQueryTask implements Callable {
    public final ConfigManager dbHelper;
    public final String recordKey;

    /**
     * dbHelper supplies the database, and recordKey is passed as the selection argument instead of
     * being built into the selection text.
     */
    public RecordQueryTask(ConfigManager dbHelper, String recordKey) {
        this.dbHelper = dbHelper;
        this.recordKey = recordKey;
    }

    public DbRecord query() throws Exception {
        Cursor cursor = null;
        DbRecord record = null;
        try {
            String selection = StringDecoder.decode(new byte[]{}, 20);
            // A null column list asks for all columns. The three trailing nulls mean no grouping,
            // having or ordering.
            cursor = ConfigManager.getDbHelper(dbHelper).getWritableDatabase().query(
                    StringDecoder2.decode(new byte[]{}, 224),
                    null, selection, new String[]{recordKey}, null, null, null);

            // getColumnIndex returns -1 for a missing column. Reading at -1 throws, so the catch
            // below returns null.
            int keyIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 66));
            int dataIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 157));
            int textIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 134));
            int timeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 46));

            // Only the first matching row is read, and any further matches are ignored. With no
            // row, record stays null.
            if (cursor.moveToNext()) {
                record = new DbRecord();
                record.key = cursor.getString(keyIndex);
                String dataStr = cursor.getString(dataIndex);
                // With an empty or null data column, extras stays null and getSampleRate receives
                // null.
                if (!TextUtils.isEmpty(dataStr)) {
                    // Malformed JSON throws here, so the whole query returns null.
                    record.extras = new JSONObject(dataStr);
                }
                record.type = ConfigManager.getSampleRate(record.extras);
                record.payload = cursor.getString(textIndex);
                record.createTime = cursor.getLong(timeIndex);
            }
        } catch (Exception e) {
            // Exceptions are logged and turned into a null result instead of being passed on.
            Logger.log(StringDecoder2.decode(new byte[]{}, 155), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 199));
                }
            }
            return null;
        } catch (Throwable t) {
            // Errors that are not Exceptions still close the cursor, then go on to the caller.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 215));
                }
            }
            throw t;
        }

        // On the normal path the cursor is closed before the record is returned. A close failure
        // is only logged.
        if (record != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 41));
                }
            }
            return record;
        }

        // The query found no row, so null is returned after the cursor is closed.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                Logger.log(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 238));
            }
        }
        return null;
    }

    @Override
    public Object call() throws Exception {
        // The executor's result is either a DbRecord or null.
        return query();
    }
}
