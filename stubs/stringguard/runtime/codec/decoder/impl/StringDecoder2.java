/*
 * Stand-in for the hidden-string decoder this package names: it hands back the given bytes as text,
 * undecoded (an empty array gives ""). It is not the real decoder.
 */
package stringguard.runtime.codec.decoder.impl;

import java.nio.charset.StandardCharsets;

public final class StringDecoder2 {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
