/*
 * Runs the task at once when called on the main looper's thread, and otherwise hands it to
 * BackgroundThread.post.
 */
package app.asset.config;

import android.os.Looper;

public class MainThreadRunner {

    public static void runOnMainThread(Runnable r) {
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());

        if (isMainThread) {
            r.run();
        } else {
            BackgroundThread.post(r);
        }
    }

}
