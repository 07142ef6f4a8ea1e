/*
 * Posts the scene, type and package name to the verify endpoint on the shared work executor, then
 * hands the parsed answer to the callback on that worker thread.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.protocol.SdkServer;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import org.json.JSONObject;

/** Asks the verify server whether an account is verified; the callback gets the answer, or null. */
public class VerifyID {
    public interface Callback {
        void onResult(MessageVerifyId result);
    }

    public static void verify(final Context context, final String scene, final int type, final Callback callback) {
        AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MessageVerifyId result = null;
                try {
                    JSONObject body = new JSONObject().put("scene", scene).put("type", type)
                            .put("packageName", context.getPackageName());
                    // A null answer leaves result null.
                    String answer = SdkServer.post("/verify", body);
                    if (answer != null) {
                        result = new MessageVerifyId(new JSONObject(answer));
                    }
                } catch (Exception ignored) {
                }
                // Also runs after any failure, so the callback gets null when building the body,
                // the request or JSON parsing fails; callers must not assume they are on the main
                // thread.
                callback.onResult(result);
            }
        });
    }
}
