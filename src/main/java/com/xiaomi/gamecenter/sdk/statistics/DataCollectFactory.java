package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** Statistics front of the SDK: numbered events, clicks and page views, tagged with the signed-in fuid. */
public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    private static final String TAG = "MiGameStat";
    private volatile String fuid = "";

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        Logger.d(TAG, "num " + bean + " fuid=" + fuid);
    }

    public void trackClick(OneTrackEventBean bean) {
        Logger.d(TAG, "click " + bean + " fuid=" + fuid);
    }

    public void trackPV(OneTrackEventBean bean) {
        Logger.d(TAG, "pv " + bean + " fuid=" + fuid);
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid == null ? "" : fuid;
    }
}
