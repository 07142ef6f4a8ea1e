/*
 * Turns bytes into hexadecimal text and hashes strings with MessageDigest, taking each algorithm
 * name from a decoded string. byteToHex looks up two HEX_DIGITS entries per byte and bytesToHex
 * joins them; hash uses that path, while hashToHex formats each byte with Integer.toHexString.
 */
package app.asset.config;

import java.security.MessageDigest;

import app.base.util.text.codec.StringDecoder;
import app.base.util.text.codec.StringDecoder2;

public final class DigestUtil {

    /**
     * byteToHex indexes this array from 0 to 15, so it must keep exactly sixteen entries in order.
     */
    public static final String[] HEX_DIGITS = { StringDecoder.decode(new byte[]{94}, 110), StringDecoder.decode(new byte[]{117}, 68),
            StringDecoder.decode(new byte[]{-90}, 148), StringDecoder2.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 21),
            StringDecoder.decode(new byte[]{118}, 67), StringDecoder.decode(new byte[]{71}, 113), StringDecoder2.decode(new byte[]{}, 145),
            StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 228),
            StringDecoder.decode(new byte[]{121}, 27), StringDecoder.decode(new byte[]{25}, 122), StringDecoder.decode(new byte[]{47}, 75),
            StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 53) };

    public static String byteToHex(byte b) {
        // 了字节保存的是补码，所以当为负数时要转为原码  (负数+256=原码)
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        // After the sign correction n is in 0..255, so both indexes stay within 0..15; for b =
        // -56, n = 200, giving d1 = 12 and d2 = 8.
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];  /* 将商和余数转为字符 */
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    public static String hashToHex(String inputStr) {
        try {
            MessageDigest k = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{108, 57, 80, 109, 10}, 218));
            // getBytes uses the platform default charset, so the hash of non-ASCII input can
            // depend on the device.
            byte[] a = inputStr.getBytes();
            byte[] b = k.digest(a);
            StringBuilder sbBuilder = new StringBuilder();
            for (byte b1 : b) {
                // The OR forces the high bits on, so toHexString always returns eight characters
                // and substring(6) keeps the last two with any leading zero, e.g. 0x0A gives
                // ffffff0a, then 0a.
                sbBuilder.append(Integer.toHexString(0xFF & b1 | 0xFFFFFF00).substring(6));
            }
            return sbBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception, so callers get an empty string instead of a hash.
        return "";
    }

    public static String digest(String inputStr) {
        return hashToHex(inputStr);
    }

    public static String hash(String inString) {
        String str = null;
        try {
            str = new String(inString);
            // On any exception this falls through and returns the unhashed copy; null input makes
            // new String throw, and null is returned.
            return bytesToHex(MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 234)).digest(str.getBytes()));
        } catch (Exception ignored) {
        }
        return str;
    }

}
