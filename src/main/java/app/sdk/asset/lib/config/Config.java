package app.sdk.asset.lib.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a request payload for the query part of an address.
 */
public final class Config {

    private Config() {
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
