package app.core.sdk.report.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Times of the session reporting: the session start, the last report, and the ad-event params.
 */
public class SessionTimes {
    private static SessionTimes instance;
    public long startTime;
    public long lastReportTime;
    public String lastEvent;

    public static synchronized SessionTimes getInstance() {
        if (instance == null) {
            instance = new SessionTimes();
        }
        return instance;
    }

    public void startTimer() {
        startTime = System.currentTimeMillis();
    }

    public void flushReport(String event, Map<String, Object> params) {
        lastEvent = event;
        lastReportTime = System.currentTimeMillis();
    }

    public HashMap<String, Object> buildParams(int eventType, String expTag, String scene) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", eventType);
        params.put("exp_tag", expTag);
        params.put("scene", scene);
        return params;
    }

    /** Reports the time spent away from the game, in ms. */
    public void reportDuration(int duration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", duration);
        SessionReporter.getInstance().report("duration", params);
    }
}
