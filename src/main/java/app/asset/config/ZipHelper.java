/*
 * Extracts a ZIP archive beside itself. Entries are streamed one at a time from a ZipInputStream.
 * Directory entries become folders, and file entries are copied through an 8 KB buffer into files
 * under the archive's parent folder.
 */
package app.asset.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipHelper {

    /** Unpacks the archive into the folder that holds it; returns false if it cannot be read. */
    public static boolean unzip(Context context, File zip) {
        File dir = zip.getParentFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buff = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for file entries as well, because an archive may list a
                // file before its directory entry, or without one.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry.
                    while ((read = in.read(buff)) != -1) {
                        os.write(buff, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // Any read or write failure stops extraction. Files already written stay on disk.
            return false;
        }
    }
}
