/*
 * Sends HTTP calls through one shared OkHttpClient whose timeouts are taken from a RequestConfig
 * once, in the constructor. fetch and send both go through call, which adds every header from
 * config.headers, runs the request synchronously on the calling thread and turns the answer into a
 * ConfigResponse. fetch lets an IOException or a malformed address reach its caller, while send
 * turns any failure into the empty response.
 */
package app.net.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient, built from RequestConfig (timeouts in seconds, headers sent on each call).
 */
public class HttpManager {
    public static HttpManager instance;
    /**
     * Field initializers run before the constructor body, so the timeouts are already set when the
     * client is built; later changes to them have no effect, but headers are read again on each
     * call.
     */
    public RequestConfig config = new RequestConfig();
    public OkHttpClient client;

    /**
     * Synchronized so two threads calling at once can't build two clients.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .build();
    }

    // GET, with the params as query parameters
    public ConfigResponse fetch(String url, Map<String, String> params) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // OkHttp requires a null body for GET.
        return call(urlBuilder.build().toString(), "GET", null);
    }

    // POST; a failed call gives the empty response
    public ConfigResponse send(String url, RequestBody body) {
        try {
            return call(url, "POST", body);
        } catch (Exception e) {
            return new ConfigResponse();
        }
    }

    public ConfigResponse call(String url, String method, RequestBody body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        // header() replaces any earlier value under the same name instead of adding a second one.
        for (Map.Entry<String, String> header : config.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // try-with-resources closes the response and its connection once the body has been read
        // into a String; a missing body becomes "".
        try (Response response = client.newCall(builder.build()).execute()) {
            return new ConfigResponse(response.code(), response.body() == null ? "" : response.body().string());
        }
    }
}
