/*
 * Hashing and hex-encoding helpers built on MessageDigest. String inputs are turned into bytes
 * with a named charset and digested with one of three algorithms picked by name. The public hex
 * methods then encode the digest with lowercase digits. bytesToHexDigest works separately: it uses
 * its own algorithm and formats the digest through BigInteger, and hashString sends non-empty
 * strings through it using the default charset. Each call asks for a new MessageDigest, so no
 * digest state is shared between calls.
 */
package com.xiaomi.onetrack.hash;

import android.text.TextUtils;

import app.asset.config.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.crypt.runtime.codec.StringDecoder;
import app.strings.crypt.runtime.codec.StringDecoder2;

public class HashUtils {
    /**
     * Index i holds the character for nibble value i, so a nibble indexes the table directly.
     */
    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String CONSTANT_TEXT = StringDecoder.decode(new byte[]{}, 48);

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that carries
     * only the message.
     */
    public static MessageDigest getMessageDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestToBytes(String str) {
        return digestWithPrimary(getBytesWithCharset(str,
                StringDecoder2.decode(new byte[]{}, 157)));
    }

    public static byte[] digestSecondaryBytes(String str) {
        return getSecondaryDigest().digest(getBytesWithCharset(str,
                StringDecoder.decode(new byte[]{}, 69)));
    }

    public static byte[] digestAltBytes(String str) {
        return digestWithTertiary(getBytesWithCharset(str,
                StringDecoder2.decode(new byte[]{}, 237)));
    }

    public static String hashString(String str) {
        // Null or empty input returns "" without hashing; other strings use String.getBytes(), so
        // the result depends on the platform default charset.
        return TextUtils.isEmpty(str) ? "" : bytesToHexDigest(str.getBytes());
    }

    public static String digestToHex(String str) {
        return encodeHex(digestToBytes(str), true);
    }

    public static byte[] digestWithPrimary(byte[] bArr) {
        return getPrimaryDigest().digest(bArr);
    }

    public static byte[] digestWithTertiary(byte[] bArr) {
        return getTertiaryDigest().digest(bArr);
    }

    /**
     * lowerCase picks the digit table; for example byte 0xAB becomes "ab" or "AB".
     */
    public static String encodeHex(byte[] data, boolean lowerCase) {
        return new String(encodeHexChars(data, lowerCase ? HEX_LOWER : HEX_UPPER));
    }

    private static MessageDigest getPrimaryDigest() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 199));
    }

    private static MessageDigest getSecondaryDigest() {
        return getMessageDigest(StringDecoder2.decode(new byte[]{}, 136));
    }

    private static MessageDigest getTertiaryDigest() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 166));
    }

    /**
     * Each byte yields two characters, high nibble first. For byte -1, (0xFFFFFFFF & 240) >>> 4 =
     * 15 and -1 & 15 = 15, giving "ff"; the 240 mask stops sign extension from producing an
     * out-of-range index.
     */
    private static char[] encodeHexChars(byte[] data, char[] digits) {
        int length = data.length;
        // Output is exactly twice the input length; an empty array gives an empty string.
        char[] out = new char[length << 1];
        int pos = 0;
        for (int i = 0; i < length; i++) {
            out[pos++] = digits[((data[i] & 240) >>> 4)];
            out[pos++] = digits[data[i] & 15];
        }
        return out;
    }

    /**
     * Returns null for null input or an unsupported charset name instead of throwing.
     */
    private static byte[] getBytesWithCharset(String str, String str2) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(str2);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String bytesToHexDigest(byte[] bArr) {
        String format = "";
        if (bArr != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 120));
                instance.update(bArr);
                // BigInteger(1, ...) reads the digest as a non-negative number, so leading zero
                // bytes are lost from the number and the format pattern alone decides the text
                // width.
                format = String.format(StringDecoder2.decode(new byte[]{}, 79), new Object[]{new BigInteger(1, instance.digest())});
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, 250));
                sb.append(e);
                Logger.logError(StringDecoder.decode(new byte[]{}, 94), sb.toString());
            }
        }
        // Null input skips hashing and also returns "".
        return format.toLowerCase();
    }

    public static String digestToHexAlt(String str) {
        return encodeHex(digestSecondaryBytes(str), true);
    }

    public static String digestToHexSecondary(String str) {
        return encodeHex(digestAltBytes(str), true);
    }

    public static String digestBytesToHex(byte[] bArr) {
        return encodeHex(digestWithPrimary(bArr), true);
    }

    public static String digestBytesToHexAlt(byte[] bArr) {
        return encodeHex(digestWithTertiary(bArr), true);
    }
}
