/*
 * Stores events in a local SQLite database behind a lazily created singleton and hands them back
 * in batches. New events go through enqueue, which posts a WriteTask to BackgroundWorker, and
 * building the instance posts a cleanup task. insert, deleteOldEvents, queryEvents, deleteByIds
 * and markUploaded all lock on the shared helper, so those five never overlap. queryEvents keeps
 * only rows that shouldRetry accepts by retry count and age, and returns at most 100 of them with
 * a flag saying whether the table was read to the end. Callers then delete the returned rows or
 * update them by id.
 */
package com.xiaomi.onetrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.ControlUtils;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.schedule.EventBatch;
import com.xiaomi.onetrack.thread.BackgroundWorker;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.event.EventData;
import app.asset.config.Logger;

import java.util.ArrayList;

import app.core.support.text.codec.StringDecoder;
import app.core.support.text.codec.StringDecoder2;

/**
 * 事件的本地SQLite缓存
 */
public class EventDatabase {
    private static final String NULL_NAME = null;
    private static final String NULL_TAG = null;
    private static final int MAX_AGE_DAYS = 7;
    private static final int MAX_CACHE_SIZE = 200 * 1024;
    // 每次最多查询100条
    private static final int MAX_BATCH_SIZE = 100;
    /**
     * Retry counts 1 to 3 become eligible again once their interval has passed, and counts of 4 or
     * more are never retried. deleteOldEvents also binds this value as its query argument.
     */
    private static final int MAX_RETRY_LEVEL = 4;
    private static final int EXPIRE_LIMIT = 300;
    private static EventDatabase instance;
    /**
     * Besides opening the database, this object is the monitor that the reading and writing
     * methods synchronize on.
     */
    private final DatabaseHelper helper;

    /**
     * The context comes from ContextHolder, so it must already be set when the first instance is
     * built. Because the instance is a singleton, the cleanup task is posted only once.
     */
    private EventDatabase() {
        Context context = ContextHolder.getContext();
        helper = new DatabaseHelper(context);
        initTask();
    }

    /**
     * Gives code outside the instance access to the private insert. The result is the new row id,
     * or -1 when the record is invalid or the insert fails.
     */
    public static long insertRecord(EventDatabase database, EventRecord record) {
        return database.insert(record);
    }

