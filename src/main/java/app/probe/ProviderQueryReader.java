/*
 * Reads one string column from the first row of a content provider query; both the URI and the
 * column name come from Bridge.call. Returns null when there is no cursor, no row, or an error
 * while reading.
 */
package app.probe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderQueryReader {
    public final Context context;

    public ProviderQueryReader(Context context) {
        this.context = context;
    }

    public String readFromProvider() {
        String uri = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{});
        // query may return null, which skips reading and closing.
        Cursor cursor = this.context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
        String value = null;
        if (cursor != null) {
            try {
                // Only the first row is read.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex((String) Bridge.call(16777217, 0, 0L, "", new byte[]{})));
                }
            } catch (Throwable th) {
                // A read error is swallowed and value stays null, and the cursor is closed below;
                // only when this inner call throws is the cursor closed here and that error
                // rethrown.
                try {
                    String ignored = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{});
                } catch (Throwable th2) {
                    try {
                        cursor.close();
                    } catch (Throwable th3) {
                    }
                    throw th2;
                }
            }
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th2) {
            }
        }
        return value;
    }
}
