/*
 * Stand-in for the hidden-string decoder this package names: it hands back the given bytes as text,
 * undecoded (an empty array gives ""). It is not the real decoder.
 */
package u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

import java.nio.charset.StandardCharsets;

public final class u8975u77d8u77d8u8975u6b1a_2 {

    public static String 襵襵纒聰纒(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
