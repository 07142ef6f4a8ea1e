/*
 * Passes the Application start-up calls to a fixed list of two pay channels, in the order they
 * were added, and records the current Context, Activity and most recent new Intent for later
 * payment code. The Activity callbacks only update those fields; none of them reach the channels.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.app.pay.PayChannel;
import com.payment.PaymentPlugin;
import com.talletra.MiChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay module front: hands the app's start on to its pay channels and keeps the Activity a payment runs in.
 */
public class PayOrderManager {
    private static PayOrderManager instance;
    public final List<PayChannel> channels = new ArrayList<>();
    public Context context;
    public Activity activity;
    public Intent lastIntent;

    private PayOrderManager() {
        // The order of these adds is the order in which each channel gets attachBaseContext and
        // onCreate.
        channels.add(new PaymentPlugin());
        channels.add(new MiChannel());
    }

    public static synchronized PayOrderManager getInstance() {
        if (instance == null) {
            instance = new PayOrderManager();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        for (PayChannel channel : channels) {
            channel.attachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        // Overwrites any context that init set earlier, and init can overwrite this one.
        context = app;
        for (PayChannel channel : channels) {
            channel.onCreate(app);
        }
    }

    public void init(Context ctx) {
        context = ctx;
    }

    public void activityOnCreate(Activity act) {
        activity = act;
    }

    public void activityOnResume(Activity act) {
        activity = act;
    }

    public void activityOnPause(Activity act) {
    }

    public void activityOnNewIntent(Intent intent) {
        lastIntent = intent;
    }

    /**
     * Only refreshes the stored Activity; the request code, result code and data are ignored.
     */
    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        activity = act;
    }
}
