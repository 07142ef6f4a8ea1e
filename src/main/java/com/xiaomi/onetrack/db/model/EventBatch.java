/*
 * Builds an event from a JSON string and splits the string array held under EventKeys.KEY_RESERVED
 * in one nested object into separate EventRecord entries. The constructor sets name, source,
 * category and the current time, stores the whole parsed object as payload and looks up a priority
 * from ConfigManager with 0 as default. Only then does it parse the records, because each record
 * copies those fields. The array is removed from the nested object once it has been parsed.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event.EventData;
import app.asset.config.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder2;

public class EventBatch extends EventData {

    private static final String NULL_VALUE = null;

    /**
     * Stays null unless parseRecords finds a non-empty array, so getRecords may return null.
     */
    private List<EventRecord> records = null;

    public EventBatch(String eventName, String category, String source, String json) {
        super();
        // Any failure, such as malformed JSON or a missing nested object, is logged and leaves the
        // batch partly built, with records still null.
        try {
            setEventName(eventName);
            setSource(source);
            setCategory(category);
            setTimestamp(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(json);
            JSONObject innerObject = jsonObject.getJSONObject(StringDecoder.decode(new byte[0], 229));
            setPayload(jsonObject);
            setPriority(ConfigManager.getInstance().getInt(eventName, source, StringDecoder2.decode(new byte[0], 119), 0));
            parseRecords(innerObject);
            removeRecordsField(innerObject);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[0], 89), StringDecoder2.decode(new byte[0], 10) + e.toString());
        }
    }

    private void removeRecordsField(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has(EventKeys.KEY_RESERVED)) {
            jsonObject.remove(EventKeys.KEY_RESERVED);
        }
    }

    public List<EventRecord> getRecords() {
        return this.records;
    }

    public void parseRecords(JSONObject jsonObject) {
        EventRecord eventRecord;
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray array = jsonObject.optJSONArray(EventKeys.KEY_RESERVED);
            // A missing or empty array leaves records untouched rather than setting an empty list.
            if (array == null || array.length() <= 0) {
                return;
            }
            ArrayList<EventRecord> arrayList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    // Some entries get a random UUID appended; the separator depends on their content.
                    String recordName = (item.contains(StringDecoder2.decode(new byte[0], 109)) && !item.contains(StringDecoder2.decode(new byte[0], 80))) ? item.contains(StringDecoder.decode(new byte[0], 157)) ? item.concat(StringDecoder2.decode(new byte[0], 102) + UUID.randomUUID().toString()) : item.concat(StringDecoder.decode(new byte[0], 36) + UUID.randomUUID().toString()) : item;
                    EventRecord newRecord = new EventRecord();
                    // The batch's fields land crosswise in the record: the event name becomes
                    // content, the source becomes category and the batch category becomes extra.
                    newRecord.setContent(getEventName());
                    newRecord.setCategory(getSource());
                    newRecord.setTimestamp(getTimestamp());
                    newRecord.setExtra(getCategory());
                    newRecord.setName(recordName);
                    eventRecord = newRecord;
                } else {
                    eventRecord = null;
                }
                if (eventRecord != null) {
                    arrayList.add(eventRecord);
                }
            }
            // The list is assigned only after the loop, so a failure midway keeps the earlier
            // value of records.
            this.records = arrayList;
        } catch (Throwable th) {
            Logger.debug(StringDecoder2.decode(new byte[0], 157), StringDecoder.decode(new byte[0], 202) + th.getMessage());
        }
    }
}
