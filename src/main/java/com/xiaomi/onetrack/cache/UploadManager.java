/*
 * Uploads cached analytics events to a server. report queues a delayed send on a background
 * handler thread, and upload drains the event cache for one data type batch by batch. Each batch
 * is serialized to JSON, gzip-compressed, encrypted and posted, and the JSON reply decides whether
 * the send succeeded. A batch is deleted from the cache only after the server accepts it, so a
 * rejected batch stays cached for a later attempt. One shared instance is created lazily through a
 * holder class, and creating it starts the handler thread.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.hash.ConfigManager;
import com.xiaomi.onetrack.hash.CryptoUtils;
import com.xiaomi.onetrack.hash.KeyProvider;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.ad.common.io.IoUtils;
import app.asset.config.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.guard.runtime.strings.decode.StringDecoder;
import app.guard.runtime.strings.decode.StringDecoder2;

public class UploadManager {
    public static final String TAG_REQUEST = null;
    public static final String TAG_RESPONSE = null;
    public static final String TAG_UPLOAD = null;
    private static final String TAG_CACHE = null;
    private static final String TAG_ERROR = null;
    private static final String TAG_SYNC = null;
    private RetryHandler handler;

    /**
     * The JVM initializes this holder class, and so builds INSTANCE, the first time getInstance
     * runs; class initialization makes that creation happen once even across threads.
     */
    public static class InstanceHolder {
        private static final UploadManager INSTANCE = new UploadManager((Caller) null);

        private InstanceHolder() {
        }

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The thread must be started before getLooper is called, because getLooper returns null for a
     * thread that has not started and RetryHandler would then have no looper.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 213));
        handlerThread.start();
        this.handler = new RetryHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        initHandler();
    }

    // Used by InstanceHolder to create the singleton.
    public UploadManager(Caller caller) {
        this();
    }

    /**
     * Only schedules work on the handler thread; it does no upload itself and returns at once,
     * logging an error if no handler was set.
     */
    public synchronized void report(int dataType, boolean isRetry) {
        if (this.handler != null) {
            this.handler.sendDelayed(dataType, isRetry);
        } else {
            Logger.error(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 10));
        }
    }

    /**
     * Returns true only when the reply's integer code is 0, and the whole reply is then passed to
     * CloudConfigManager.uploadJsonAsync. Code -3 triggers a config refetch and still returns
     * false. Any other code is logged. A parse failure is caught and also yields false. optInt
     * yields 0 when the field is missing, so a JSON reply without it counts as success.
     */
    private boolean parseResponse(String response) {
        boolean isSuccess = false;
        try {
            JSONObject result = new JSONObject(response);
            int code = result.optInt(StringDecoder2.decode(new byte[]{}, 25));
            if (code == 0) {
                Logger.info(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 7));
                CloudConfigManager.uploadJsonAsync(result);
                isSuccess = true;
            } else if (code == -3) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 209));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger.error(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 230) + code);
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 31), ex);
        }
        return isSuccess;
    }

    // Sends the cached events batch by batch and deletes each batch once it was accepted.
    public boolean upload(int dataType) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 49));
        // Each pass takes the next batch and ends the method in one of four ways: no batch is left
        // (true), the send fails (false), the delete removes nothing (true), or the batch is
        // flagged last (true). For example, with three cached batches and the second rejected, the
        // first is deleted, the method returns false, and the second and third stay cached.
        while (true) {
            CacheBatch batch = EventCache.getInstance().queryEvents(dataType);
            if (batch == null) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 160) + dataType);
                return true;
            }
            ArrayList<Long> ids = batch.ids;
            boolean isSuccess = sendRecords(batch.records);
            Logger.info(StringDecoder2.decode(new byte[]{}, 252), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 158)).append(isSuccess).toString());
            if (!isSuccess) {
                return false;
            }
            // Rows are deleted only after the server accepted them. A count of zero stops the loop
            // instead of querying again.
            int n = EventCache.getInstance().deleteEvents(ids);
            if (n == 0) {
                Logger.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 220), new Throwable());
                return true;
            }
            if (batch.isLast) {
                Logger.info(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 126) + dataType);
                return true;
            }
        }
    }

    /**
     * The URL comes from the util ConfigManager, not the hash one imported above. The pipeline is
     * JSON, then gzip, then encryption, then POST. If compression or encryption returns null,
     * content.length throws, the catch handles it, and the method returns false.
     */
    private boolean sendRecords(JSONArray records) {
        boolean isSuccess = false;
        try {
            String url = com.xiaomi.onetrack.util.ConfigManager.getInstance().getBaseUrl();
            String json = records.toString();
            Logger.info(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 69) + json);
            byte[] zip = compress(json);
            byte[] content = encrypt(zip);
            Logger.info(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 168) + json.length() + StringDecoder.decode(new byte[]{}, 87) + content.length);
            String result = HttpUtil.sendBytes(url, content);
            byte[] bArr = new byte[21];
            bArr[0] = 111;
            bArr[1] = 57;
            bArr[2] = 79;
            bArr[3] = 47;
            bArr[4] = 48;
            bArr[5] = 76;
            bArr[6] = 72;
            bArr[7] = 86;
            bArr[8] = 115;
            bArr[9] = 77;
            bArr[10] = 75;
            bArr[11] = 72;
            bArr[12] = 54;
            bArr[13] = 89;
            bArr[14] = 55;
            bArr[15] = 110;
            bArr[16] = 105;
            bArr[17] = 101;
            bArr[18] = 119;
            bArr[19] = 61;
            bArr[20] = 10;
            Logger.info(StringDecoder2.decode(bArr, 246), StringDecoder.decode(new byte[]{}, 140) + result);
            // A null or empty reply is treated as a failed send without parsing.
            if (!TextUtils.isEmpty(result)) {
                isSuccess = parseResponse(result);
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 160), ex);
        }
        return isSuccess;
    }

    /**
     * The buffer's initial capacity is the uncompressed byte length, which is only a sizing hint.
     * finish writes the gzip trailer before toByteArray, so the returned bytes form a complete
     * stream. Any error logs and returns null.
     */
    private static byte[] compress(String data) {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzout = null;
        try {
            out = new ByteArrayOutputStream(data.getBytes(StringDecoder2.decode(new byte[]{}, 134)).length);
            gzout = new GZIPOutputStream(out);
            gzout.write(data.getBytes(StringDecoder.decode(new byte[]{}, 34)));
            gzout.finish();
            return out.toByteArray();
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 84) + e.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(gzout);
        }
    }

    /**
     * The key is looked up from the first element of the identifiers array, so that array must be
     * non-empty. A null input, such as a failed compression, logs and returns null.
     */
    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 60));
            return null;
        }
        byte[] key = KeyProvider.getKey(ConfigManager.getInstance().getIdentifiers()[0]);
        return CryptoUtils.encrypt(data, key);
    }
}
