/*
 * A plain holder for one stored row as RecordQueryTask fills it: key, type, creation time, payload
 * text and parsed JSON extras. toString joins all five fields into one labelled string.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import app.BaseOrderManager.StringDecoder;
import app.BaseOrderManager.StringDecoder2;

public class DbRecord {
    public String key;
    public long type;
    public long createTime;
    public String payload;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 44) + key + '\'' +
                StringDecoder.decode(new byte[]{}, 187) + type +
                StringDecoder.decode(new byte[]{}, 63) + createTime +
                StringDecoder2.decode(new byte[]{}, 231) + payload + '\'' +
                StringDecoder2.decode(new byte[]{}, 62) + extras + '\'' +
                '}';
    }
}
