package app.probe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderQueryReader {
    public final Context context;

    public ProviderQueryReader(Context context2) {
        this.context = context2;
    }

    public String readFromProvider() {
        String string = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{});
        Cursor cursor = this.context.getContentResolver().query(Uri.parse(string), null, null, null, null);
        String str = null;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    str = cursor.getString(cursor.getColumnIndex((String) Bridge.call(16777217, 0, 0L, "", new byte[]{})));
                }
            } catch (Throwable th) {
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
        return str;
    }
}
