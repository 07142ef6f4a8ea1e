package ad.nativeproxy;

import android.app.Activity;

/**
 * What the host hands with a show request: the Activity that the ad appears over.
 */
public class AdDataHolder {

    private final Activity activity;

    public AdDataHolder(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
