/*
 * Builds an event directly from strings. The constructor sets the name, source, category and
 * current time, parses the payload from JSON text, and looks up a priority in ConfigManager with a
 * default of 1.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event.EventData;
import app.asset.config.Logger;

import org.json.JSONObject;

import strprotect.runtime.core.codec.impl.StringDecoder;
import strprotect.runtime.core.codec.impl.StringDecoder2;

public class EventSender extends EventData {
    private static final String logTag = null;

    public EventSender(String eventName, String category, String source, String payLoadJson) {
        try {
            setEventName(eventName);
            setSource(source);
            setCategory(category);
            setTimestamp(System.currentTimeMillis());
            // If the JSON text fails to parse, the priority step is skipped and the payload stays
            // null, so isValid returns false for this event.
            setPayload(new JSONObject(payLoadJson));
            setPriority(ConfigManager.getInstance().getInt(eventName, source,
                    StringDecoder2.decode(new byte[]{}, 19), 1));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 6),
                    StringDecoder2.decode(new byte[]{}, 152) + e.toString());
        }
    }
}
