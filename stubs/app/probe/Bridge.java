/*
 * Stand-in for the Java bridge of the native protection component (its native call, absent here): the strings
 * it serves are hidden, so it hands back the given bytes as text, undecoded (an empty array gives "").
 */
package app.probe;

import java.nio.charset.StandardCharsets;

public final class Bridge {

    public static Object call(int op, int flags, long handle, String arg, byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
