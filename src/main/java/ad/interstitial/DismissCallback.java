package ad.interstitial;

import ad.nativeproxy.AdRequestInfo;

public class DismissCallback implements AdRequestInfo.OnDismissListener {
    public final LoadCallback callback;

    public DismissCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.loader.onAdBound(callback.request);
    }
}
