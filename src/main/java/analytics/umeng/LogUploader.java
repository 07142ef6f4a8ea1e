package analytics.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * Umeng glue: starts the SDK after the pre-init, shapes event params, and hands crash logs on.
 */
public final class LogUploader {
    private static Context context;

    private LogUploader() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        // the app key and channel were given to the pre-init
        UMConfigure.init(context, null, null, 1, null);
    }

    public static HashMap<String, Object> normalizeParams(HashMap<String, String> params) {
        HashMap<String, Object> result = new HashMap<>();
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    public static void upload(String logType) {
        MobclickAgent.reportError(context, logType);
    }
}
