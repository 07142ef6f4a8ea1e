/*
 * Singleton that asks the SDK server for the app's notice and, if one comes back, shows it as a
 * dialog over the current Activity. requestNotice posts on the calling thread and tells its
 * RequestListener the outcome. It passes the parsed NoticeConfig to the main thread, where show
 * builds the dialog and reports it and its buttons to the NoticeEventListener.
 */
package com.xiaomi.gamecenter.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.protocol.SdkServer;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener;

import org.json.JSONObject;

/** Fetches the app's notice and shows it over the current Activity, telling the event listener. */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    /**
     * Must be set before the posted show runs; while it is null the notice is dropped with no
     * dialog.
     */
    private NoticeEventListener eventListener;

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void setEventListener(NoticeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void requestNotice(Context context, RequestListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", MiCommplatform.appInfo != null ? MiCommplatform.appInfo.getAppId() : "");
            body.put("packageName", context.getPackageName());
            String answer = SdkServer.post("/notice", body);
            JSONObject notice = answer == null ? null : new JSONObject(answer).optJSONObject("notice");
            // A null answer (no base URL, a non-200 status or an I/O error) and an answer without
            // a notice object both end here.
            if (notice == null) {
                listener.onFailure("no notice");
                return;
            }
            final NoticeConfig config = new NoticeConfig(notice);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(config);
                }
            });
            // Success is reported as soon as show is posted, before the dialog exists, and even if
            // show later finds no Activity or listener.
            listener.onSuccess();
        } catch (Exception e) {
            // Covers answers that are not JSON; the message passed on may be null.
            listener.onFailure(e.getMessage());
        }
    }

    private void show(final NoticeConfig config) {
        Activity activity = MiAntiSDK.getCurrentActivity();
        // No dialog and no listener call when no current Activity is known or no event listener is
        // set.
        if (activity == null || eventListener == null) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(config.getText())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eventListener.onPositiveClick(config, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eventListener.onNegativeClick(config, false);
                    }
                }).show();
        // Reported right after show() on the main thread; each button reports later with false,
        // and closing with Back calls neither.
        eventListener.onNoticeShown(config);
    }
}
