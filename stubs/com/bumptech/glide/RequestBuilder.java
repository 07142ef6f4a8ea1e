/*
 * Stand-in for Glide's RequestBuilder (AAR only): load(String) and submit(), which downloads the URL on a
 * background thread and decodes it into a Bitmap.
 */
package com.bumptech.glide;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class RequestBuilder<T> {

    private String model;

    public RequestBuilder<T> load(String string) {
        this.model = string;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<T> submit() {
        final String url = model;
        FutureTask<T> task = new FutureTask<>(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return (T) BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        });
        new Thread(task).start();
        return task;
    }
}
