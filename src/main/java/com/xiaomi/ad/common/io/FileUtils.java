/*
 * Small file helpers that read and write whole files as strings or bytes. They report failure by
 * returning false or null instead of throwing, and close every stream through IoUtils.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.support.text.codec.BaseOrderManager.StringDecoder;
import app.support.text.codec.BaseOrderManager.StringDecoder2;

public final class FileUtils {
    final public static String LOG_TAG = StringDecoder.decode(new byte[]{-19}, 140);

    public static boolean fileExists(String filePath) {
        // Null or empty paths count as absent without touching the file system.
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath).exists();
        }
        return false;
    }

    public static boolean writeString(String str, File dstFile) {
        if (str == null) {
            return false;
        }
        // A decoded suffix is appended, and the string is encoded with the platform default
        // charset.
        return writeBytes((str + StringDecoder.decode(new byte[]{67}, 73)).getBytes(), dstFile);
    }

    public static String readString(File file) {
        if (file == null) {
            return null;
        }
        String str = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() and filled with a single read call; the bytes
            // are decoded with the default charset.
            byte[] tmp = new byte[fis.available()];
            fis.read(tmp);
            str = new String(tmp);
        } catch (IOException e) {
            // On any IOException, including a missing file, the stack trace is printed and null is
            // returned.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return str;
    }

    public static boolean writeBytes(byte[] bytes, File dstFile) {
        if (bytes == null) {
            return false;
        }
        boolean result = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dstFile);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            result = false;
            MLog.e(LOG_TAG, StringDecoder2.decode(new byte[]{}, 181), e);
            // Removes a partly written file, so a failed write leaves no truncated content.
            if (dstFile.exists()) {
                dstFile.delete();
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return result;
    }
}
