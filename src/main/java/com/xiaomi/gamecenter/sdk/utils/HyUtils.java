package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.concurrent.ExecutorService;

/** Anti-addiction help page and switches that the online init hands out. */
public class HyUtils {
    /** Help page of the anti-addiction rules, from the init result. */
    public static String mUrl = "";

    public static String getUrlSuffix(Context context) {
        return "?pkg=" + context.getPackageName() + "&channel=" + DeviceInfo.getChannelId(context);
    }

    public static boolean isEnabled(Context context) {
        return context != null && MiAntiConstants.antiEnabled;
    }

    public static ExecutorService getExecutor() {
        return AppExecutors.getInstance().getWorkExecutor();
    }
}
