/*
 * Sends HTTP requests with fixed connect and read timeouts and returns the response body as a
 * string, or null after a logged failure. sendBytes posts a raw byte array with headers drawn from
 * ConfigManager, ContextHolder and NetworkUtils. send and call both funnel into request, which
 * builds a query from a map through buildQuery and either appends it to the URL or writes it as
 * the body, depending on the method name. buildQuery can add a signature from buildSign, which
 * hashes the map's key-value pairs in sorted key order. isReachable probes a URL on its own path
 * and follows redirects itself.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.hash.ConfigManager;
import com.xiaomi.onetrack.hash.HashUtils;
import com.xiaomi.ad.common.io.IoUtils;
import app.asset.config.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obfuscation.runtime.support.strings.decoder.StringDecoder;
import obfuscation.runtime.support.strings.decoder.StringDecoder2;

public class HttpUtil
{
    /**
     * Log tag for every Logger call in the class, assigned once in the static block.
     */
    private static String TAG;
    private static final String RESERVED_ALPHA, RESERVED_BETA, RESERVED_GAMMA, RESERVED_DELTA, RESERVED_EPSILON, RESERVED_ZETA;
    public static final String SHARED_ALPHA, SHARED_BETA, SHARED_GAMMA, SHARED_DELTA, SHARED_EPSILON;
    /**
     * Timeouts in milliseconds (10 s connect, 15 s read) applied to every connection opened by
     * sendBytes, request and isReachable.
     */
    public static final int CONNECT_TIMEOUT = 10000, READ_TIMEOUT = 15000;
    /**
     * Limit on redirect hops in isReachable; reaching it ends the probe with a reachable result.
     */
    private static final int MAX_REDIRECTS = 3;
    
    static {
        HttpUtil.TAG = StringDecoder2.decode(new byte[0], 93);
        RESERVED_ALPHA = StringDecoder2.decode(new byte[0], 53);
        RESERVED_BETA = StringDecoder.decode(new byte[0], 59);
        RESERVED_GAMMA = StringDecoder.decode(new byte[0], 0);
        RESERVED_DELTA = StringDecoder2.decode(new byte[0], 27);
        RESERVED_EPSILON = StringDecoder2.decode(new byte[0], 48);
        RESERVED_ZETA = StringDecoder.decode(new byte[0], 219);
        SHARED_ALPHA = StringDecoder2.decode(new byte[0], 7);
        SHARED_BETA = StringDecoder.decode(new byte[0], 1);
        SHARED_GAMMA  = StringDecoder2.decode(new byte[0], 119);
        SHARED_DELTA  = StringDecoder.decode(new byte[0], 230);
        SHARED_EPSILON  = StringDecoder2.decode(new byte[0], 68);
    }
    
    /**
     * Private constructor, since the class offers only static methods.
     */
    private HttpUtil() {
    }
    
    /**
     * array must be non-null because its length is logged before the try block. The identifier
     * header takes element 1 of ConfigManager's identifiers, so that array needs at least two
     * entries, and another header carries the current epoch milliseconds. Any IOException is
     * logged and turned into a null return, including the one getInputStream throws for an error
     * status, so callers must check for null rather than rely on the declared exception.
     */
    public static String sendBytes(final String url, final byte[] array) throws IOException {
        Logger.debug(HttpUtil.TAG, StringDecoder2.decode(new byte[0], 161) + url + StringDecoder.decode(new byte[0], 255) + array.length);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
            connection.setReadTimeout(HttpUtil.READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder2.decode(new byte[0], 60));
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 86), StringDecoder2.decode(new byte[0], 67));
            final String identifier = ConfigManager.getInstance().getIdentifiers()[1];
            connection.setRequestProperty(StringDecoder2.decode(new byte[0], 95), identifier);
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 231), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 217), NetworkUtils.getNetType(ContextHolder.getContext()).toString());
            connection.setRequestProperty(StringDecoder.decode(new byte[0], 243), ContextHolder.getClientInfo());
            connection.setRequestProperty(StringDecoder2.decode(new byte[0], 159), StringDecoder2.decode(new byte[0], 233));
            Logger.debug(HttpUtil.TAG, StringDecoder.decode(new byte[0], 0) + identifier);
            outputStream = connection.getOutputStream();
            outputStream.write(array, 0, array.length);
            outputStream.flush();
            // Asking for the status code sends the request and waits for the answer; the code
            // itself is used only in the debug log.
            final int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            final byte[] body = IoUtils.readStream(inputStream);
            Logger.debug(HttpUtil.TAG, String.format(StringDecoder.decode(new byte[0], 217), url, responseCode));
            return new String(body, StringDecoder.decode(new byte[0], 232));
        }
        catch (IOException ex) {
            Logger.error(HttpUtil.TAG, String.format(StringDecoder2.decode(new byte[0], 143), url, ex.getMessage()));
            return null;
        }
        finally {
            // Runs on both the success and the null path; a reference that is still null here
            // means that step was never reached.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnectQuietly(connection);
        }
    }
    
    /**
     * withSign defaults to true, so the query carries a signature.
     */
    public static String send(final String url, final Map<String, String> map) throws IOException {
        return send(url, map, true);
    }
    
    /**
     * send and call differ only in the method name they pass to request.
     */
    public static String send(final String url, final Map<String, String> map, final boolean withSign) throws IOException {
        return request(StringDecoder2.decode(new byte[0], 58), url, map, withSign);
    }
    
    // Follows redirects by hand up to MAX_REDIRECTS times; a 5xx answer counts as unreachable.
    public static boolean isReachable(final String url) {
        // An empty or null URL counts as reachable without opening any connection.
        if (TextUtils.isEmpty((CharSequence)url)) {
            Logger.debug(HttpUtil.TAG, StringDecoder2.decode(new byte[0], 220));
            return true;
        }
        HttpURLConnection connection = null;
        int redirects = 0;
        int responseCode = 0;
        String currentUrl = url;
        try {
            while (true) {
                if (redirects >= MAX_REDIRECTS) {
                    Logger.debug(HttpUtil.TAG, StringDecoder2.decode(new byte[0], 215));
                    return true;
                }
                // responseCode starts at 0, so the first pass skips this step; later, a 3xx from
                // the previous hop moves currentUrl to that response's header target and counts
                // one redirect. Example: A, B, C and D each answer 302 to the next URL; D is still
                // requested as the third redirect, then the next pass finds the counter at 3 and
                // returns true.
                if (responseCode / 100 == 3) {
                    redirects++;
                    currentUrl = connection.getHeaderField(StringDecoder2.decode(new byte[0], 166));
                    Logger.debug(HttpUtil.TAG, StringDecoder.decode(new byte[0], 28) + currentUrl);
                }
                connection = (HttpURLConnection)new URL(currentUrl).openConnection();
                // Automatic redirects are off so each hop's status and header can be inspected in
                // this loop.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringDecoder.decode(new byte[0], 175));
                connection.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
                connection.setReadTimeout(HttpUtil.READ_TIMEOUT);
                responseCode = connection.getResponseCode();
                Logger.debug(HttpUtil.TAG, StringDecoder.decode(new byte[0], 70) + currentUrl + StringDecoder2.decode(new byte[0], 106) + responseCode);
                // Any status outside the 3xx and 5xx ranges, 4xx included, counts as reachable;
                // 5xx returns false and 3xx goes round the loop again.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        }
        catch (ProtocolException ex) {
            // A ProtocolException whose message contains one particular decoded text counts as
            // reachable; any other ProtocolException does not.
            if (!TextUtils.isEmpty((CharSequence)ex.getMessage()) && ex.getMessage().contains(StringDecoder.decode(new byte[0], 150))) {
                Logger.debug(HttpUtil.TAG, StringDecoder.decode(new byte[0], 26));
                return true;
            }
            return false;
        }
        catch (Exception ex) {
            Logger.error(HttpUtil.TAG, StringDecoder.decode(new byte[0], 156) + ex.getMessage());
            return false;
        }
        finally {
            // Cleanup has its own try so an exception here cannot replace the result already
            // chosen.
            try {
                IoUtils.disconnectQuietly(connection);
            }
            catch (Exception ignored) {}
        }
    }
    
    /**
     * No parameters and no signature, so the URL is requested exactly as given.
     */
    public static String call(final String url) throws IOException {
        return call(url, null, false);
    }
    
    /**
     * Signs by default, as send does.
     */
    public static String call(final String url, final Map<String, String> map) throws IOException {
        return call(url, map, true);
    }
    
    public static String call(final String url, final Map<String, String> map, final boolean withSign) throws IOException {
        return request(StringDecoder.decode(new byte[0], 106), url, map, withSign);
    }
    
    /**
     * Builds the query once, or none for a null map, then uses method to decide where it goes.
     * Every exception is caught and logged, including the one getInputStream throws for an error
     * status, and ends in null, so the public wrappers return null instead of throwing.
     */
    private static String request(final String method, final String url, final Map<String, String> map, final boolean withSign) {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String query;
            if (map == null) {
                query = null;
            }
            else {
                query = buildQuery(map, withSign);
            }
            String requestUrl;
            // For this method name, a non-null query is appended to the URL after a separator;
            // otherwise the URL is used unchanged.
            if (StringDecoder2.decode(new byte[0], 226).equals(method) && query != null) {
                requestUrl = url + StringDecoder.decode(new byte[0], 194) + query;
            }
            else {
                requestUrl = url;
            }
            httpURLConnection = (HttpURLConnection)new URL(requestUrl).openConnection();
            httpURLConnection.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(HttpUtil.READ_TIMEOUT);
            // If neither name matches, or the body branch has a null query, no method is set and
            // HttpURLConnection's default applies.
            if (StringDecoder2.decode(new byte[0], 238).equals(method)) {
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[0], 128));
            }
            else if (StringDecoder2.decode(new byte[0], 141).equals(method) && query != null) {
                httpURLConnection.setRequestMethod(StringDecoder2.decode(new byte[0], 152));
                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[0], 106), StringDecoder2.decode(new byte[0], 127));
                // setDoOutput has to come before getOutputStream, which then carries the query
                // bytes as the body.
                httpURLConnection.setDoOutput(true);
                final byte[] bytes = query.getBytes(StringDecoder2.decode(new byte[0], 90));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            final int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            final byte[] body = IoUtils.readStream(inputStream);
            Logger.debug(HttpUtil.TAG, String.format(StringDecoder2.decode(new byte[0], 2), url, responseCode));
            return new String(body, StringDecoder.decode(new byte[0], 87));
        }
        catch (Exception ex) {
            Logger.error(HttpUtil.TAG, StringDecoder.decode(new byte[0], 231), ex);
            return null;
        }
        finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnectQuietly(httpURLConnection);
        }
    }
    
    /**
     * Joins URL-encoded key and value pairs in the map's iteration order and skips null or empty
     * keys; a null value is replaced by a fixed decoded text. Example: {a=1, b=x y} gives a,
     * separator, 1, joiner, b, separator, x+y, because URLEncoder turns a space into a plus. An
     * unsupported charset ends encoding early, and the text built so far is returned.
     */
    private static String buildQuery(final Map<String, String> map, final boolean withSign) {
        final StringBuilder sb = new StringBuilder();
        final Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
                if (!TextUtils.isEmpty((CharSequence)entry.getKey())) {
                    if (sb.length() > 0) {
                        sb.append(StringDecoder2.decode(new byte[0], 224));
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), StringDecoder2.decode(new byte[0], 132)));
                    sb.append(StringDecoder2.decode(new byte[0], 112));
                    sb.append(URLEncoder.encode((entry.getValue() == null) ? StringDecoder.decode(new byte[0], 145) : entry.getValue(), StringDecoder2.decode(new byte[0], 159)));
                }
            }
            if (withSign) {
                // The signature covers the raw map, skipped keys included, not the encoded text,
                // and goes last with a joiner only if earlier pairs exist.
                final String sign = buildSign(map);
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[0], 169));
                }
                sb.append(URLEncoder.encode(StringDecoder2.decode(new byte[0], 72), StringDecoder2.decode(new byte[0], 62)));
                sb.append(StringDecoder.decode(new byte[0], 83));
                sb.append(URLEncoder.encode(sign, StringDecoder.decode(new byte[0], 245)));
            }
        }
        catch (UnsupportedEncodingException ex) {
            Logger.error(HttpUtil.TAG, StringDecoder2.decode(new byte[0], 119));
        }
        return sb.toString();
    }
    
    /**
     * Appends each non-empty key and then its raw value in sorted key order, adds a fixed decoded
     * suffix and hashes the result. Example: {b=2, a=1} becomes a1b2 plus the suffix before
     * hashing, so map order never changes the sign. A null value adds the text null, and a null
     * map hashes only the suffix.
     */
    public static String buildSign(final Map<String, String> map) {
        final StringBuilder sb = new StringBuilder();
        if (map != null) {
            final List<String> list = new ArrayList<>(map.keySet());
            Collections.sort(list);
            for (final String key : list) {
                if (!TextUtils.isEmpty((CharSequence)key)) {
                    sb.append(key);
                    sb.append(map.get(key));
                }
            }
        }
        sb.append(StringDecoder.decode(new byte[0], 195));
        return HashUtils.hashString(sb.toString());
    }
}
