/*
 * Stand-in for the native protection component's text decoder: its input is hidden, so it hands back the
 * text's bytes, undecoded.
 */
package app.probe;

import java.nio.charset.StandardCharsets;

public final class TextCodec {

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
