package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad-mediation SDK (an AAR that no registry serves): its start-up, and the plain ads
 * its loaders hand out. A load answers on the main looper; it fails before the SDK is started or
 * without a tag id. A plain ad is a blank view with a close control: a tap on the view is a click,
 * a tap on the control a close.
 */
public final class MMAdSdk {

    public interface InitCallback {
        void onSuccess();
    }

    public static final int ERROR_NOT_INITIALIZED = -100;
    public static final int ERROR_NO_TAG_ID = -200;
    public static final int ERROR_NO_CONTAINER = -300;

    private static String appId;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MMAdSdk() {
    }

    public static void init(Context context, String id, InitCallback callback) {
        appId = id == null ? "" : id;
        HANDLER.post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /** The reason a load with this tag id cannot be served, or null. */
    public static MMAdError checkLoad(String tagId) {
        if (appId == null) {
            return new MMAdError(ERROR_NOT_INITIALIZED, "sdk not initialized");
        }
        if (tagId == null || tagId.isEmpty()) {
            return new MMAdError(ERROR_NO_TAG_ID, "no tag id");
        }
        return null;
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /** A blank ad view; its first child is the close control. */
    public static FrameLayout newAdView(Context context, final Runnable onClick, final Runnable onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> onClick.run());
        View close = new View(context);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> onClose.run());
        view.addView(close, new FrameLayout.LayoutParams(48, 48, android.view.Gravity.TOP | android.view.Gravity.END));
        return view;
    }

    /** Lays a view over the whole content of an Activity; false when the Activity has no content frame. */
    public static boolean showOver(Activity activity, View view) {
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
