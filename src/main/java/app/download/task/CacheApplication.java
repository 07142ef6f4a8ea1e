package app.download.task;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.xiaomi.ad.common.io.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.StringPool.StringPool.Decoders.StringDecoder;
import app.StringPool.StringPool.Decoders.StringDecoder2;
import app.asset.config.EventTracker;
import app.asset.config.Logger;
import app.asset.config.ZipHelper;
import app.download.db.DownloadDatabase;
import concurrent.future.support.FutureAdapter;

public class CacheApplication extends ListenableWorker {
    // highest progress percent reported so far
    public int lastProgress;
    public Call call;
    public RandomAccessFile randomAccessFile;
    public long initialPosition;
    public OkHttpClient client;

    public CacheApplication(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return FutureAdapter.runAsync(this::run);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();

        Logger.info(StringDecoder.decode(new byte[]{}, 0x00CC),
                StringDecoder2.decode(new byte[]{}, 0x0046));

        if (call != null) {
            call.cancel();
        }
    }

    private Object run(FutureAdapter.Completer<Result> completer) {

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };
        Data inputData = getInputData();
        String url = inputData.getString(StringDecoder.decode(new byte[]{}, 0x000A));
        String dir = inputData.getString(StringDecoder2.decode(new byte[]{}, 0x0092));

        boolean recordTask = inputData.getBoolean(StringDecoder2.decode(new byte[]{}, 0x0048), false);
        int sleepTime = inputData.getInt(StringDecoder.decode(new byte[]{}, 0x00B5), 1);
        int maxV = inputData.getInt(StringDecoder.decode(new byte[]{}, 0x00DE), 1);
        long taskId = inputData.getLong(StringDecoder2.decode(new byte[]{}, 0x00D1), -1);
        boolean isZip = inputData.getBoolean(StringDecoder2.decode(new byte[]{}, 0x00AF), true);

        startDownload(url, dir, taskId, inputData.getString(StringDecoder.decode(new byte[]{}, 0x00FE)),
                inputData.getString(StringDecoder2.decode(new byte[]{}, 0x009A)), recordTask, isZip, sleepTime, maxV, callback);
        return callback;
    }

    /**
     * Use this method to start download file
     *
     * @param url         Url address to download file
     * @param dir         Folder to save file
     * @param taskId      Task ID to using for send event
     * @param name        Name stored with the task record
     * @param folder      Folder name stored with the task record
     * @param requiresExt true to record the download in the download database
     * @param isZip       true to unzip file after done
     * @param callback    To return callback (onFailure, onResponse)
     */
    public void startDownload(String url, String dir, long taskId, String name, String folder, boolean requiresExt, boolean isZip, int sleepTime, int maxV, Callback callback) {
        File file = new File(dir + StringDecoder2.decode(new byte[]{}, 0x0098));
        Logger.info(StringDecoder.decode(new byte[]{}, 0x00F6), StringDecoder.decode(new byte[]{}, 0x008F) + file.getPath());

        // resume from the size of an existing partial file
        if (file.exists() && !file.isDirectory()) {
            try {
                randomAccessFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 0x008E));
                initialPosition = randomAccessFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            initialPosition = 0;
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 0x0079), StringDecoder2.decode(new byte[]{}, 0x004D) + initialPosition);

        client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .header(StringDecoder.decode(new byte[]{}, 0x00C9), StringDecoder.decode(new byte[]{}, 0x00DC) + initialPosition
                        + StringDecoder.decode(new byte[]{}, 0x00FC))
                .build();
        call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                IoUtils.closeQuietly(randomAccessFile);
                postEvent(new TaskEvent(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream downloadStream = null;

                int code = response.code();
                Logger.info(StringDecoder.decode(new byte[]{}, 0x00F8), StringDecoder2.decode(new byte[]{}, 0x000A) + code);
                if (code == 206 || code == 200) {
                    long contentLength = 0;
                    try {
                        okhttp3.ResponseBody body = response.body();
                        contentLength = body.contentLength();
                        Logger.info(StringDecoder.decode(new byte[]{}, 0x00AC), StringDecoder2.decode(new byte[]{}, 0x0065) + contentLength);
                        logProgress(requiresExt, name, folder, sleepTime, maxV, url);
                        postEvent(new TaskEvent(taskId, 0, 0, (int) ((float) contentLength * 1f / (float) contentLength * 100)));
                        downloadStream = response.body().byteStream();

                        byte[] buff = new byte[2048];
                        int read = 0;
                        if (randomAccessFile == null) {
                            randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 0x00E5));
                        }
                        long size = code == 200 ? 0 : initialPosition;
                        long totalSize = contentLength + size;
                        randomAccessFile.seek(size);

                        while ((read = downloadStream.read(buff)) != -1) {
                            size += read;
                            randomAccessFile.write(buff, 0, read);

                            int percent = (int) ((float) size * 1f / (float) totalSize * 100);
                            if (percent > lastProgress) {
                                lastProgress = percent;
                                long filePointer = randomAccessFile.getFilePointer();

                                Logger.info(StringDecoder.decode(new byte[]{}, 0x009C), StringDecoder.decode(new byte[]{}, 0x0079) + percent);
                                Logger.info(StringDecoder2.decode(new byte[]{}, 0x0061), StringDecoder.decode(new byte[]{}, 0x00FF) + filePointer);
                                logDownload(percent, url, requiresExt);
                                postEvent(new TaskEvent(taskId, 1, percent, filePointer));
                            }
                        }

                        finishFile(file.getPath(), url, requiresExt, isZip);
                        postEvent(new TaskEvent(taskId, 2, file.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postEvent(new TaskEvent(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        try {
                            if (downloadStream != null) {
                                downloadStream.close();
                            }
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }

                } else {
                    okhttp3.ResponseBody body = response.body();
                    if (body != null) {
                        Logger.info(StringDecoder2.decode(new byte[]{}, 0x007D), StringDecoder2.decode(new byte[]{}, 0x00F8) + body.toString());
                        body.close();
                    }
                    IoUtils.closeQuietly(randomAccessFile);

                    IOException exception = new IOException(response.message());
                    postEvent(new TaskEvent(taskId, 3, (int) taskId, exception.getMessage()));
                    callback.onFailure(call, exception);
                }
            }
        });
    }

    public final void logProgress(boolean recordTask, String name, String folder, int sleepTime, int maxV, String url) {
        if (recordTask) {
            DownloadDatabase.getInstance(getApplicationContext()).recordTask(name, folder, url, sleepTime, maxV);
        }
    }

    public final void logDownload(int bytesDownloaded, String url, boolean recordTask) {
        if (recordTask) {
            DownloadDatabase.getInstance(getApplicationContext()).recordStep(bytesDownloaded, url);
        }
    }

    public final void finishFile(String path, String url, boolean recordTask, boolean isZip) {
        File file = new File(path);
        if (recordTask) {
            DownloadDatabase.getInstance(getApplicationContext()).recordFile(file, url);
        }
        EventTracker.track(StringDecoder2.decode(new byte[]{}, 0x00A3), url, path);
        if (isZip) {
            ZipHelper.unzip(getApplicationContext(), file);
        }
    }

    public void postEvent(TaskEvent taskEvent) {
        EventBus.getDefault().post(taskEvent);
    }

}
