package app.ads.core.util.common;

import android.util.Base64;

/**
 * Codec of the config file's content: Base64 text to bytes (the config is encoded twice).
 */
public final class ContentCodec {

    private ContentCodec() {
    }

    public static byte[] decode(String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
