/*
 * Copies one bundled asset into the app's private files directory, replacing any existing copy,
 * and reports the outcome as a numeric code. The asset is first read fully into memory and then
 * written in a single call. Success is confirmed by checking that the target file exists
 * afterwards.
 */
package app.probe;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetFileCopier {
    /**
     * Resolved once when the class loads; the same name is used both to open the asset and to name
     * the target file.
     */
    public static final String assetName = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{});

    // Returns 0 on success, 3 for an empty asset, otherwise 2 if an old copy
    // had been found (and deleted) or 255 if there was none.
    public static int copyAssetToFiles(Context context) {
        int code = 3;
        int fallbackCode = 255;
        InputStream input = null;
        ByteArrayOutputStream bo = null;
        try {
            String filePath = context.getFilesDir().getAbsolutePath() + (String) Bridge.call(16777217, 0, 0L, "", new byte[]{}) + assetName;
            File file = new File(filePath);
            if (file.exists()) {
                fallbackCode = 2;
                // The old copy is removed before the new one is written, and the return value of
                // delete is ignored.
                file.delete();
            }
            input = context.getResources().getAssets().open(assetName);
            bo = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            while (true) {
                int read = input.read(buff, 0, buff.length);
                if (read == -1) {
                    break;
                }
                bo.write(buff, 0, read);
            }
            // The output stream is closed by try-with-resources, while the input and the buffer
            // are closed in finally.
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(bo.toByteArray());
            }
            // An empty asset leaves code at 3 even though an empty file was written.
            if (bo.size() > 0) {
                code = new File(filePath).exists() ? 0 : fallbackCode;
            }
        } catch (Throwable e) {
            String ignored = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{});
            // Any failure, including a missing asset or a failed write, returns 2 or 255 depending
            // on whether an old copy was seen.
            code = fallbackCode;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable e2) {
                }
            }
            if (bo != null) {
                try {
                    bo.close();
                } catch (Throwable e5) {
                }
            }
        }
        return code;
    }
}
