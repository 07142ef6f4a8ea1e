package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/** Whether play-time heartbeats go to the service. */
public class HeartBeatTimeReporter {
    public static volatile boolean heartBeatEnabled = true;
}
