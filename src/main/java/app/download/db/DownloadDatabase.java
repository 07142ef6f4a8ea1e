/*
 * SQLite helper for one table, task, keyed by url. recordTask inserts or replaces a row,
 * recordStep updates its percent, and recordFile sets percent to 100 with the file's path and
 * size. The single instance holds the application context. The schema is version 1 and onUpgrade
 * does nothing.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** Records the downloads of the worker: one row per url with its progress and, when done, the file. */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, "downloads.db", null, 1);
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not keep an Activity alive.
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key. percent starts at 0, and path and size stay null until
        // recordFile.
        db.execSQL("CREATE TABLE task (url TEXT PRIMARY KEY, name TEXT, folder TEXT, sleep_time INTEGER,"
                + " max_v INTEGER, percent INTEGER DEFAULT 0, path TEXT, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * CONFLICT_REPLACE swaps out the whole row, so recording a url again resets percent to 0 and
     * clears path and size.
     */
    public void recordTask(String name, String folder, String url, int sleepTime, int maxV) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", name);
        values.put("folder", folder);
        values.put("sleep_time", sleepTime);
        values.put("max_v", maxV);
        getWritableDatabase().insertWithOnConflict("task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * If no row has this url, nothing changes and no error is raised.
     */
    public void recordStep(int percent, String url) {
        ContentValues values = new ContentValues();
        values.put("percent", percent);
        getWritableDatabase().update("task", values, "url = ?", new String[]{url});
    }

    /**
     * File.length is 0 for a file that does not exist, so such a file is recorded with size 0.
     */
    public void recordFile(File file, String url) {
        ContentValues values = new ContentValues();
        values.put("percent", 100);
        values.put("path", file.getPath());
        values.put("size", file.length());
        getWritableDatabase().update("task", values, "url = ?", new String[]{url});
    }
}
