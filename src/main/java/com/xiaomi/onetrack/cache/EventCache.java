/*
 * Keeps analytics events in a local SQLite database, with each event's JSON payload encrypted, and
 * later reads them back in size-limited batches and deletes rows by id. Callers reach one shared
 * EventCache through init or getInstance. submitEvent queues an EventSaveTask on TaskDispatcher,
 * while insertEvent writes at once through saveEvent. saveEvent and deleteEvents both lock on
 * dbHelper, so writes and deletes never overlap, but queryEvents reads without that lock.
 * ControlUtils' disabled flag is cleared after each successful insert and set when a delete leaves
 * the table empty.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.ControlUtils;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.event.EventData;
import com.xiaomi.onetrack.hash.CryptoUtils;
import com.xiaomi.onetrack.hash.HashUtils;
import com.xiaomi.onetrack.hash.KeyProvider;
import com.xiaomi.onetrack.util.EventTimeTracker;
import app.asset.config.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public class EventCache {

    private static final String PRIMARY_TEXT = StringDecoder2.decode(new byte[]{},
            96);

    private static final String SECONDARY_TEXT = StringDecoder.decode(new byte[]{},
            146);

    private static final boolean DEBUG_ENABLED = false;

    /**
     * saveEvent drops an event whose encrypted payload is longer than 204800 bytes instead of
     * storing it.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;

    /**
     * queryEvents stops once the summed decrypted payload lengths reach 307200 characters. The row
     * that crosses the limit is still kept, so a batch can go past it by one payload.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024;

    private static final int MAX_RECORD_COUNT = 300;

    private static final int MAX_RETRY_COUNT = 7;

    /**
     * Also the lock object for saveEvent and deleteEvents.
     */
    private DbHelper dbHelper;

    private static EventCache sInstance;

    /**
     * One static receiver. init registers it on every call, even when the instance already exists.
     */
    private static BroadcastReceiver sReceiver = new ActionHandler();

    /**
     * Uses ContextHolder's context rather than the one given to init, and queues expired-event
     * cleanup as soon as the cache is built.
     */
    private EventCache() {
        Context context = ContextHolder.getContext();
        dbHelper = new DbHelper(context);
        scheduleCleanup();
    }

    /**
     * Static accessor that gives code outside this class the helper of a given cache.
     */
    public static DbHelper getDbHelper(EventCache eventCache) {
        return eventCache.dbHelper;
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 182));
        filter.addAction(StringDecoder2.decode(new byte[]{}, 192));
        context.registerReceiver(sReceiver, filter);
    }

    /**
     * A null where clause deletes every row in the table. Failures are only printed and never
     * reach the caller.
     */
    private void clearTable() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder2.decode(new byte[]{}, 182), null, null);
            Logger.info(StringDecoder.decode(new byte[]{}, 33),
                    StringDecoder.decode(new byte[]{}, 83));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                StringDecoder2.decode(new byte[]{}, 192));
    }

    /**
     * Writes on the calling thread, unlike submitEvent, which defers the write.
     */
    public static void insertEvent(EventCache cache, EventData event) {
        cache.saveEvent(event);
    }

    /**
     * Lazy path: init with the application context, which also registers the broadcast receiver.
     */
    public static EventCache getInstance() {
        if (sInstance == null) init(ContextHolder.getApplicationContext());
        return sInstance;
    }

    /**
     * Invalid events are logged with their source and skipped. Valid ones get their metadata
     * columns and an insert timestamp, then the encrypted payload, all under the dbHelper lock.
     */
    private void saveEvent(EventData event) {
        synchronized (dbHelper) {
            if (!event.isValid()) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 159),
                        StringDecoder.decode(new byte[]{}, 218) + event.getSource());
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 52),
                        event.getEventName());
                values.put(StringDecoder.decode(new byte[]{}, 9),
                        event.getCategory());
                values.put(StringDecoder.decode(new byte[]{}, 137),
                        event.getSource());
                values.put(StringDecoder.decode(new byte[]{}, 184),
                        event.getPriority());
                values.put(StringDecoder.decode(new byte[]{}, 218),
                        System.currentTimeMillis());
                byte[] payload = encrypt(event.getPayload().toString());
                // For example, a 210000-byte encrypted payload returns here, and nothing is
                // inserted.
                if (payload.length > MAX_BLOB_SIZE) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 236),
                            StringDecoder.decode(new byte[]{}, 195));
                    return;
                }
                String tableName = StringDecoder2.decode(new byte[]{}, 255);
                values.put(StringDecoder.decode(new byte[]{}, 9),
                        payload);
                // SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
                long id = db.insert(tableName, null, values);
                Logger.info(StringDecoder.decode(new byte[]{}, 115),
                        StringDecoder2.decode(new byte[]{}, 197) + id);
                // The follow-up steps run only when a row was actually written. They are the
                // last-event time for one specific source and the re-enabling flag that
                // deleteEvents turns off when the table empties.
                if (id != -1) {
                    if (Logger.DEBUG) {
                        Logger.info(StringDecoder.decode(new byte[]{}, 147),
                                StringDecoder.decode(new byte[]{}, 241) + getEventCount());
                    }
                    long currentTime = System.currentTimeMillis();
                    String source = StringDecoder2.decode(new byte[]{}, 110);
                    if (source.equals(event.getSource())) {
                        EventTimeTracker.setLastEventTime(currentTime);
                    }
                    ControlUtils.setDisabled(false);
                }
            }
        }
    }

    /**
     * Double-checked creation under the class lock. Receiver registration is outside the check, so
     * it happens on each init.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventCache.class) {
                if (sInstance == null) sInstance = new EventCache();
            }
        }
        registerReceiver(context);
    }

    /**
     * The instance lock covers only the posting; the write itself happens later in the queued
     * task.
     */
    public synchronized void submitEvent(EventData event) {
        TaskDispatcher.post(new EventSaveTask(this, event));
    }

    /**
     * Returns null when nothing can be loaded. The first row in query order acts as a priority
     * gate: if its priority is above the requested one, nothing is read. Otherwise rows are
     * decrypted and parsed into a JSONArray with their ids until the size limit or the end of the
     * cursor.
     */
    public CacheBatch queryEvents(int priority) {
        Cursor cursor = null;

        try {
            cursor = dbHelper.getReadableDatabase().query(StringDecoder2.decode(new byte[]{}, 97), null, null, null, null,
                    null, StringDecoder.decode(new byte[]{}, 0));
            int idIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 148));
            int stringIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 46));
            cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 248));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 168));
            int priorityIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 229));
            int payloadIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 251));
            int longIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 21));
            JSONArray array = new JSONArray();
            ArrayList<Long> idList = new ArrayList<>();
            int count = 0;
            boolean load = true;
            int length = 0;

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(longIndex);
                cursor.getString(stringIndex);

                byte[] payloadBytes = cursor.getBlob(payloadIndex);
                String payload = null;
                // A null blob leaves payload null.
                if (payloadBytes != null) payload = decrypt(payloadBytes);

                // Only the first row decides whether this priority may load at all
                if (load) {
                    int defPriority = cursor.getInt(priorityIndex);
                    if (defPriority > priority) {
                        Logger.info(StringDecoder.decode(new byte[]{}, 178),
                                StringDecoder.decode(new byte[]{}, 96) +
                                        priority + StringDecoder.decode(new byte[]{}, 162) + defPriority);
                        return null;
                    }
                    load = false;
                }
                // A parse failure here is outside the inner try. It ends the whole query in the
                // outer catch, which returns null.
                JSONObject object = new JSONObject(payload);
                try {
                    array.put(object);
                    idList.add(id);
                    count++;
                } catch (Exception e) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 67),
                            StringDecoder2.decode(new byte[]{}, 40), e);
                }
                // With three payloads of 120000 characters, the total is 240000 after the second
                // and 360000 after the third, so the loop breaks holding three rows.
                length += payload.length();
                if (length >= MAX_TOTAL_SIZE) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 41),
                            StringDecoder2.decode(new byte[]{}, 38) + length);
                    break;
                }
            }

            // isLast is true when the cursor ran out, or when the row under the cursor has a
            // priority above the requested one.
            if (idList.size() > 0) {
                boolean isLast = false;
                if (cursor.isAfterLast()) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 144),
                            StringDecoder2.decode(new byte[]{}, 142));
                    isLast = true;
                } else {
                    if (cursor.getInt(priorityIndex) > priority) isLast = true;
                }

                return new CacheBatch(array, count, idList, isLast);
            } else {
                return null;
            }
        } catch (SQLiteBlobTooBigException bige) {
            Logger.error(StringDecoder.decode(new byte[]{}, 178),
                    StringDecoder.decode(new byte[]{}, 210), bige);
            clearTable();
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 157), "", e);
        } finally {
            // Runs on every exit, including the early priority return, so the cursor is always
            // closed.
            if (cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Queues an ExpiredEventCleaner on TaskDispatcher for this cache.
     */
    public void scheduleCleanup() {
        TaskDispatcher.post(new ExpiredEventCleaner(this));
    }

    /**
     * Returns 0 for a null or empty list and when any step throws. Otherwise it returns the number
     * of rows deleted.
     */
    public int deleteEvents(ArrayList<Long> params) {
        synchronized (dbHelper) {
            if (params == null || params.size() == 0) return 0;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Capacity guess from the first id's length plus one separator per id, plus 16.
                // Ten 3-digit ids give (3+1)*10+16 = 56 chars.
                StringBuilder statement = new StringBuilder(
                        (Long.toString(params.get(0)).length() + 1) * params.size() + 16);
                String separator = StringDecoder2.decode(new byte[]{}, 202);
                // The where clause is an opening fragment, the ids joined by the separator, then a
                // closing fragment.
                statement.append(StringDecoder2.decode(new byte[]{}, 20))
                        .append(StringDecoder.decode(new byte[]{}, 56))
                        .append(params.get(0));
                for (int index = 1; index < params.size(); ++index) {
                    statement.append(separator).append(params.get(index));
                }
                statement.append(StringDecoder2.decode(new byte[]{}, 59));
                int deleteCount = db.delete(StringDecoder2.decode(new byte[]{}, 131), statement.toString(), null);
                Logger.info(StringDecoder.decode(new byte[]{}, 52),
                        StringDecoder2.decode(new byte[]{}, 82) + deleteCount);
                // Recounts after deleting, so the disabled flag turns on exactly when no events
                // remain.
                long count = getInstance().getEventCount();
                ControlUtils.setDisabled(count == 0L);
                Logger.info(StringDecoder2.decode(new byte[]{}, 127),
                        StringDecoder2.decode(new byte[]{}, 164) + count);
                return deleteCount;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 107),
                        StringDecoder2.decode(new byte[]{}, 242) + e);
            }
            return 0;
        }
    }

    /**
     * The key from KeyProvider is hex-encoded and its characters' bytes serve as the cipher key.
     * The content uses the platform default charset, matching decrypt.
     */
    public static byte[] encrypt(String content) {
        String key = HashUtils.encodeHex(KeyProvider.getKey(), true);
        return CryptoUtils.encrypt(content.getBytes(), key.getBytes());
    }

    /**
     * Uses the same key derivation as encrypt and builds the text with the default charset.
     */
    public static String decrypt(byte[] content) {
        byte[] bytes = CryptoUtils.decrypt(content, HashUtils.encodeHex(KeyProvider.getKey(),
                true).getBytes());
        return new String(bytes);
    }


    /**
     * Opens the database at version 1. onCreate runs one SQL statement to build the schema.
     * onUpgrade is empty, so a version increase keeps existing tables and data unchanged.
     */
    public static class DbHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_KEY = null;
        public static final String COLUMN_VALUE = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_STATUS = null;

        public DbHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 159), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(new byte[]{}, 112));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

}