    public void initTask() {
        BackgroundWorker.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Runs a query and a delete with the same selection and argument, so rows are deleted only if
     * the query first found a match. Errors are logged and not rethrown.
     */
    public void deleteOldEvents() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, 196);
                String[] args = {Long.toString(MAX_RETRY_LEVEL)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 18), new String[]{}, selection, args, null, null,
                        StringDecoder2.decode(new byte[]{}, 220));
                // The cursor only serves to check that matches exist; with zero matches the delete
                // is skipped.
                if (cursor.getCount() != 0) {
                    int deletedRows = db.delete(StringDecoder2.decode(new byte[]{}, 91), selection, args);
                    Logger.info(StringDecoder.decode(new byte[]{20, 112, 61, 82, 60, 85, 33, 78, 60, 113, 16, 126, 31, 120, 29, 111}, 85),
                            StringDecoder2.decode(new byte[]{}, 248) + deletedRows);
                }
                // getCount runs a second full count, so it is done only when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 233),
                            StringDecoder2.decode(new byte[]{}, 249) + getCount());
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 194),
                        StringDecoder.decode(new byte[]{}, 162) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Counts every row through DatabaseUtils.queryNumEntries. Unlike the methods around it, this
     * one takes no lock on helper.
     */
    public long getCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder2.decode(new byte[]{}, 80));

    }

    public static DatabaseHelper getHelper(EventDatabase database) {
        return database.helper;
    }

    /**
     * Lazily creates the instance from ContextHolder's context when nothing has called
     * initInstance first.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            initInstance(ContextHolder.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking keeps concurrent first calls to a single instance. The constructor
     * reads its context from ContextHolder, not from this parameter.
     */
    public static void initInstance(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * If posting the task throws, the failure is only logged and the event is not written.
     */
    public void enqueue(EventData data) {
        try {
            BackgroundWorker.post(new WriteTask(this, data));
        } catch (Throwable e) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 168),
                    StringDecoder2.decode(new byte[]{}, 0) + e.getMessage());
        }
    }

    /**
     * Returns -1 for a record that fails isValid or when anything is thrown. Otherwise it returns
     * SQLiteDatabase.insert's result, which is itself -1 if the row could not be added. Five
     * fields of the record go into the row.
     */
    private long insert(EventRecord eventRecord) {
        synchronized (helper) {
            try {
                //合法性校验
                if (!eventRecord.isValid()) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 131),
                            StringDecoder.decode(new byte[]{}, 217) + eventRecord.getCategory());
                    return -1;
                }

                //插入数据库
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 154), eventRecord.getContent());
                values.put(StringDecoder2.decode(new byte[]{}, 198), eventRecord.getExtra());
                values.put(StringDecoder2.decode(new byte[]{}, 13), eventRecord.getCategory());
                values.put(StringDecoder.decode(new byte[]{}, 167), eventRecord.getTimestamp());
                values.put(StringDecoder2.decode(new byte[]{}, 168), eventRecord.getName());
                long id = db.insert(StringDecoder2.decode(new byte[]{}, 219), null, values);
                Logger.info(StringDecoder2.decode(new byte[]{}, 168),
                        StringDecoder2.decode(new byte[]{}, 25) + id);
                if (Logger.debugEnabled) {
                    Logger.info(StringDecoder.decode(new byte[]{64, 36, 105, 6, 104, 1, 117, 26, 104, 37, 68, 42, 75, 44, 73, 59}, 1),
                            StringDecoder2.decode(new byte[]{}, 163) + getCount());
                }
                return id;
            } catch (Throwable e) {
                Logger.info(StringDecoder.decode(new byte[]{}, 42),
                        StringDecoder2.decode(new byte[]{}, 230) + e.getMessage());
            }
            return -1;
        }
    }

    /**
     * Version 1 of the schema, created by one statement the first time the database file is made.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_COUNT = null;
        public static final String COLUMN_FLAG = null;
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_CREATE = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder.decode(new byte[]{}, 200), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder2.decode(new byte[]{}, 66));
        }

        /**
         * With an empty upgrade step, raising DATABASE_VERSION would leave existing tables
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //第一版，没有升级
        }
    }

    /**
     * Deletes every row because the where clause is null. It takes no lock itself and is called
     * from inside queryEvents's lock.
     */
    private void clearAll() {
        try {
            helper.getWritableDatabase().delete(StringDecoder2.decode(new byte[]{}, 196), null, null);
            Logger.info(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 130));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks all rows in the query's order, skips those shouldRetry rejects, and stops after 100.
     * Returns null when an exception is caught, so callers must handle null.
     */
    public EventBatch queryEvents() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 225), null, null, null, null, null,
                        StringDecoder.decode(new byte[]{}, 68));
                int idIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 180));
                // These three column lookups are not kept; only the id, data, status and time
                // indexes are used below.
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 89));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 108));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{74, 108, 65, 49, 87, 121, 57, 119, 72, 110, 56, 83, 100, 119, 61, 61, 10}, 67));
                int dataIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 75));
                int statusIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{100, 120, 74, 56, 71, 69, 99, 107, 83, 122, 53, 81, 74, 65, 61, 61, 10}, 4));
                int timeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 7));
                ArrayList<EventRecord> records = new ArrayList<>();
                long now = System.currentTimeMillis();
                int count = 0;
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(statusIndex);
                    long time = cursor.getLong(timeIndex);
                    // The stored status is passed as the retry count, together with the row's
                    // time.
                    if (!shouldRetry(now, time, status)) {
                        continue;
                    }
                    int id = cursor.getInt(idIndex);
                    String data = cursor.getString(dataIndex);
                    EventRecord record = new EventRecord();
                    // The data column goes into the record's name and the row id into its type,
                    // and callers read them back from those fields.
                    record.setName(data);
                    record.setType(id);
                    record.setTimestamp(time);
                    record.setStatus(status);
                    records.add(record);
                    count++;
                    // Stopping here leaves the cursor on the row just read, so isAfterLast below
                    // reports false.
                    if (count >= MAX_BATCH_SIZE) {
                        break;
                    }
                }
                // 没有查到数据或已读到末尾时视为全部读完
                boolean isLast = true;
                if (records.size() > 0) {
                    Logger.info(StringDecoder2.decode(new byte[]{107, 118, 97, 55, 49, 76, 114, 84, 112, 56, 105, 54, 57, 53, 98, 52, 109, 102, 54, 98, 54, 81, 61, 61, 10}, 211),
                            StringDecoder2.decode(new byte[]{}, 53) + records.size());

                    // isLast stays true when no records were found or the cursor ran past the end.
                    // Example: with exactly 100 eligible rows, where the 100th is the final row,
                    // the loop breaks on that row, so isLast is false; the next call then returns
                    // an empty batch with isLast true.
                    if (cursor.isAfterLast()) {
                        Logger.info(StringDecoder2.decode(new byte[]{102, 120, 116, 87, 79, 86, 99, 43, 83, 105, 86, 88, 71, 110, 115, 86, 100, 66, 78, 50, 66, 65, 61, 61, 10}, 62),
                                StringDecoder2.decode(new byte[]{}, 137));
                    } else {
                        isLast = false;
                    }
                }
                // count always equals records.size(), since both grow together in the loop.
                return new EventBatch(count, records, isLast);
            } catch (SQLiteBlobTooBigException e2) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 212), e2);
                clearAll();
            } catch (Exception e) {
                Logger.info(StringDecoder.decode(new byte[]{}, 17), "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Deletes all the given ids with a single statement and returns the number of rows removed, or
     * 0 for null or empty input or on any exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (helper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Capacity is a starting estimate based on the first id's length. For ids 12, 345
                // and 6 it is (2+1)*3+16 = 25, and the builder grows if the real text is longer.
                int capacity = (Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16;
                StringBuilder sb = new StringBuilder(capacity);
                sb.append(StringDecoder.decode(new byte[]{}, 162)).append(StringDecoder2.decode(new byte[]{}, 84));
                // The ids go straight into the where text with no bound arguments. Since they are
                // Integers, each adds only digits and possibly a minus sign.
                sb.append(ids.get(0));
                for (int i = 1, count = ids.size(); i < count; i++) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 75)).append(ids.get(i));
                }
                sb.append(StringDecoder2.decode(new byte[]{}, 164));
                int deletedRows = db.delete(StringDecoder2.decode(new byte[]{}, 69), sb.toString(), null);
                Logger.info(StringDecoder.decode(new byte[]{}, 64),
                        StringDecoder.decode(new byte[]{}, 187) + deletedRows);
                if (Logger.debugEnabled) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 166),
                            StringDecoder2.decode(new byte[]{}, 2) + getCount());
                }
                return deletedRows;
            } catch (Exception e) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 59),
                        StringDecoder2.decode(new byte[]{}, 207) + e);
                return 0;
            }
        }
    }

    /**
     * Runs one formatted statement per id inside a single transaction. A failure on any id rolls
     * back the updates for all of them.
     */
    public void markUploaded(ArrayList<Integer> ids) {
        synchronized (helper) {
            try {
                if (ids != null && ids.size() > 0) {
                    StringDecoder.decode(new byte[]{}, 88);
                    SQLiteDatabase db = null;

                    try {
                        db = helper.getWritableDatabase();
                        db.beginTransaction();
                        for(int id : ids) {
                            db.execSQL(String.format(StringDecoder2.decode(new byte[]{}, 40),
                                    StringDecoder2.decode(new byte[]{}, 252),
                                    StringDecoder2.decode(new byte[]{}, 220),
                                    StringDecoder2.decode(new byte[]{}, 145),
                                    StringDecoder.decode(new byte[]{}, 14),
                                    id));
                        }
                        // The transaction is marked successful only after every statement has run,
                        // so endTransaction commits only in that case.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, 181),
                                StringDecoder2.decode(new byte[]{}, 130) + e.getMessage());
                        // Each exit path ends the transaction and then closes the database.
                        // SQLiteOpenHelper reopens it on the next getWritableDatabase call.
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeError) {
                                Logger.warn(StringDecoder.decode(new byte[]{-94, -58, -117, -28, -118, -29, -105, -8, -118, -57, -90, -56, -87, -50, -85, -39}, 227),
                                        StringDecoder2.decode(new byte[]{}, 196) + closeError.getMessage());
                            }
                        }
                        return;
                    } catch (Throwable e) {
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeError) {
                                Logger.warn(StringDecoder2.decode(new byte[]{}, 65),
                                        StringDecoder.decode(new byte[]{}, 175) + closeError.getMessage());
                            }
                        }
                        // The rethrown Throwable reaches the outer catch below, which logs it, so
                        // nothing leaves this method.
                        throw e;
                    }
                    // Normal path after the commit, with the same end-and-close step as the error
                    // paths.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception closeError) {
                            Logger.warn(StringDecoder.decode(new byte[]{-16, -108, -39, -74, -40, -79, -59, -86, -40, -107, -12, -102, -5, -100, -7, -117}, 177),
                                    StringDecoder.decode(new byte[]{}, 160) + closeError.getMessage());
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.info(StringDecoder.decode(new byte[]{}, 148),
                        StringDecoder.decode(new byte[]{}, 161) + e.getMessage());
            }
        }
    }

    /**
     * 判断事件是否到了可以重试上传的时间
     *
     * @param currentTime   当前时间
     * @param eventTime     事件生成时间
     * @param retryTimes    重试次数
     */
    public boolean shouldRetry(long currentTime, long eventTime, int retryTimes) {
        // A count of zero or less means the event has never been retried, so it is eligible at
        // once.
        if (retryTimes <= 0) {
            return true;
        }
        if (retryTimes < MAX_RETRY_LEVEL) {
            // Count n uses ControlUtils' interval at index n-1, so a count of 2 reads index 1.
            // Because the gap is an absolute value, a timestamp that lies in the future is also
            // measured by its distance from now.
            int retryInterval = ControlUtils.getRetryInterval(retryTimes - 1);
            return Math.abs(currentTime - eventTime) >= retryInterval;
        }
        return false;

    }

}
