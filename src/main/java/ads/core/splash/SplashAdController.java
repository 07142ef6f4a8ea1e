package ads.core.splash;

import android.app.Application;
import android.content.Context;

/** Smallest version: holds the application for the parts that need a context. */
public class SplashAdController {
    private static final SplashAdController INSTANCE = new SplashAdController();
    private Application application;

    public static SplashAdController getInstance() {
        return INSTANCE;
    }

    public void onApplicationCreate(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }
}
