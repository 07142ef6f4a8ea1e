/*
 * Holds one stored event entry, with a name, three string fields, a timestamp, a type and an
 * upload status, all read and written through plain getters and setters.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import app.asset.config.Logger;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder2;

public class EventRecord {

    /**
     * Status values; a new record starts at STATUS_PENDING because status defaults to 0.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_UPLOADED = 2;

    private static final String NULL_VALUE = null;

    private String content = "";
    private String extra = "";
    private long timestamp;
    private String category = "";
    private int type;
    private String name;
    private int status = 0;

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Requires name, content and extra to be non-empty; category, type, timestamp and status are
     * not checked. A fresh record fails, since name starts null and content and extra start empty,
     * and a setter given null fails the check the same way an empty string does.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(content) || TextUtils.isEmpty(extra)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[0], 96), StringDecoder2.decode(new byte[0], 208) + e.getMessage());
            return false;
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
