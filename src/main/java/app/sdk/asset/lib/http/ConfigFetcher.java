/*
 * Performs a blocking request and reads the whole answer, choosing the error stream for status
 * codes of 400 and above. Connect and read each time out after 15 seconds, and the connection is
 * disconnected in every case, including failure.
 */
package app.sdk.asset.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.net.http.ConfigResponse;

/**
 * Fetches the remote config: an empty POST to the given address; a failed request answers code -1.
 */
public class ConfigFetcher {
    private static ConfigFetcher instance;

    public static synchronized ConfigFetcher getInstance() {
        if (instance == null) {
            instance = new ConfigFetcher();
        }
        return instance;
    }

    public ConfigResponse requestFetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            // setDoOutput must come before this; opening and closing the output stream sends the
            // empty body.
            conn.getOutputStream().close();
            int code = conn.getResponseCode();
            // getErrorStream can return null when there is no body, which is why the read below
            // checks for null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                // Copies in 4 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new ConfigResponse(code, out.toString("UTF-8"));
        } catch (Exception e) {
            return new ConfigResponse(-1, "");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
