/*
 * Keeps analytics events on disk while they cannot be sent, and replays them later. Each event is
 * wrapped with its app id in a JSON object, encrypted, Base64-encoded and appended as one line to
 * a file whose name comes from today's date, in a folder under the app's files directory.
 * uploadCachedEvents starts a CacheUploadTask, which reads back only today's file and then calls
 * deleteCacheFiles. The flags hasCache and uploading gate uploads. Append, read, delete and
 * uploadCachedEvents all synchronize on the class, so they never run at the same time.
 */
package com.xiaomi.onetrack.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.hash.KeyProvider;
import com.xiaomi.ad.common.io.IoUtils;
import app.asset.config.Logger;
import app.asset.core.util.ThreadPool.TaskExecutor;

import obfuscation.runtime.strings.decoder.impl.StringDecoder;
import obfuscation.runtime.strings.decoder.impl.StringDecoder2;

public class OfflineEventCache {
    private static final String LOG_TAG;
    private static final String FILE_EXTENSION;
    public static final String BASE_FILE_NAME;
    public static final String MARKER_FILE_NAME;
    public static final long STATE_NONE = 0L;
    public static final long STATE_ENABLED = 1L;
    public static final long STATE_PENDING = 2L;
    private static String fileNameFormat;
    private static SimpleDateFormat dateFormat;
    private static boolean enabled = false;
    /**
     * Starts true so the first upload check passes before any file is scanned. It is set true by a
     * write or by a read that finds records, and set false only when the cache folder is missing
     * or left empty.
     */
    private static volatile boolean hasCache = true;
    /**
     * Set true under the class lock in uploadCachedEvents and cleared by CacheUploadTask through
     * setUploading when it finishes.
     */
    private static volatile boolean uploading = false;

    public OfflineEventCache() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the caller's thread; saveEventAsync does the same work on the task executor.
     */
    public static void saveEvent(String appId, String data) {
        appendToFile(appId, data);
    }

    private static synchronized void appendToFile(String appId, String data) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        String dateStr = dateFormat.format(new Date());
        // The date string is put into the name pattern, so events saved on different days go to
        // different files, and only today's file is read back.
        String fullFileName = String.format(fileNameFormat, dateStr);
        File cacheDir = new File(getCacheDirPath());
        File cacheFile = new File(cacheDir, fullFileName);

