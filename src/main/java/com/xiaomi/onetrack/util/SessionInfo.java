package com.xiaomi.onetrack.util;

import org.json.JSONException;
import org.json.JSONObject;

/** The session an event belongs to, as it goes into the event header. */
public class SessionInfo {
    private final JSONObject info = new JSONObject();

    public SessionInfo(SessionManager session) {
        try {
            info.put("id", session.getSessionId());
            info.put("start", session.getStartTime());
        } catch (JSONException ignored) {
        }
    }

    public JSONObject getInfo() {
        return info;
    }
}
