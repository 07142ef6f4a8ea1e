package com.xiaomi.onetrack.util;

import java.util.UUID;

/** The session of this process: one id from the first event on. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();
    private final long startTime = System.currentTimeMillis();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }
}
