/*
 * Reads one notice from its JSON object once, in the constructor; the fields never change
 * afterwards.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** A notice of the notice service: id, type and text. */
public class NoticeConfig {
    private final String id;
    private final int type;
    private final String text;

    public NoticeConfig(JSONObject json) {
        id = json.optString("id");
        // Absent fields give an empty id or text and type -1; toString shows only id and type.
        type = json.optInt("type", -1);
        text = json.optString("text");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "NoticeConfig{" + id + "," + type + "}";
    }
}
