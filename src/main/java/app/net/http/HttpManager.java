package app.net.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Smallest version of the app's HTTP client: GET with query params and POST of a body, with the timeouts and
 * headers of RequestConfig; a failed call answers an empty response (code 0).
 */
public class HttpManager {
    private static HttpManager instance;
    private final RequestConfig config = new RequestConfig();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
            .readTimeout(config.readTimeout, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public ConfigResponse fetch(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return call(new Request.Builder().url(builder.build()).get());
    }

    public ConfigResponse send(String url, RequestBody body) {
        try {
            return call(new Request.Builder().url(url).post(body));
        } catch (IllegalArgumentException e) {
            return new ConfigResponse();
        }
    }

    private ConfigResponse call(Request.Builder request) {
        for (Map.Entry<String, String> e : config.headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return new ConfigResponse(response.code(), response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            return new ConfigResponse();
        }
    }
}
