/*
 * Caches configuration records per key in memory, backed by a SQLite database reached through
 * EventDbHelper, and reads typed values out of each record's JSON extras. Writes go through
 * saveEntries inside one transaction, which upserts each record by key and sets its dirty flag.
 * Reads through getEntry and findItem reload a key from the database whenever it is missing from
 * the cache or flagged dirty. Saves, loads and deletes are posted to TaskDispatcher, and loadEntry
 * and removeEntry wait on FutureTasks so their callers see the result synchronously. A single
 * shared instance is created lazily through InstanceHolder.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.cache.TaskDispatcher;
import app.asset.config.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.runtime.decode.util.impl.StringDecoder;
import stringguard.runtime.decode.util.impl.StringDecoder2;

public class ConfigManager {
    /**
     * Same value that readSampleRate uses as its default and fallback.
     */
    private static final int DEFAULT_SAMPLE_RATE = 100;
    private static final String NULL_TAG = null;
    /**
     * Created once from the context returned by ContextHolder, opened for writing in saveEntries
     * and exposed through getDbHelper.
     */
    private EventDbHelper dbHelper;

    /**
     * Last record read from the database for each key. Only loadEntry fills it, and only when a
     * query returns a non-null record; removeEntry drops a key from it.
     */
    private ConcurrentHashMap<String, DbRecord> cache = new ConcurrentHashMap();
    /**
     * True means the key's row was written since it was cached, so the next getEntry or findItem
     * reloads it. loadEntry resets the flag to false after a successful read, and a key with no
     * entry here counts as clean.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap();

    /**
     * Only reached through the public constructor, which InstanceHolder calls once.
     */
    private ConfigManager() {
        Context context = ContextHolder.getContext();
        this.dbHelper = new EventDbHelper(context);
    }

    // Accessor constructor used by the holder; the argument is ignored.
    public ConfigManager(SaveEventsTask task) {
        this();
    }

    /**
     * The JVM initializes InstanceHolder on first use, so even concurrent first calls get the same
     * single instance.
     */
    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.getInstance();
    }

    /**
     * Public entry point for readSampleRate; see there for how out-of-range values are handled.
     */
    public static int getSampleRate(JSONObject config) {
        return readSampleRate(config);
    }

    /**
     * Returns at once and the records are written later by SaveEventsTask, so a read made right
     * after this call may still see the old cached value.
     */
    public void saveEntriesAsync(ArrayList<DbRecord> records) {
        TaskDispatcher.post(new SaveEventsTask(this, records));
    }

    private void saveEntries(ArrayList<DbRecord> records) {
        SQLiteDatabase database = null;
        boolean failed = false;

        try {
            // The inner try turns any Exception into a logged failure with no commit. The outer
            // one only sees Throwables that are not Exceptions, and it must still end the
            // transaction before rethrowing.
            try {
                database = this.dbHelper.getWritableDatabase();
                database.beginTransaction();
                // The same selection, bound to the record key, is used both to count existing rows
                // and to choose the rows to update.
                String selection = StringDecoder.decode(new byte[]{}, 132);
                Iterator iterator = records.iterator();

                while (iterator.hasNext()) {
                    DbRecord record = (DbRecord) iterator.next();
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 77), record.key);
                    values.put(StringDecoder2.decode(new byte[]{}, 82), record.createTime);
                    // Null extras or payload are left out of the values. An update then keeps
                    // whatever the row already held in those columns, and an insert leaves them at
                    // their column default.
                    if (record.extras != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 247), record.extras.toString());
                    }

                    if (record.payload != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 101), record.payload);
                    }

                    String countTable = StringDecoder.decode(new byte[]{}, 101);
                    String[] selectionArgs = new String[]{record.key};
                    // Upsert by key: a count above zero updates every matching row, otherwise a
                    // new row is inserted. Example: saving key A twice in one batch inserts on the
                    // first pass and updates on the second, because the count sees uncommitted
                    // rows of the same transaction.
                    long count = DatabaseUtils.queryNumEntries(database, countTable, selection, selectionArgs);
                    if (count > 0L) {
                        String updateTable = StringDecoder2.decode(new byte[]{}, 241);
                        selectionArgs = new String[]{record.key};
                        int updated = database.update(updateTable, values, selection, selectionArgs);
                        String tag = StringDecoder2.decode(new byte[]{}, 131);
                        String message = StringDecoder.decode(new byte[]{}, 234) + updated;
                        Logger.info(tag, message);
                    } else {
                        String insertTable = StringDecoder2.decode(new byte[]{}, 132);
                        long rowId = database.insert(insertTable, null, values);
                        String tag = StringDecoder2.decode(new byte[]{}, 111);
                        String message = StringDecoder2.decode(new byte[]{}, 73) + rowId;
                        Logger.info(tag, message);
                    }

                    // Marks the key dirty so the next read reloads it instead of serving the
                    // cached copy; this is done per record, before the commit.
                    this.dirty.put(record.key, true);
                }

                // Reached only when every record succeeded. If any insert or update throws, this
                // is skipped, and endTransaction below rolls back the whole batch, including
                // records written earlier in the loop.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                failed = true;
                Logger.error(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 32), e);
            }
        } catch (Throwable thrown) {
            // Close the transaction before passing the error on
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception endError) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 39) + endError);
                }
            }
            throw thrown;
        }

        // Ending the transaction here commits or rolls back depending on whether
        // setTransactionSuccessful ran. A failure while ending is logged with a message chosen by
        // the failed flag.
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Exception endError) {
                if (failed) {
                    String tag = StringDecoder.decode(new byte[]{}, 117);
                    StringBuilder builder = (new StringBuilder()).append(StringDecoder.decode(new byte[]{}, 41));
                    Logger.error(tag, builder.append(endError).toString());
                } else {
                    String tag = StringDecoder.decode(new byte[]{}, 194);
                    StringBuilder builder = (new StringBuilder()).append(StringDecoder.decode(new byte[]{}, 209));
                    Logger.error(tag, builder.append(endError).toString());
                }
            }
        }

    }

    /**
     * Deletes the key's row through DeleteEventTask on the dispatcher and blocks, with no timeout,
     * until that task finishes. The cached record is dropped even if the wait throws, so the next
     * read goes back to the database.
     */
    public void removeEntry(String key) {
        DeleteEventTask deleteTask = new DeleteEventTask(this, key);
        FutureTask task = new FutureTask(deleteTask, null);
        TaskDispatcher.post(task);

        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.cache.remove(key);
    }

    /**
     * Finds the JSON item named itemName in the key's record and reads field from it. Returns
     * defaultValue when the item is absent and also when getString throws, for example because
     * field is missing.
     */
    public String getString(String key, String itemName, String field, String defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 203));
                return defaultValue;
            } else {
                return item.getString(field);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 16) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup as getString. getInt also fails, giving defaultValue, when the field holds text
     * that is not a number, while a double such as 2.9 is truncated to 2.
     */
    public int getInt(String key, String itemName, String field, int defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 237));
                return defaultValue;
            } else {
                return item.getInt(field);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 179) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup and fallback rules as getInt, read as a long.
     */
    public long getLong(String key, String itemName, String field, long defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 146));
                return defaultValue;
            } else {
                return item.getLong(field);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 128) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup and fallback rules as getString; numeric strings are parsed, other text gives
     * defaultValue.
     */
    public double getDouble(String key, String itemName, String field, double defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 202));
                return defaultValue;
            } else {
                return item.getDouble(field);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 163) + e.toString());
            return defaultValue;
        }
    }

    /**
     * getBoolean accepts boolean values and the strings true and false in any case; anything else
     * throws, and defaultValue is returned.
     */
    public boolean getBoolean(String key, String itemName, String field, boolean defaultValue) {
        try {
            JSONObject item = this.findItem(key, itemName);
            if (item == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 249));
                return defaultValue;
            } else {
                return item.getBoolean(field);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 133) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Returns "" when no record exists, but passes a null payload of an existing record through
     * unchanged.
     */
    public String getStringValue(String key) {
        DbRecord record = this.getEntry(key);
        String result;
        if (record != null) {
            result = record.payload;
        } else {
            result = "";
        }

        return result;
    }

    public int getIntValue(String key) {
        DbRecord record = this.getEntry(key);
        // optInt makes a missing record, missing extras, or a missing or non-numeric field all
        // give 0.
        return record != null && record.extras != null ? record.extras.optInt(StringDecoder.decode(new byte[]{}, 215)) : 0;
    }

    public String getName(String key) {
        DbRecord record = this.getEntry(key);
        String result;
        if (record != null) {
            JSONObject extras = record.extras;
            if (extras != null) {
                // optString also yields "" when the field is missing.
                result = extras.optString(StringDecoder2.decode(new byte[]{}, 126));
                return result;
            }
        }

        result = "";
        return result;
    }

    /**
     * Serves the cached record unless it is missing or flagged dirty, in which case loadEntry runs
     * first. An empty or null key returns null without touching the cache. A failed reload is
     * logged, and the previous cached value, possibly stale or null, is returned.
     */
    public DbRecord getEntry(String key) {
        Logger.info(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 82) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            String tag = StringDecoder.decode(new byte[]{}, 242);
            String message = StringDecoder.decode(new byte[]{}, 140) + this.dirty + StringDecoder2.decode(new byte[]{}, 215) + String.valueOf(this.cache.get(key));
            Logger.info(tag, message);

            try {
                // containsKey comes first because keys that were never saved have no dirty entry,
                // and unboxing the missing value would throw.
                if (this.cache.get(key) == null || this.dirty.containsKey(key) && this.dirty.get(key)) {
                    this.loadEntry(key);
                }
            } catch (Exception e) {
                String errorTag = StringDecoder2.decode(new byte[]{}, 230);
                String errorMessage = StringDecoder.decode(new byte[]{}, 207) + e.getMessage();
                Logger.error(errorTag, errorMessage);
            }

            return this.cache.get(key);
        }
    }

    /**
     * Returns the first object in an array inside the record's extras whose name field equals
     * itemName, or null. Uses the same reload rule as getEntry. Any error, such as an array
     * element that is not an object, is logged and yields null.
     */
    private JSONObject findItem(String key, String itemName) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(itemName)) {
            try {
                if (this.cache.get(key) == null || this.dirty.containsKey(key) && this.dirty.get(key)) {
                    this.loadEntry(key);
                }

                DbRecord record = this.cache.get(key);
                if (record != null && record.extras != null) {
                    JSONArray items = record.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 173));
                    if (items != null) {
                        // Linear scan; when several items share itemName, the earliest one wins.
                        for (int index = 0; index < items.length(); ++index) {
                            JSONObject item = items.getJSONObject(index);
                            if (TextUtils.equals(itemName, item.optString(StringDecoder.decode(new byte[]{}, 123)))) {
                                if (Logger.DEBUG) {
                                    Logger.info(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 232) + (item != null ? item.toString() : ""));
                                }

                                return item;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 192) + e.toString());
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the boolean stored directly in extras under flagName. False covers a missing record,
     * missing extras and an absent flag; optBoolean also yields false for values that are neither
     * booleans nor boolean strings.
     */
    public boolean getFlag(String key, String flagName) {
        try {
            DbRecord record = this.getEntry(key);
            if (record != null && record.extras != null && record.extras.has(flagName)) {
                return record.extras.optBoolean(flagName);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 93) + e.toString());
        }

        return false;
    }

    /**
     * Resolves a time value for itemName with layered fallbacks. Example: an item field of 3600
     * returns 3600. A missing item or field makes getInt return -1, so record.type is returned. An
     * empty key, a record that cannot be loaded, or an exception gives 100.
     */
    public long getCacheTime(String key, String itemName) {
        if (TextUtils.isEmpty(key)) {
            return 100L;
        } else {
            try {
                // Unlike getEntry, this only checks for a missing entry, but the getInt call below
                // applies the dirty check itself through findItem.
                if (this.cache.get(key) == null) {
                    this.loadEntry(key);
                }

                if (this.cache.get(key) != null) {
                    int value = this.getInt(key, itemName, StringDecoder.decode(new byte[]{}, 221), -1);
                    // -1 is also the not-found marker, so a stored value of -1 is replaced by
                    // record.type as well. If the cached record disappeared between the checks, -1
                    // itself falls through and is returned.
                    if (value == -1) {
                        DbRecord record = this.cache.get(key);
                        if (record != null) {
                            Logger.info(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 211) + record.type);
                            return record.type;
                        }
                    }

                    String tag = StringDecoder.decode(new byte[]{-54, -91, -53, -83, -60, -93, -25, -123, -56, -87, -57, -90, -63, -92, -42}, 137);
                    String message = StringDecoder2.decode(new byte[]{}, 184) + value;
                    Logger.info(tag, message);
                    return (long) value;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 191) + e.toString());
            }

            Logger.info(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 49));
            return 100L;
        }
    }

    /**
     * Reads the rate with a default of 100. Anything outside 0 to 100 becomes 100, not the nearest
     * bound. Example: 150 and -5 both give 100, while 0 stays 0. A null config throws inside the
     * try and also gives 100.
     */
    private static int readSampleRate(JSONObject config) {
        byte fallback = 100;

        int rate;
        try {
            rate = config.optInt(StringDecoder2.decode(new byte[]{}, 65), 100);
            if (rate < 0 || rate > 100) {
                rate = fallback;
            }
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 204) + e.getMessage());
            rate = fallback;
        }

        return rate;
    }

    /**
     * Queries the key's row through RecordQueryTask on the dispatcher and waits at most five
     * seconds. A returned record replaces the cache entry and clears the dirty flag. A null
     * result, a timeout or an error leaves both maps unchanged, so a dirty key stays dirty and is
     * queried again on the next read.
     */
    public void loadEntry(String key) {
        RecordQueryTask queryTask = new RecordQueryTask(this, key);
        FutureTask task = new FutureTask(queryTask);
        TaskDispatcher.post(task);

        try {
            DbRecord record = (DbRecord) task.get(5L, TimeUnit.SECONDS);
            if (record != null) {
                this.cache.put(key, record);
                this.dirty.put(key, false);
                if (Logger.DEBUG) {
                    String tag = StringDecoder.decode(new byte[]{}, 244);
                    String message = StringDecoder2.decode(new byte[]{}, 217) + key + StringDecoder.decode(new byte[]{}, 174) + record.toString();
                    Logger.info(tag, message);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 135) + e.toString());
        }

    }

    /**
     * Static access to the private helper for code outside the instance.
     */
    public static EventDbHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Static bridge into the private saveEntries. The list is raw-typed, so an element that is not
     * a DbRecord fails the cast in the loop, and the whole batch is rolled back as for any other
     * Exception.
     */
    public static void persistEntries(ConfigManager manager, ArrayList records) {
        manager.saveEntries(records);
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the first
     * getInstance call triggers.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager(null);

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
