/*
 * Stream and connection helpers: read a stream fully into memory, render bytes as hex, and close
 * or disconnect resources while ignoring errors.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.support.text.codec.BaseOrderManager.StringDecoder;

public final class IoUtils {

    public static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // Reading stops when read returns 0 or -1.
            for (int count; (count = inputStream.read(buffer, 0, buffer.length)) > 0; ) {
                outputStream.write(buffer, 0, count);
            }
            return outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on failure; the input stream is closed in every case, so callers must
            // not reuse it.
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps a signed byte to 0..255: byte -1 becomes 255 and prints as
            // "ff".
            String hexString = Integer.toHexString(aByte & 0xFF);
            // Single-digit values such as 10 ("a") are padded on the left until two characters
            // long, so each byte always gives two characters.
            while (hexString.length() < 2) {
                hexString = StringDecoder.decode(new byte[]{-32}, 208) + hexString;
            }
            hex.append(hexString);
        }
        return hex.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Exceptions from close are swallowed, so callers can use this inside finally
                // blocks.
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