        try {
            if (!cacheFile.exists()) {
                if (cacheFile.getParentFile().exists()) {
                    cacheFile.createNewFile();
                } else {
                    File parent = new File(cacheFile.getParentFile().getAbsolutePath());
                    parent.mkdirs();
                    cacheFile.createNewFile();
                }
            }

            JSONObject jsonObj = new JSONObject();
            jsonObj.put(StringDecoder2.timer(new byte[]{}, 187), appId);
            jsonObj.put(StringDecoder2.timer(new byte[]{}, 158), data);
            // The record is encrypted before it is written, so the file never holds the plain
            // JSON.
            byte[] encryptedData = EventCache.encrypt(jsonObj.toString());
            fileWriter = new FileWriter(cacheFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            // one encoded record per line
            bufferedWriter.write(KeyProvider.encodeBase64(encryptedData));
            bufferedWriter.newLine();
            // Reached only after the line is written, so a failed write does not mark the cache as
            // filled.
            hasCache = true;
        } catch (Exception e) {
            // On any failure the event is dropped and only logged. The finally block still closes
            // both writers, which flushes the buffered line.
            Logger.error(StringDecoder2.timer(new byte[]{}, 29), StringDecoder2.timer(new byte[]{}, 209) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }

    }

    public static boolean setUploading(boolean uploading) {
        OfflineEventCache.uploading = uploading;
        // Returns the value passed in, not the previous state.
        return uploading;
    }

    private static String getCacheDirPath() {
        return ContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.cacheHelper(new byte[]{}, 162);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * True while the marker file in the files directory is absent.
     */
    public static boolean isFreshInstall() {
        File file = new File(ContextHolder.getContext().getFilesDir(), StringDecoder.cacheHelper(new byte[]{}, 241));
        return !file.exists();
    }

    public static boolean canUpload() {
        return !uploading && hasCache;
    }

    public static void saveEventAsync(String appId, String data) {
        TaskExecutor.execute(new CacheWriteTask(appId, data));
    }

    /**
     * The check and the setting of uploading happen under the class lock, so two calls cannot both
     * start an upload task.
     */
    public static synchronized void uploadCachedEvents(UploadCallback callback) {
        if (!canUpload()) {
            return;
        }
        // An upload starts only when a callback is given and isFreshInstall reports the marker
        // file as absent.
        if (callback == null || !isFreshInstall()) {
            return;
        }
        uploading = true;
        TaskExecutor.execute(new CacheUploadTask(callback));
    }

    // Creates one of the two marker files and removes the other.
    public static void setUploadMarker(boolean result) {
        File fileEnabled = new File(ContextHolder.getContext().getFilesDir(), StringDecoder2.timer(new byte[]{}, 12));
        File fileDisabled = new File(ContextHolder.getContext().getFilesDir(), StringDecoder.cacheHelper(new byte[]{}, 149));

        try {
            if (result) {
                fileEnabled.createNewFile();
                if (fileDisabled.exists()) {
                    fileDisabled.delete();
                }
            } else {
                fileDisabled.createNewFile();
                if (fileEnabled.exists()) {
                    fileEnabled.delete();
                }
            }
        } catch (IOException e) {
            // createNewFile throws before the delete runs, so on failure the opposite marker is
            // left as it was.
            Logger.error(StringDecoder.cacheHelper(new byte[]{}, 21), StringDecoder.cacheHelper(new byte[]{}, 174) + result + StringDecoder2.timer(new byte[]{}, 156), e);
        }
    }

    /**
     * With ignoreDate true every regular file in the folder is deleted. With false, today's file
     * is kept; the name is compared ignoring case. Subfolders are never removed. For example, with
     * files for yesterday and today and ignoreDate false, only yesterday's file goes and hasCache
     * stays true.
     */
    public static synchronized void deleteCacheFiles(boolean ignoreDate) {
        try {
            File cacheDir = new File(getCacheDirPath());
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                hasCache = false;
                return;
            }

            String dateStr = dateFormat.format(new Date());
            String fullFileName = String.format(fileNameFormat, dateStr);
            File[] files = cacheDir.listFiles();

            for(int i = 0; i < files.length; ++i) {
                if (files[i].isFile() && (ignoreDate || !files[i].getName().equalsIgnoreCase(fullFileName))) {
                    files[i].delete();
                }
            }

            // hasCache is cleared only when nothing at all is left in the folder.
            if (cacheDir.listFiles().length == 0) {
                hasCache = false;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.timer(new byte[]{}, 166), StringDecoder2.timer(new byte[]{}, 204) + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Returns null when today's file does not exist, and an empty list when it exists but has no
     * readable line. Files from earlier days are never read here.
     */
    public static synchronized List<JSONObject> readCachedEvents() {
        Reader fileReader = null;
        BufferedReader reader = null;

        String dateStr = dateFormat.format(new Date());
        String fullFileName = String.format(fileNameFormat, dateStr);
        File cacheFile = new File(getCacheDirPath(), fullFileName);
        if (!cacheFile.exists()) {
            return null;
        }

        List<JSONObject> allRecords = new ArrayList<>();

        try {
            fileReader = new FileReader(cacheFile);
            reader = new BufferedReader(fileReader);

            String line;
            while((line = reader.readLine()) != null) {
                // a line that cannot be read is skipped; the lines after it are still read
                try {
                    byte[] data = KeyProvider.decodeBase64(line);
                    String content = EventCache.decrypt(data);
                    allRecords.add(new JSONObject(content));
                } catch (Exception e) {
                    Logger.error(StringDecoder.cacheHelper(new byte[]{}, 120), StringDecoder2.timer(new byte[]{}, 129) + e.toString());
                }
            }
        } catch (Exception e) {
            // Records parsed before an open or read error are still returned.
            Logger.error(StringDecoder.cacheHelper(new byte[]{}, 120), StringDecoder2.timer(new byte[]{}, 129) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(fileReader);
        }

        // only the newest 100 records are kept
        if (allRecords.size() > 100) {
            // With 130 records, subList(30, 130) keeps the last 100 lines written. The result is a
            // view backed by the full list.
            allRecords = allRecords.subList(allRecords.size() - 100, allRecords.size());
        }

        if (allRecords.size() > 0) {
            // An empty result leaves hasCache unchanged rather than clearing it.
            hasCache = true;
        }

        return allRecords;
    }

    static {
        // The names and the date pattern used to build cache file names are fixed once, when the
        // class loads.
        LOG_TAG = StringDecoder.cacheHelper(new byte[]{}, 70);
        FILE_EXTENSION = StringDecoder2.timer(new byte[]{}, 71);
        BASE_FILE_NAME = StringDecoder.cacheHelper(new byte[]{}, 219);
        MARKER_FILE_NAME = StringDecoder.cacheHelper(new byte[]{}, 194);
        fileNameFormat = StringDecoder2.timer(new byte[]{}, 113);
        dateFormat = new SimpleDateFormat(StringDecoder2.timer(new byte[]{}, 181));
    }
}
