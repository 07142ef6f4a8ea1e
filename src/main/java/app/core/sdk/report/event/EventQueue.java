/*
 * Keeps reporting events as JSON strings in memory and mirrors them, one per line, to a file in
 * the app's files directory, so queued events outlast a restart. init loads that file and reads
 * the upload address, and saveEvent appends an event and rewrites the file. reportAll snapshots
 * the queue, posts the upload of that snapshot to TaskRunner, and removes the sent events only
 * after a 200 answer. The uploading flag, read and set under the instance lock, allows one batch
 * in flight at a time. reportObjects uploads a single event directly, without touching the queue
 * or the file.
 */
package app.core.sdk.report.event;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.asset.config.MathUtils;
import app.core.sdk.report.TaskRunner;

/**
 * The reporting core's event queue: events are kept in a file until a batch of them is uploaded as one JSON
 * array to the upload address, the app's setting event_upload_url.
 */
public class EventQueue {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static EventQueue instance;
    public String uploadUrl;
    /**
     * Entries are kept in arrival order. reportAll relies on this order when it drops the sent
     * batch from the front.
     */
    private final List<String> events = new ArrayList<>();
    private File file;
    /**
     * Set when reportAll posts a batch and cleared when the posted task finishes, whether or not
     * the batch was sent.
     */
    private boolean uploading;

    public static synchronized EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /**
     * Must run before saveEvent for events to be written out; while file is null, persist does
     * nothing and events live only in memory. Clearing first makes a repeated call replace memory
     * with the file's content. If reading fails, the exception is only printed and the queue stays
     * empty.
     */
    public synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "event_queue");
        uploadUrl = MathUtils.getMetaData(context, "event_upload_url");
        events.clear();
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    // A blank line would fail JSON parsing in upload and sink its whole batch, so
                    // blank lines are skipped.
                    if (!line.isEmpty()) {
                        events.add(line);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name is not stored. Replacing newlines keeps each entry on one line of the file.
     */
    public synchronized void saveEvent(String event, String json) {
        events.add(json.replace('\n', ' '));
        // The whole file is rewritten on every save, so each save costs more as the queue grows.
        persist();
    }

    public void storeEvent(String event, String json) {
        saveEvent(event, json);
    }

    public synchronized int getCount() {
        return events.size();
    }

    /** Uploads every queued event as one batch; they leave the queue once the upload is answered with 200. */
    public synchronized void reportAll() {
        // Events saved while a batch is in flight stay queued for a later call.
        if (uploading || events.isEmpty()) {
            return;
        }
        uploading = true;
        // The copy gives the background task a fixed snapshot while saveEvent keeps appending.
        final List<String> batch = new ArrayList<>(events);
        TaskRunner.getInstance().post(() -> {
            boolean sent = upload(batch);
            synchronized (EventQueue.this) {
                if (sent) {
                    // The batch was the front of the list when the copy was taken. Example: 5
                    // queued, 5 sent, 2 added meanwhile; the list of 7 loses its first 5 and keeps
                    // the 2.
                    events.subList(0, batch.size()).clear();
                    persist();
                }
                // Because the flag is also cleared after a failure, the next reportAll retries the
                // same events.
                uploading = false;
            }
        });
    }

    public void flush() {
        reportAll();
    }

    /** Sends one event at once, outside the queue. */
    public void reportObjects(String key, Map<String, Object> params) {
        final List<String> one = new ArrayList<>();
        one.add(new JSONObject(params).toString());
        TaskRunner.getInstance().post(() -> upload(one));
    }

    /**
     * Replaces the file with the entries joined by newlines. An error is only printed.
     */
    private void persist() {
        if (file == null) {
            return;
        }
        try {
            Files.write(file.toPath(), String.join("\n", events).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean upload(List<String> batch) {
        // With no address the upload counts as not sent, so a batch stays queued.
        if (TextUtils.isEmpty(uploadUrl)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray();
            for (String json : batch) {
                // One entry that fails to parse throws, and the whole batch counts as not sent.
                array.put(new JSONObject(json));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            // Only 200 counts as success; any other code, even another 2xx, keeps the batch
            // queued.
            return code == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
