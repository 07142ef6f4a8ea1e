/*
 * Keeps the current Activity weakly and adds a single-line text bar at the top of its content view
 * for a marquee message. The registered callback is told after the bar is added and after it is
 * removed. attach must run before showMarquee, which otherwise does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

/** Message pushes of the ball: the marquee bar in the current Activity, and the callback. */
public class MiMsgManager {
    private static final MiMsgManager INSTANCE = new MiMsgManager();
    private MiMsgCallback callback;
    /**
     * Weak, so a finished Activity is not kept alive; once it has been collected, showMarquee
     * returns early.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TextView marquee;

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(MiMsgCallback callback) {
        this.callback = callback;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void showMarquee(String text) {
        Activity a = activity.get();
        if (a == null) {
            return;
        }
        ViewGroup content = a.findViewById(android.R.id.content);
        marquee = new TextView(a);
        marquee.setText(text);
        marquee.setSingleLine(true);
        marquee.setSelected(true);
        content.addView(marquee, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The callback is optional; when set, it hears onHide once the bar is in place.
        if (callback != null) {
            callback.onHide();
        }
    }

    public void clearMarquee() {
        // Does nothing when no bar is held, so onDismiss fires only after a bar added here is
        // removed.
        if (marquee != null) {
            ViewUtils.removeFromParent(marquee);
            marquee = null;
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }
}
