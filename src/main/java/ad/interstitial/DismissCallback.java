package ad.interstitial;

import adsdk.core.ad.request.AdRequest2;

public class DismissCallback implements AdRequest2.OnDismissListener {
    public final LoadCallback callback;

    public DismissCallback(LoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void onDismiss() {
        LoadCallback loadCallback = this.callback;
        loadCallback.loader.onAdBound(loadCallback.request);
    }
}
