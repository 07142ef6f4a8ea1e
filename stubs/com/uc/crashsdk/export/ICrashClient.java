/*
 * Stand-in for the UC crash SDK's client interface (part of the Umeng APM AAR): the crash SDK calls these.
 */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    String onGetCallbackInfo(String processName, boolean isCrashCallback);

    void onCrashRestarting(boolean restart);

    void onAddCrashStats(String state, int total, int done);

    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    File onBeforeUploadLog(File file);
}
