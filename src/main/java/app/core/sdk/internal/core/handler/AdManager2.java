package app.core.sdk.internal.core.handler;

import android.content.Intent;

import ads.core.splash.SplashAdController;

/**
 * Hub plugin that also receives the launch intents of the host Activities.
 */
public class AdManager2 extends SplashAdController {

    protected Intent lastIntent;

    public void handleIntent(Intent intent) {
        lastIntent = intent;
    }
}
