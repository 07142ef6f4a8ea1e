package app.core.tasks.tasks.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the host Activity that is in front (null once paused), and hands new intents and results on to it.
 */
public final class ActivityTracker {
    public static Activity current;
    public static Activity resumed;

    private ActivityTracker() {
    }

    public static void onCreate(Activity activity) {
        current = activity;
    }

    public static void onResume(Activity activity) {
        current = activity;
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        current = activity;
    }
}
