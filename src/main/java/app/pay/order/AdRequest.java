package app.pay.order;

import android.app.Application;

/** Holds the Application for the pay module (set when the pay channel starts). */
public class AdRequest {
    private static final AdRequest INSTANCE = new AdRequest();
    private Application application;

    public static AdRequest getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
