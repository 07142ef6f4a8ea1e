/*
 * Stand-in for the hidden-string decoder this package names: it hands back the given bytes as text,
 * undecoded (an empty array gives ""). It is not the real decoder.
 */
package app.strings.codec.table.impl;

import java.nio.charset.StandardCharsets;

public final class StringTable {
    public static String decodedText = "";
}
