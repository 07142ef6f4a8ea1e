package app.core.runtime.lifecycle;

import android.content.Context;

import app.core.sdk.config.init.SdkInitController;

/**
 * The SDK's init step for the real-name check: it runs once and tells the waiting callbacks the state
 * (1 = initialized).
 */
public class CacheApplication {

    private static final CacheApplication INSTANCE = new CacheApplication();
    private Context context;

    public static CacheApplication getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) throws InterruptedException {
        synchronized (this) {
            if (this.context != null) {
                return;
            }
            this.context = context.getApplicationContext();
        }
        SdkInitController.getInstance().notifyInitState(1);
    }
}
