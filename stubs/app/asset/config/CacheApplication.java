/*
 * Stand-in for the hidden-content decoder that LocalConfig calls under this name: it hands back the given
 * text as bytes, undecoded. It is not the real decoder.
 */
package app.asset.config;

import java.nio.charset.StandardCharsets;

public final class CacheApplication {

    public static byte[] context(String content) {
        return content.getBytes(StandardCharsets.UTF_8);
    }
}
