package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.asset.core.util.ThreadPool.TaskExecutor;
import app.asset.config.MainThreadRunner;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class CrashClientImpl {

    public interface ResponseCallback {
        void onResponse(ConfigResponse response);
    }

    public CrashClientImpl() {
        new RequestConfig();
        init();
    }

    /**
     * 初始化HttpManager（单例）
     */
    public final void init() {
        HttpManager.getInstance();
    }

    /**
     * 获取HTTP响应内容
     */
    public ConfigResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * 获取HTTP响应内容，出错时返回空响应
     */
    public ConfigResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpManager.getInstance().fetch(url, params);
        } catch (Exception e) {
            return new ConfigResponse();
        }
    }

    /**
     * 发送请求体
     */
    public ConfigResponse post(String url, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 4)), data);
        return execute(url, requestBody);
    }

    public final ConfigResponse execute(String url, RequestBody requestBody) {
        Log.i(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 45) + url + StringDecoder2.decode(new byte[]{}, 209) + requestBody.toString());

        return HttpManager.getInstance().send(url, requestBody);
    }

    /**
     * 发送请求体
     */
    public ConfigResponse postWithType(String url, String data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 217)), data);
        return execute(url, requestBody);
    }

    public static CrashClientImpl newInstance() {
        return new CrashClientImpl();
    }

    /**
     * 在后台线程按给定方法发送请求（无数据时不带请求体），并在主线程回调结果；出错时回调空响应
     */
    public void request(final String url, final String data, final ResponseCallback callback, final String method) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ConfigResponse response;
                try {
                    response = HttpManager.getInstance().call(url, method, data == null ? null : RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 217)), data));
                } catch (Exception e) {
                    response = new ConfigResponse();
                }
                final ConfigResponse result = response;
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 在后台线程发送请求，并在主线程回调结果
     */
    public void postAsync(String url, String data, ResponseCallback callback) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final ConfigResponse response = postWithType(url, data);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        });
    }
}
