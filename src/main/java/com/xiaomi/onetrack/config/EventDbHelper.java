/*
 * SQLiteOpenHelper for the event database at schema version 1: onCreate runs one create statement
 * and logs it when the file is first made. onUpgrade does nothing, so raising DB_VERSION alone
 * leaves existing tables unchanged.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import obfuscation.strings.runtime.decoder.data.StringPool;

/**
 * 定义数据库
 *
 */
public class EventDbHelper extends SQLiteOpenHelper {
    private static final String TAG = null;
    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME = null;
    public static final String COLUMN_CREATE_TIME = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_KEY = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_PAYLOAD = null;
    public static final String COLUMN_EXTRAS = null;
    public static final String CREATE_TABLE = null;

    public EventDbHelper(Context context) {
        // The name comes from the string pool and the cursor factory is null, so the platform
        // default is used.
        super(context, StringPool.decode(new byte[0], 237), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringPool.decode(new byte[0], 169));
        Log.d(StringPool.decode(new byte[0], 254), StringPool.decode(new byte[0], 55));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
