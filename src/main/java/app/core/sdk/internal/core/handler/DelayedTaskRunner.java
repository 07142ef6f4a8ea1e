package app.core.sdk.internal.core.handler;

import android.content.Context;

import ads.core.splash.SplashAdController;
import app.core.sdk.internal.core.callback.FinishCallback;

/**
 * Hub plugin that holds the ads' start back until its own start has run, then calls its callback.
 */
public class DelayedTaskRunner extends SplashAdController {

    private FinishCallback callback;

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitState(Context context) {
        super.onInitState(context);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
